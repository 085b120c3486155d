/*
 * Holds two independent registration helpers. One masks listed substrings of a user name with
 * asterisks. The other checks the credentials, gathers device and attribution fields, encrypts
 * them and posts the registration. register sends the username exactly as given and does not call
 * the masker.
 */
package com.cs.csgamesdk.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.cs.csgamesdk.http.CS93GameSDKMasterAsyTask;
import com.cs.csgamesdk.http.HttpUtil;
import com.cs.csgamesdk.http.utils.CSMasterHttpCallBack;
import com.cs.csgamesdk.http.utils.NetWorkUtil;
import com.cs.csgamesdk.sdk.CSGameSDK;
import com.cs.csgamesdk.sdk.StatisticsManager;

import java.util.HashMap;
import java.util.Map;

public class RegisterRequest {
	/**
	 * 检测用户名
	 * @param userName
	 * @return
	 */
	public static String checkUserName(String userName) {

		// Each call is a literal, case-sensitive String.replace applied to the previous result, so
		// list order matters: a later pattern only sees what earlier lines left. For example,
		// "urban-rivals" is first turned into "*****-rivals" by the "urban" line. The whole
		// "urban-rivals" pattern then no longer matches, and the "rivals" line masks the rest,
		// giving "*****-****".
		userName = userName.replace("fuck","****");
		userName = userName.replace("AIDS","****");
		userName = userName.replace("aids","****");
		userName = userName.replace("Aids","****");
		userName = userName.replace("DICK","****");
		userName = userName.replace("dick","****");
		userName = userName.replace("Dick","****");
		userName = userName.replace("penis","****");
		userName = userName.replace("sex","***");
		userName = userName.replace("SM","**");
		userName = userName.replace("urban","*****");
		userName = userName.replace("cao","***");
		userName = userName.replace("TMD","***");
		userName = userName.replace("urban-rivals","****");
		userName = userName.replace("rivals","****");
		userName = userName.replace("UR","**");
		// Two-letter patterns also hit inside longer words; for example "bureau" becomes "b**eau"
		// here.
		userName = userName.replace("ur","**");
		userName = userName.replace("bt","**");
		userName = userName.replace("butthead","****");
		userName = userName.replace("butthole","****");
		userName = userName.replace("cctv","****");
		userName = userName.replace("CCTV","****");
		userName = userName.replace("@sshole","****");
		userName = userName.replace("a$$hole","****");
		userName = userName.replace("a$shole","****");
		userName = userName.replace("Admin","****");
		userName = userName.replace("as$hole","****");
		userName = userName.replace("ASS","**");
		userName = userName.replace("asshole","****");
		userName = userName.replace("bastard","****");
		userName = userName.replace("bbscity","****");
		userName = userName.replace("beijingspring","****");
		userName = userName.replace("bignews","****");
		userName = userName.replace("bitch","****");
		userName = userName.replace("Bitch","****");
		userName = userName.replace("bjzc","****");
		userName = userName.replace("boxun","****");
		userName = userName.replace("chengmingmag","****");
		userName = userName.replace("chinesenewsweek","****");
		userName = userName.replace("cunt","****");
		userName = userName.replace("dajiyuan","****");
		userName = userName.replace("damm","****");
		userName = userName.replace("damn","****");
		userName = userName.replace("dick","****");
		userName = userName.replace("Dick","****");
		userName = userName.replace("DICK","****");
		userName = userName.replace("epochtimes","****");
		// Patterns are plain text, not regular expressions, so the dots in "F.L.G" and the
		// parenthesis in "fu(" match only those exact characters.
		userName = userName.replace("F.L.G","***");
		userName = userName.replace("falun","****");
		userName = userName.replace("fawanghuihui","****");
		userName = userName.replace("fgmtv","****");
		userName = userName.replace("flg","***");
		userName = userName.replace("FLG","***");
		userName = userName.replace("fofg","****");
		userName = userName.replace("fosaon","****");
		userName = userName.replace("fu(","***");
		userName = userName.replace("fuc","***");
		userName = userName.replace("Fuck","****");
		userName = userName.replace("FUCK","****");
		userName = userName.replace("FUCKYOU","****");
		userName = userName.replace("fuckyou","****");
		userName = userName.replace("fuk","***");
		userName = userName.replace(",fv(","**");
		userName = userName.replace("fvc","***");
		userName = userName.replace("gamemaster","****");
		userName = userName.replace("GAMEMASTER","****");
		userName = userName.replace("gameMASTER","****");
		userName = userName.replace("GAMEmaster","****");
		// Escaped patterns are compared code point by code point like the rest, with no case or
		// width folding, so each variant needs its own line.
		userName = userName.replace("\uff27\uff21\uff2d\uff25\u3000\uff4d\uff41\uff53\uff54\uff45\uff52","****");
		userName = userName.replace("\uff47\uff41\uff4d\uff45\u3000\uff2d\uff21\uff33\uff34\uff25\uff32","****");
		userName = userName.replace("\uff27\uff21\uff2d\uff25\u3000\uff2d\uff21\uff33\uff34\uff25\uff32","****");
		userName = userName.replace("\uff47\uff41\uff4d\uff45\u3000\uff4d\uff41\uff53\uff54\uff45\uff52","****");
		userName = userName.replace("GameMaste","****");
		userName = userName.replace("GameMaster","****");
		userName = userName.replace("GAMEMASTER","****");
		userName = userName.replace("gc365","****");
		userName = userName.replace("globalrescue","****");
		// Case variants are listed one by one because replace is case-sensitive.
		userName = userName.replace("Gm","**");
		userName = userName.replace("gM","**");
		userName = userName.replace("gm","**");
		userName = userName.replace("minghui","****");
		userName = userName.replace("mingpaonews","****");
		userName = userName.replace("minhui","****");
		userName = userName.replace("NMD","**");
		userName = userName.replace("NND","***");
		userName = userName.replace("nnd","***");
		userName = userName.replace("on9","***");
		userName = userName.replace("ON9","***");
		userName = userName.replace("orgasmus","****");
		userName = userName.replace("T.M.D","****");
		userName = userName.replace("JB","**");
		userName = userName.replace("jb","**");
		userName = userName.replace("peacehall","****");
		userName = userName.replace("penis","****");
		userName = userName.replace("phuc","****");
		userName = userName.replace("piss","****");
		userName = userName.replace("PUSSY","****");
		userName = userName.replace("pussy","****");
		userName = userName.replace("renminbao","****");
		userName = userName.replace("ri","**");
		userName = userName.replace("SB","**");
		userName = userName.replace("sb","**");
		userName = userName.replace("screw","****");
		userName = userName.replace("secretchina","****");
		userName = userName.replace("sega","****");
		userName = userName.replace("sex","****");
		userName = userName.replace("sf","****");
		userName = userName.replace("sh!t","****");
		userName = userName.replace("shengda","****");
		userName = userName.replace("SHIT","****");
		userName = userName.replace("shit","****");
		userName = userName.replace("shyt","****");
		userName = userName.replace("SM","**");
		userName = userName.replace("snatch","****");
		userName = userName.replace("soundofhope","****");
		userName = userName.replace("SUCK","****");
		userName = userName.replace("suck","****");
		userName = userName.replace("Suck","****");
		userName = userName.replace("TMD","****");
		userName = userName.replace("tmd","***");
		userName = userName.replace("TNND","****");
		userName = userName.replace("tnnd","****");
		userName = userName.replace("WG","**");
		userName = userName.replace("wg","**");
		userName = userName.replace("WG","**");
		userName = userName.replace("Wg","**");
		userName = userName.replace("wG","**");
		userName = userName.replace("wg","**");
		userName = userName.replace("xinguangming","****");
		userName = userName.replace("xinsheng","****");
		userName = userName.replace("yuanming","****");
		userName = userName.replace("zhengjian","****");
		userName = userName.replace("zhengqing","****");
		userName = userName.replace("zhengwunet","****");
		userName = userName.replace("zhongguohun","****");
		userName = userName.replace("j8","**");
		userName = userName.replace("NPC","***");
		// userName must be non-null; an empty name comes back unchanged.
		return userName;
	}

	/**
	 * Device and attribution values are collected first, then CommonUtil.checkFormat validates the
	 * credentials. On failure the method returns before any request, and callBack is never
	 * invoked, so callers get no response in that case.
	 */
	public static void register(final Context context, final String username, String password,boolean isAutoReg, final CSMasterHttpCallBack callBack) {
		// When no IMEI is returned, the id from UniqueIDUtil is sent as device_imei instead.
		String imei = DeviceManager.getInstance().getImei(context);
		if (TextUtils.isEmpty(imei)) {
			imei = UniqueIDUtil.getUniqueId(context);
		}

		String deviceMode = Build.MODEL;
		// device_os is "Android " followed by the release string, e.g. "Android 10".
		String deviceOS = "Android " + Build.VERSION.RELEASE;
		String deviceNetWork = NetWorkUtil.getNetworkType(context);
		String referer_param = StatisticsManager.getReferer(context);
		String ad_param = StatisticsManager.getAdParam(context);

		final String url = "https://api.vendor.example/user/register";

		if (!CommonUtil.checkFormat(context, username, password)) {
			return;
		}

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("username", username);
		params.put("password", password);
		params.put("reg_type", "2");
		params.put("device_imei", imei);
		params.put("device_oaid", OaIdUtils.getOAID());
		params.put("platform", "android");
		params.put("device_os", deviceOS);
		params.put("device_brand", DevicesUtil.getBrand());
		params.put("device_model", deviceMode);
		params.put("device_network", deviceNetWork);
		params.put("referer_param", referer_param);
		params.put("ad_param", ad_param);
		params.put("sdk_version", "4");
		// isAutoReg maps to reg_client_mode 1, otherwise 0; these values are Integers while most
		// other fields are strings.
		if (isAutoReg){
			params.put("reg_client_mode",1);
		}else {
			params.put("reg_client_mode",0);
		}
		// referer and game_id are sent only when game params exist, and a null getter becomes ""
		// so the key is still present.
		if (CSGameSDK.mGameParams != null) {
			params.put("referer", CSGameSDK.mGameParams.getReferer() == null ? "" : CSGameSDK.mGameParams.getReferer());
			params.put("game_id", CSGameSDK.mGameParams.getGameId() == null ? "" : CSGameSDK.mGameParams.getGameId());
		}

		// The plain fields are serialized by HttpUtil.prepareParam and encrypted by RsaTool into
		// the single data field. Only data and the millisecond timestamp are sent as separate
		// parameters.
		String data = HttpUtil.prepareParam(params);
		Map<String, Object> paramsNew = new HashMap<String, Object>();
		paramsNew.put("data", RsaTool.encrypt(data));
		paramsNew.put("timestamp", System.currentTimeMillis() + "");
		CS93GameSDKMasterAsyTask.newInstance().doPost(context, url, paramsNew, "正在注册...", callBack);
	}

}
