/*
 * Holds one verification code sent by SMS, with its type, phone, code, lifetime in minutes and
 * send time in milliseconds. It is set once through the constructor. getInvalidTimer converts the
 * lifetime into milliseconds, the unit of startTime.
 */
package com.vc.group.common.sms.ym.entity;

import com.vc.group.common.sms.cenum.SmsType;

/**
 * 短信验证码记录
 */
public class YmSmsEntity {

    private SmsType smsType;
    private String phone;
    private String code;
    /** 有效时间(分钟) */
    private int useTime;
    /** 发送时间(毫秒) */
    private long startTime;

    public YmSmsEntity(SmsType smsType, String phone, String code, int useTime, long startTime) {
        this.smsType = smsType;
        this.phone = phone;
        this.code = code;
        this.useTime = useTime;
        this.startTime = startTime;
    }

    public SmsType getSmsType() {
        return smsType;
    }

    public String getPhone() {
        return phone;
    }

    public String getCode() {
        return code;
    }

    public int getUseTime() {
        return useTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * 有效时间(毫秒)
     */
    public long getInvalidTimer() {
        // The 60L makes the product long before it can overflow int; 3 minutes gives 3 × 60 × 1000
        // = 180000 ms, and 0 gives 0.
        return useTime * 60L * 1000L;
    }
}
