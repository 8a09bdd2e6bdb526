/*
 * Checks a name, ID card number, phone and parent phone against an HTTP verification service. It
 * builds a GET query that starts with the configured key, sends it through SmsHttpClient and reads
 * the boolean "match" from the JSON reply. A blank reply, a reply that is not JSON, or any other
 * failure gives false and is logged, so false means both "no match" and "could not check".
 */
package com.vc.group.common.verify.truth.service;

import com.vc.group.common.http.SmsHttpClient;
import com.vc.group.common.verify.ValidatorUserApi;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * 实名认证，请求认证服务商接口
 */
public class ValidatorUserService implements ValidatorUserApi {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Both settings default to an empty string when the property is absent.
     */
    @Value("${validator.user.url:}")
    private String validatorUrl;
    @Value("${validator.user.key:}")
    private String validatorKey;

    @Override
    public boolean validatorUser(String realName, String cardNo, String phone, String parentPhone) {
        try {
            // Each value is URL-encoded, so a '&' or Chinese text inside a value cannot split the
            // query; null values are sent as empty parameters.
            String prms = "key=" + encode(validatorKey) + "&realName=" + encode(realName) + "&cardNo=" + encode(cardNo)
                    + "&phone=" + encode(phone) + "&parentPhone=" + encode(parentPhone);
            String ret = SmsHttpClient.sendGet(validatorUrl + "?" + prms);
            logger.info("实名认证响应{}", ret);
            if (StringUtils.isBlank(ret)) {
                return false;
            }
            // optBoolean gives false when "match" is missing or not a boolean, so an error reply
            // such as {"error":"invalid key"} counts as no match.
            return new JSONObject(ret).optBoolean("match");
        } catch (Exception e) {
            logger.error("实名认证异常.", e);
            return false;
        }
    }

    private String encode(String value) throws UnsupportedEncodingException {
        // Encoded as UTF-8 form data: "张三" becomes "%E5%BC%A0%E4%B8%89", and a space becomes '+'.
        return URLEncoder.encode(StringUtils.defaultString(value), "UTF-8");
    }
}
