/*
 * Lists SMS categories, and getType returns the string each one carries, such as "credidCard" for
 * CREDID_CARD.
 */
package com.vc.group.common.sms.cenum;

public enum  SmsType {

    AGENT("agent"),BOSS("boss"),ONLINEPAY("onlinepay"),BQAPP("bqapp"),CREDID_CARD("credidCard"),BB_CARD("bbCard");

    private String type;

    private SmsType(String type){
        this.type = type;
    }

    public String getType(){
        return this.type;
    }
}
