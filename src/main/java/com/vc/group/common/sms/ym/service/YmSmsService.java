/*
 * Sends SMS by building a form-encoded parameter string and posting it to the configured URL,
 * treating a response of exactly "0" as success. Sends that carry a verification code then store
 * an entity, keyed by phone plus type, in a static in-memory map. isSecurity and getSmsInfo read
 * that same map, so a code-carrying sendMsg must succeed before a check for that phone and type
 * can pass.
 */
package com.vc.group.common.sms.ym.service;

import com.vc.group.common.http.SmsHttpClient;
import com.vc.group.common.sms.YmSmsApi;
import com.vc.group.common.sms.cenum.SmsType;
import com.vc.group.common.sms.ym.entity.YmSmsEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;

/**
 * 使用壹盟短信发送接口，目前限制是使用内存缓存
 */
public class YmSmsService implements YmSmsApi {

    private Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * Static, so every instance shares it. The key is the phone concatenated with the string form
     * of smsType, so a new successful send for the same phone and type replaces the earlier entry.
     */
    public static ConcurrentHashMap<String,YmSmsEntity> concurrentHashCacheMap = new ConcurrentHashMap<>();
    /**
     * The empty default after the colon makes Spring inject "" when the property is absent,
     * instead of failing.
     */
    @Value("${ym.sms.sn:}")
    private String ymSmsSn;
    @Value("${ym.sms.key:}")
    private String ymSmsKey;
    @Value("${ym.sms.url:}")
    private String ymSmsUrl;
    @Override
    public boolean sendMsg(SmsType smsType, String phone, String content) {
        try {
            // The current millisecond time is sent as seqid. This overload stores no code, so a
            // later isSecurity call cannot match it.
            String prms = this.getParams(phone,content,System.currentTimeMillis());
            // The key is masked before logging. The match works because getParams appends the key
            // unencoded right after "&password=".
            logger.info("发送短信入参{}",prms.replace("&password=" + ymSmsKey, "&password=***"));
            String ret = SmsHttpClient.sendSMS(ymSmsUrl, prms);
            logger.info("发送短信响应{}",ret);
            // A null or any other response string gives false without throwing.
            return "0".equals(ret);
        } catch (Exception e) {
            logger.error("发送短信异常.",e);
        }
        return false;
    }

    @Override
    public boolean sendMsg(SmsType smsType, String phone, String code, String content, int useTime) {
        try {
            // One timestamp is both the seqid and the stored start time, so expiry is measured
            // from just before the request.
            long startTime = System.currentTimeMillis();
            String prms = this.getParams(phone,content,startTime);
            logger.info("发送短信入参{}",prms.replace("&password=" + ymSmsKey, "&password=***"));
            String ret = SmsHttpClient.sendSMS(ymSmsUrl, prms);
            logger.info("发送短信响应{}",ret);
            if (StringUtils.isNotBlank(ret)&&ret.equals("0")){
                // The entry is cached only on success, so a failed send leaves any earlier valid
                // code in place.
                concurrentHashCacheMap.put(phone+smsType,new YmSmsEntity(smsType,phone,code,useTime,startTime));
                return true;
            }
            return false;
        } catch (Exception e) {
            logger.error("发送短信异常.",e);
            return false;
        }
    }

    @Override
    public boolean sendMsg(SmsType smsType, String phone, String code, String content, int useTime, String uniqueId) {
        try {
            long startTime = System.currentTimeMillis();
            String prms = this.getParams(phone,content,startTime);
            logger.info("发送短信入参{}",prms.replace("&password=" + ymSmsKey, "&password=***"));
            String ret = SmsHttpClient.sendSMS(ymSmsUrl, prms);
            // Unlike the overload above, this one logs the response after caching, and the caching
            // key ignores uniqueId.
            if ("0".equals(ret)) {
                concurrentHashCacheMap.put(phone+smsType,new YmSmsEntity(smsType,phone,code,useTime,startTime));
            }
            logger.info("发送短信响应{}",ret);
            return "0".equals(ret);
        } catch (Exception e) {
            logger.error("发送短信异常.",e);
        }
        return false;
    }

    @Override
    public boolean isSecurity(SmsType smsType, String phone, String verifyCode) {
        // An empty map, a blank phone, a missing key or a wrong code all return false before any
        // time check.
        if (concurrentHashCacheMap == null || concurrentHashCacheMap.isEmpty()) {
            return false;
        }
        if (StringUtils.isBlank(phone)){
            return false;
        }
        String key = phone+smsType;
        logger.info("线程安全内存缓存内容:{},验证key:{},验证码:{}",concurrentHashCacheMap.keySet(),key,verifyCode);
        if (!concurrentHashCacheMap.containsKey(key)){
            return false;
        }
        YmSmsEntity ymSmsEntity = concurrentHashCacheMap.get(key);
        if (ymSmsEntity == null){
            return false;
        }
        // The stored code is compared exactly; a null verifyCode gives false.
        if (!ymSmsEntity.getCode().equals(verifyCode)) {
            return false;
        }
        // The code stays valid while the elapsed milliseconds are at or below getInvalidTimer().
        // For example, with start 1000 and timer 60000, a check at 61000 passes (60000 <= 60000)
        // and one at 61001 fails.
        if ((System.currentTimeMillis() - ymSmsEntity.getStartTime()) <= ymSmsEntity.getInvalidTimer()) {
            return true;
        }
        return false;
    }

    /**
     * 验证是否安全
     */
    @Override
    public boolean isSecurity(SmsType smsType, String phone, String verifyCode, String uniqueId) {
        // These are the same checks as the three-argument overload, keyed only by phone and type.
        if (concurrentHashCacheMap == null || concurrentHashCacheMap.isEmpty()) {
            return false;
        }
        if (StringUtils.isBlank(phone)){
            return false;
        }
        String key = phone+smsType;
        logger.info("线程安全内存缓存内容:{},验证key:{},验证码:{}",concurrentHashCacheMap.keySet(),key,verifyCode);
        if (!concurrentHashCacheMap.containsKey(key)){
            return false;
        }
        YmSmsEntity ymSmsEntity = concurrentHashCacheMap.get(key);
        if (ymSmsEntity == null){
            return false;
        }
        if (!ymSmsEntity.getCode().equals(verifyCode)) {
            return false;
        }
        if ((System.currentTimeMillis() - ymSmsEntity.getStartTime()) <= ymSmsEntity.getInvalidTimer()) {
            return true;
        }
        return false;
    }

    @Override
    public YmSmsEntity getSmsInfo(SmsType smsType, String phone) {
        if (concurrentHashCacheMap != null || concurrentHashCacheMap.size() >= 1) {
            // This returns the stored entry without any expiry check, so an expired record can
            // still come back; it gives null when no send was cached.
            if (!concurrentHashCacheMap.containsKey(phone+smsType)){
                return null;
            }
            return concurrentHashCacheMap.get(phone+smsType);
        }
        return null;
    }

    @Override
    public YmSmsEntity getSmsInfo(SmsType smsType, String phone, String uniqueId) {
        // The lookup key ignores uniqueId, just as the caching in sendMsg does.
        if (concurrentHashCacheMap != null || concurrentHashCacheMap.size() >= 1) {
            if (!concurrentHashCacheMap.containsKey(phone+smsType)){
                return null;
            }
            return concurrentHashCacheMap.get(phone+smsType);
        }
        return null;
    }

    /**
     * 组装参数
     */
    private String getParams(String phone, String content,long seqId) throws UnsupportedEncodingException {
        // Only phone and content are URL-encoded as UTF-8, e.g. "a b&c" becomes "a+b%26c"; cdkey
        // and password are appended as is.
        StringBuffer params = new StringBuffer();
        params.append("cdkey=").append(ymSmsSn);
        params.append("&password=").append(ymSmsKey);
        params.append("&phone=").append(URLEncoder.encode(phone,"UTF-8"));
        params.append("&message=").append(URLEncoder.encode(content,"UTF-8"));
        // addserial is sent empty, and seqid carries the caller's millisecond timestamp.
        params.append("&addserial=&seqid=").append(seqId);
        return params.toString();
    }
}
