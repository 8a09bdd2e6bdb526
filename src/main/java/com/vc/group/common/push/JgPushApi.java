/*
 * Declares push operations that take the app key, master secret and a production-flag string on
 * every call and report success as a boolean.
 */
package com.vc.group.common.push;

public interface JgPushApi {

    /**
     *
     *  备注：所有终端（广播）推送
     * @param msg
     * @param appKey
     * @param masterSecret
     * @param isProduct
     * @return
     */

     boolean pushAll(String msg, String appKey, String masterSecret, String isProduct);


     boolean pushAliasAll(String alias,String type,Object msg, String appKey, String masterSecret, String isProduct);


     boolean pushIosAll(Object msg, String appKey, String masterSecret, String isProduct);


     boolean pushAndroidAll(Object msg, String appKey, String masterSecret, String isProduct);

}
