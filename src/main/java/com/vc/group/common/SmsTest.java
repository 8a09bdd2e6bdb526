/*
 * Sends one test text message: it URL-encodes a fixed message as UTF-8, builds a query string from
 * the account fields, phone number and a millisecond sequence id, sends it to the sendsms.action
 * endpoint through SmsHttpClient, and prints the returned error text.
 */
package com.vc.group.common;

import com.vc.group.common.http.SmsHttpClient;

import java.net.URLEncoder;

public class SmsTest {

	public static String sn = "YOUR_CDKEY";
	public static String key = "YOUR_PASSWORD";
	public static String password = "YOUR_PASSWORD";
	/**
	 * The system property ym.sms.baseUrl overrides this value, and it must end with a slash
	 * because the action name is appended directly.
	 */
	public static String baseUrl = System.getProperty("ym.sms.baseUrl", "http://sdk540ws.eucp.b2m.cn:8080/sdkproxy/");

	public static void main(String args[]) {
		String phoneNo = "13000000000";
		try {
			String smsContent = "【**公司】您的验证码是123456，3分钟内有效。";
			smsContent = URLEncoder.encode(smsContent, "UTF-8");
			long seqId = System.currentTimeMillis();
			String param = new StringBuilder("cdkey=") // 认证信息
					.append(sn).append("&password=").append(key).append("&phone=")
					.append(phoneNo).append("&message=").append(smsContent).append("&addserial=")
					.append("&seqid=").append(seqId).toString();

			String url = baseUrl + "sendsms.action";

			String ret = SmsHttpClient.sendSMS(url, param);
			System.out.println(ret);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
