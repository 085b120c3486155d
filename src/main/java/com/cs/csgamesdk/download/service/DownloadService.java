/*
 * Bound service that runs one FileDownloader per URL on a shared thread pool and forwards its
 * progress to a per-URL listener. download() records the listener and queues a DownloadTask. The
 * task creates the save directory, registers the downloader under the map lock, signals the start
 * and runs the download. Listeners live in a separate map, so clients can attach or detach through
 * set/removeDownloadProgressListener while a download runs. stopDownload exits the downloader and
 * frees the URL.
 */
package com.cs.csgamesdk.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.download.FileDownloader;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DownloadService extends Service {
	
	public static final String TAG = "DownloadService";


	/**
	 * Keyed by URL. An entry stays until stopDownload() or until download() throws, and while it
	 * exists new download() calls for that URL are ignored. Both maps are shared with the pool's
	 * threads.
	 */
	private Map<String, FileDownloader> mFileDownloadMap;

	/**
	 * Keyed by URL. Entries are removed only by removeDownloadProgressListener, not when a
	 * download ends or fails.
	 */
	private Map<String, DownloadProgressListener> mDownloadSizeCallbackMap;

	public DownloadService() {
		this.mFileDownloadMap = Collections.synchronizedMap(new HashMap<String, FileDownloader>());
		this.mDownloadSizeCallbackMap = Collections.synchronizedMap(new HashMap<String, DownloadProgressListener>());
	}
	
	public interface OnStartDownLoadListener {
		void onStartDownload();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new DownloadBinder();
	}
	
	public void download(String path, DownloadProgressListener listener, OnStartDownLoadListener startDownLoadListener) {
		// This check is unlocked, so two calls can both pass. The synchronized re-check in run()
		// then lets only the first task proceed.
		FileDownloader fileDownloader = mFileDownloadMap.get(path);
		if(fileDownloader == null) {
			// Overwrites any listener already stored for this URL.
			mDownloadSizeCallbackMap.put(path, listener);
			
			DownloadTask downloadTask = new DownloadTask(path, startDownLoadListener);
			ThreadPoolManager.getInstance().execute(downloadTask);
		}
	}
	
	private class DownloadTask implements Runnable {
		
		private String url;
		private OnStartDownLoadListener startListener;
		
		public DownloadTask(String url, OnStartDownLoadListener startDownLoadListener) {
			this.url = url;
			this.startListener = startDownLoadListener;
		}

		@Override
		public void run() {
			// If the directory cannot be created, the task ends with no map entry and no callback.
			final File saveDir = CommonUtil.createDir(Constant.SAVE_DIR);
			if (saveDir == null) {
				return;
			}
			FileDownloader fileDownloader;
			// Locks the synchronizedMap wrapper itself, the same lock its methods use, so the
			// get-then-put is atomic.
			synchronized (mFileDownloadMap) {
				fileDownloader = mFileDownloadMap.get(url);
				if(fileDownloader == null) {
					fileDownloader = new FileDownloader(getApplicationContext(), url, saveDir, 3);
					mFileDownloadMap.put(url, fileDownloader);
					if(startListener != null) {
						// Called on the pool thread while the map lock is still held.
						startListener.onStartDownload();
					}
				}else {
					return;
				}
			}
			try {
				fileDownloader.download(new DownloadProgressListener() {
					
					@Override
					public void onDownloadSize(int total, int fileSize) {
						// Looked up on every update, so a listener set or removed mid-download
						// takes effect at the next progress call.
						DownloadProgressListener listener = mDownloadSizeCallbackMap.get(url);
						if(listener != null) {
							listener.onDownloadSize(total, fileSize);
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
				// A failed download frees its URL for a new attempt and tells the listener.
				mFileDownloadMap.remove(url);
				DownloadProgressListener listener = mDownloadSizeCallbackMap.get(url);
				if(listener != null) {
					listener.onDownloadFailed();
				}
			}
		}
	}

	public void stopDownload(String path) {
		FileDownloader fileDownloader = mFileDownloadMap.get(path);
		if(fileDownloader != null) {
			fileDownloader.exit();
			// Only the downloader entry is removed; the URL's listener stays registered.
			mFileDownloadMap.remove(path);
		}
	}

	public void setDownloadProgressListener(String path, DownloadProgressListener listener) {
		// Never replaces an existing listener, so a different one needs
		// removeDownloadProgressListener first.
		if(mDownloadSizeCallbackMap != null && !mDownloadSizeCallbackMap.containsKey(path)) {
			mDownloadSizeCallbackMap.put(path, listener);
		}
	}

	public void removeDownloadProgressListener(String path) {
		if(mDownloadSizeCallbackMap != null) {
			mDownloadSizeCallbackMap.remove(path);
		}
	}

	public class DownloadBinder extends Binder {
		
		/**
		 * Gives bound clients direct access to the running service instance.
		 */
		public DownloadService getService() {
			return DownloadService.this;
		}
	}

}
