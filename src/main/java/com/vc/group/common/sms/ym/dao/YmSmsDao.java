/*
 * Declares the SMS operations for one provider: overloaded sends that add country code, validity
 * time and unique-id options and return a JSON result, verification-code checks, and lookup of the
 * stored send record for a phone and message type.
 */
package com.vc.group.common.sms.ym.dao;

import com.vc.group.common.sms.cenum.SmsType;
import com.vc.group.common.sms.ym.entity.YmSmsEntity;

import org.json.JSONObject;

/**
 * 壹盟短信接口
 */
public interface YmSmsDao {

    /**
     * Overloads add parameters left to right, so each one is the previous signature plus one more
     * argument.
     */
    JSONObject sendMsg(SmsType smsType,String phone,String content);

    JSONObject sendMsg(SmsType smsType,String phone,String countryCode,String content);

    JSONObject sendMsg(SmsType smsType,String phone,String countryCode,String content,int useTime);

    JSONObject sendMsg(SmsType smsType,String phone,String countryCode,String content,int useTime,String uniqueId);

    JSONObject sendMsg(SmsType smsType,String phone,String countryCode,String content,int useTime,String uniqueId,String uniquePrefix);

    boolean isSecurity(SmsType smsType,String phone,String verifyCode);

    boolean isSecurity(SmsType smsType,String phone,String countryCode,String verifyCode);

    YmSmsEntity getSmsInfo(SmsType smsType, String phone);

    YmSmsEntity getSmsInfo(SmsType smsType, String phone, String uniqueId);
}
