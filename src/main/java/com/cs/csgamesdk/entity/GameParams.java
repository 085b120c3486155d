/*
 * Plain holder of game and channel settings, set either through the constructor or through
 * setters. getServer/setServer and getJQServer/setJQServer read and write the same server field,
 * while _server is a separate value reached only through get_server/set_server. getAd_param is the
 * only getter that replaces null, returning "" instead.
 */
package com.cs.csgamesdk.entity;

public class GameParams {
	/**
	 * Independent of server; nothing else in this class reads or writes it.
	 */
	private String _server;
	private String server;
	private String developerServer;
	private String gameId;

	private String referer;
	private String game;
	private String ad_param;
	private String union;
	private int platform;
	private String device_imei;
	private String referer_param;
	/**
	 * Stays false unless set explicitly, because the constructors never touch it.
	 */
	private boolean sdk_special_report_open;

	public boolean isSdk_red_bag_open() {
		return sdk_red_bag_open;
	}

	public void setSdk_red_bag_open(boolean sdk_red_bag_open) {
		this.sdk_red_bag_open = sdk_red_bag_open;
	}

	private boolean sdk_red_bag_open;  //红包开关


	public boolean isSdk_special_report_open() {
		return sdk_special_report_open;
	}

	public void setSdk_special_report_open(boolean sdk_special_report_open) {
		this.sdk_special_report_open = sdk_special_report_open;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public boolean isSdk_pay_report_open() {
		return sdk_pay_report_open;
	}

	public void setSdk_pay_report_open(boolean sdk_pay_report_open) {
		this.sdk_pay_report_open = sdk_pay_report_open;
	}

	private boolean sdk_pay_report_open;   //支付上报

	public GameParams() {
		super();
	}

	/**
	 * Platform is taken from the int argument. Referer_param and the special-report, pay-report
	 * and red-bag flags keep their defaults (null and false).
	 */
	public GameParams(String gameId, String referer, String server, String developerServer, String Platform, int platform, String device_imei, String game, String ad_param, String union) {
		super();
		this.gameId = gameId;
		this.referer = referer;
		this.server = server;
		this.developerServer = developerServer;
		setPlatform(platform);
		this.device_imei = device_imei;
		setGame(game);
		this.ad_param = ad_param;
		this.union = union;
	}

	/**
	 * Alias for getServer over the same field.
	 */
	public String getJQServer() {
		return server;
	}

	/**
	 * Overwrites the value getServer returns as well.
	 */
	public void setJQServer(String server) {
		this.server = server;
	}

	public String getDeveloperServer() {
		return developerServer;
	}

	public void setDeveloperServer(String developerServer) {
		this.developerServer = developerServer;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getReferer() {
		return referer;
	}

	public void setReferer(String referer) {
		this.referer = referer;
	}

	public int getPlatform() {
		return platform;
	}

	public void setPlatform(int platform) {
		this.platform = platform;
	}

	public String getDevice_imei() {
		return device_imei;
	}

	public void setDevice_imei(String device_imei) {
		this.device_imei = device_imei;
	}

	public String getGame() {
		return game;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String get_server() {
		return _server;
	}

	public void set_server(String _server) {
		this._server = _server;
	}

	public String getReferer_param() {
		return referer_param;
	}

	public void setReferer_param(String referer_param) {
		this.referer_param = referer_param;
	}


	public String getAd_param() {
		// Null is mapped to "" so callers can concatenate it directly. The other getters return
		// null as stored.
		return (ad_param == null)?"":ad_param;
	}

	public void setAd_param(String adParam) {
		this.ad_param = adParam;
	}

	public String getUnion() {
		return union;
	}

	public void setUnion(String union) {this.union = union;}
}
