/*
 * Returns the access token of the first account saved under "mobilelogin" whose user name equals
 * the phone number, or "" when the list is null or nothing matches.
 */
package com.cs.csgamesdk.util;

import com.cs.csgamesdk.entity.Account;

/**
 * @Description: 手机登录的辅助类
 */
public class MobileLoginUtils {

	/**
	 * 根据手机号获取已保存的token
	 * @param phoneNum 手机号
	 * @return 手机号对应的token
	 */
	public static String getMobileLoginToken(String phoneNum) {
		if (CommonUtil.getAllAccount("mobilelogin") != null) {
			for(Account account : CommonUtil.getAllAccount("mobilelogin")){
				if(phoneNum.equals(account.getUserName())){
					return account.getAccessToken();
				}
			}
		}

		return "";
	}
	
}
