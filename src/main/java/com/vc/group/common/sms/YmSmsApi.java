package com.vc.group.common.sms;

import com.vc.group.common.sms.cenum.SmsType;
import com.vc.group.common.sms.ym.entity.YmSmsEntity;

/**
 * The type names in the docs below are the getType strings of SmsType, not the constant names.
 * effectTime is in minutes. getSmsInfo without a code returns the latest record for the type and
 * phone, and with a code returns the matching record.
 */
public interface YmSmsApi  {
    /**
     * 发送短信
     * @param SmsType smsType 短信类型 agent boss  onlinepay 等等
     * @param phone  手机号
     * @param content 短信内容
     * @return 是否发送成功
     */
    public boolean sendMsg(SmsType smsType, String phone, String content);

    /**
     * 发送短信
     * @param SmsType smsType 短信类型 agent boss  onlinepay 等等
     * @param phone  手机号
     * @param code 验证码
     * @param content 短信内容
     * @param effectTime 有效时间(分钟)
     * @return
     */
    public boolean sendMsg(SmsType smsType, String phone, String code, String content, int effectTime);


    /**
     * 发送短信
     * @param SmsType smsType 短信类型 agent boss  onlinepay 等等
     * @param phone  手机号
     * @param validCode 验证码
     * @param content 短信内容
     * @param effectTime 有效时间(分钟)
     * @param extra 扩展字段（html）
     * @return
     */
    public boolean sendMsg(SmsType smsType, String phone, String validCode,String content,int effectTime,String extra);


    /**
     * 验证短信是否有效
     * @param SmsType smsType 短信类型 agent boss  onlinepay 等等
     * @param phone 手机号
     * @param code 验证码
     * @return 是否有效
     */
    public boolean isSecurity(SmsType smsType, String phone, String code) ;
    
    /**
     * 验证短信是否有效
     * @param SmsType smsType 短信类型 agent boss  onlinepay 等等
     * @param phone 手机号
     * @param code 验证码
     * @param extra 扩展信息
     * @return 是否有效
     */
    public boolean isSecurity(SmsType smsType, String phone, String code,String extra) ;
    
    /**
     *
     * @param SmsType smsType 短信类型 agent boss  onlinepay 等等
     * @param phone 手机号
     * @return 最近一次发送短信记录
     */
    public YmSmsEntity getSmsInfo(SmsType smsType, String phone);

    /**
     *
     * @param SmsType smsType 短信类型 agent boss  onlinepay 等等
     * @param phone 手机号
     * @param code 验证码
     * @return 相应的短信记录
     */
    public YmSmsEntity getSmsInfo(SmsType smsType, String phone, String code);
}
