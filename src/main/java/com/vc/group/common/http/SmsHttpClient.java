/*
 * Sends an SMS request as an HTTP GET and reads the result from the XML reply. sendSMS joins the
 * URL and parameters with '?', passes them to sendGet, and parses the body with dom4j, returning
 * the text of the root's error child; a blank body or a parse failure gives an empty string.
 * sendGet concatenates all response lines without separators and logs connection and read failures
 * instead of rethrowing them, so callers get an empty or partial result; only closing the reader
 * can throw IOException.
 */
package com.vc.group.common.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;

import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.SAXException;

public class SmsHttpClient {

	private static Logger logger = LoggerFactory.getLogger(SmsHttpClient.class);

	public static String sendSMS(String url, String param) throws IOException {

		try {
			logger.info("【SDKHttpClient】发送MT到SDK->" + url);

			String response = sendGet(url + "?" + param);
			if (StringUtils.isBlank(response))
				return "";

			logger.info("【短信接口】返回参数->" + response);

			// DOCTYPE declarations are rejected to keep external entities out
			SAXReader reader = new SAXReader();
			reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Document document = reader.read(new StringReader(response));
			Element root = document.getRootElement();

			// elementText returns null when the root has no error child, so callers may receive
			// null as well as an empty string.
			return root.elementText("error");
		} catch (DocumentException | SAXException e) {
			logger.error("发送短信异常", e);
		}

		return "";
	}

	public static String sendGet(String url) throws IOException {
		String result = "";
		BufferedReader in = null;
		try {
			URL realUrl = new URL(url);
			URLConnection connection = realUrl.openConnection();
			connection.setRequestProperty("accept", "*/*");
			connection.setRequestProperty("connection", "Keep-Alive");
			connection.setRequestProperty("host", "203.0.113.10");
			connection.setRequestProperty("referer", "203.0.113.10");
			connection.setRequestProperty("user-agent", "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1;SV1)");
			// Waits up to 30 seconds to connect and 60 seconds between reads.
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(60000);
			connection.connect();
			in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = "";
			while ((line = in.readLine()) != null) {
				result += line;
			}

			return result;
		} catch (Exception e) {
			logger.error("Exception is happened!-->" + e.getMessage());
		} finally {
			if (in != null) {
				in.close();
			}
		}

		return result;
	}

}
