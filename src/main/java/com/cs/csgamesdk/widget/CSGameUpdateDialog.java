/*
 * Offers an update of the game package. processLogic works out where the file will land and binds
 * DownloadService. The update button starts the download through that service, and progress
 * callbacks are posted to the UI thread; when the byte count reaches the file size, the installer
 * opens. The bound service is shared state: download clicks do nothing until onServiceConnected
 * stores it, and dismiss detaches the listener and unbinds. setStatus and setFileUrl must be
 * called before show, since processLogic reads both.
 */
package com.cs.csgamesdk.widget;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cs.csgamesdk.download.DownloadProgressListener;
import com.cs.csgamesdk.download.service.DownloadService;
import com.cs.csgamesdk.util.CommonUtil;
import com.cs.csgamesdk.util.Constant;
import com.cs.csgamesdk.util.SharedPreferenceUtil;

import java.io.File;

/**
 * Game update: downloads the APK through DownloadService with a progress bar, then opens the
 * installer. Status 1 is a forced update (no cancel).
 */
public class CSGameUpdateDialog extends Base2Dialog {

    private int mStatus;
    private String mFileUrl;
    private File mApk;
    /**
     * Set once the download completes; after that the update button opens the installer instead of
     * downloading again.
     */
    private boolean mDone;
    /**
     * Result of bindService, kept so dismiss unbinds only a connection that was made, and only
     * once.
     */
    private boolean mBound;
    private DownloadService mService;
    private ProgressBar mProgress;
    private TextView mPercent;
    private Button mUpdate;
    private Button mCancel;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = ((DownloadService.DownloadBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    public CSGameUpdateDialog(Context context) {
        super(context);
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public void setFileUrl(String fileUrl) {
        mFileUrl = fileUrl;
    }

    @Override
    protected void loadLayout() {
        setContentView("cs_game_update_dialog");
    }

    @Override
    protected void findViewById() {
        mProgress = (ProgressBar) findViewById("pb_game_update");
        mPercent = (TextView) findViewById("tv_game_update_percent");
        mUpdate = (Button) findViewById("btn_game_update");
        mCancel = (Button) findViewById("btn_game_update_cancel");
    }

    @Override
    protected void processLogic() {
        // Status 1 hides the cancel button and makes the dialog non-cancelable, so back and
        // outside touches no longer close it.
        if (mStatus == 1) {
            mCancel.setVisibility(View.GONE);
            setCancelable(false);
        }
        // FileDownloader names the file after the last segment of the URL's path
        String path = Uri.parse(mFileUrl).getEncodedPath();
        // Example: a URL path ending in /pkg/game_v2.apk gives SAVE_DIR/game_v2.apk. A path with
        // no slash gives lastIndexOf -1, so the whole path is used.
        mApk = new File(CommonUtil.createDir(Constant.SAVE_DIR), path.substring(path.lastIndexOf('/') + 1));
        mBound = getContext().bindService(new Intent(getContext(), DownloadService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void setListener() {
        mUpdate.setOnClickListener(this);
        mCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == mCancel) {
            if (mService != null) {
                mService.stopDownload(mFileUrl);
            }
            dismiss();
        } else if (mDone) {
            install();
        } else if (mService != null) {
            mUpdate.setEnabled(false);
            mService.download(mFileUrl, new DownloadProgressListener() {
                @Override
                public void onDownloadSize(final int total, final int fileSize) {
                    // The listener may be called from a download thread, so showProgress is posted
                    // to run on the thread that owns the views.
                    mProgress.post(new Runnable() {
                        @Override
                        public void run() {
                            showProgress(total, fileSize);
                        }
                    });
                }

                @Override
                public void onDownloadFailed() {
                    mProgress.post(new Runnable() {
                        @Override
                        public void run() {
                            mUpdate.setEnabled(true);
                            CommonUtil.showMessage(getContext(), "下载失败，请重试");
                        }
                    });
                }
            }, new DownloadService.OnStartDownLoadListener() {
                @Override
                public void onStartDownload() {
                    SharedPreferenceUtil.savePreference(getContext(), "updataFile", mApk.getAbsolutePath());
                    mProgress.post(new Runnable() {
                        @Override
                        public void run() {
                            mProgress.setVisibility(View.VISIBLE);
                            mPercent.setVisibility(View.VISIBLE);
                            mPercent.setText("0%");
                        }
                    });
                }
            });
        }
    }

    private void showProgress(int total, int fileSize) {
        // The long multiply keeps large files from overflowing int: 30000000 of 60000000 bytes
        // gives 3000000000L / 60000000 = 50. A zero size shows 0%.
        int percent = fileSize > 0 ? (int) (total * 100L / fileSize) : 0;
        mProgress.setProgress(percent);
        mPercent.setText(percent + "%");
        // mDone keeps a repeated final callback from opening the installer twice.
        if (fileSize > 0 && total >= fileSize && !mDone) {
            mDone = true;
            mUpdate.setText("立即安装");
            mUpdate.setEnabled(true);
            install();
        }
    }

    private void install() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // From API 24 a file URI cannot be handed to another app, so a content URI from the
        // FileProvider authority is used instead.
        Uri uri = Build.VERSION.SDK_INT >= 24
                ? FileProvider.getUriForFile(getContext(), "com.calreza.cs.fileprovider", mApk)
                : Uri.fromFile(mApk);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets a non-Activity context start the installer; the read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        getContext().startActivity(intent);
    }

    @Override
    public void dismiss() {
        // Only the progress listener is removed here; the download itself is not stopped.
        if (mService != null) {
            mService.removeDownloadProgressListener(mFileUrl);
            mService = null;
        }
        if (mBound) {
            mBound = false;
            getContext().unbindService(mConnection);
        }
        super.dismiss();
    }
}
