/*
 * Implements the push operations with the JPush client library and builds a new JPushClient from
 * the given master secret and app key on every call, so no client state is kept between calls.
 * Each method builds a PushPayload, sends it, logs the result and returns true once sendPush
 * returns, while any exception is logged and turned into false. getIsProduct maps the isProduct
 * string to the APNs production option, except in pushAndroidAll, which sets no options.
 */
package com.vc.group.common.push.service;

import cn.jiguang.common.ClientConfig;
import cn.jpush.api.JPushClient;
import cn.jpush.api.push.PushResult;
import cn.jpush.api.push.model.Options;
import cn.jpush.api.push.model.Platform;
import cn.jpush.api.push.model.PushPayload;
import cn.jpush.api.push.model.audience.Audience;
import cn.jpush.api.push.model.notification.AndroidNotification;
import cn.jpush.api.push.model.notification.IosNotification;
import cn.jpush.api.push.model.notification.Notification;

import com.vc.group.common.push.JgPushApi;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.StringUtils;

public class JgPushService  implements JgPushApi {

    private Logger logger = LoggerFactory.getLogger(getClass());

    @Override
    public boolean pushAll(String msg, String appKey, String masterSecret, String isProduct) {

        try {

            JPushClient jpushClient = new JPushClient(masterSecret, appKey,null, ClientConfig.getInstance());

            // alertAll sends msg as the alert to all platforms and all devices; the APNs production
            // flag follows getIsProduct.
            PushPayload payload = PushPayload.alertAll(msg);
            payload.resetOptionsApnsProduction(getIsProduct(isProduct));

            PushResult result = jpushClient.sendPush(payload);
            logger.info("所有推送响应结果:{}", result);
            // True only means that sendPush returned without throwing; the PushResult is logged
            // but not inspected.
            return true;

        } catch (Exception e) {
            // Failures while building the client, building the payload or sending all end here, so
            // callers cannot tell a network error from a rejected request.
            logger.error("所有推送（广播）异常", e);
        }

        return false;

    }

    @Override
    public boolean pushAliasAll(String alias,String type,Object msg, String appKey, String masterSecret, String isProduct) {

        try {
            // Android and iOS receive the same alert and the same type extra, so receiving apps
            // can branch on the type value; only iOS also gets the default sound.
            Notification notification = Notification.newBuilder()
                    .addPlatformNotification(AndroidNotification.newBuilder().addExtra("type", type)
                            .setAlert(msg).build())
                    .addPlatformNotification(IosNotification.newBuilder()
                            .setSound("default").addExtra("type", type)
                            .setAlert(msg).build())
                    .build();

            logger.info("定义推送appKey:{},alias:{},content:{}",appKey ,alias,msg );

            JPushClient jpushClient = new JPushClient( masterSecret, appKey, null,ClientConfig.getInstance());

            // The audience is limited to devices registered under this alias, on every platform,
            // and the options add a time-to-live of 90 next to the production flag.
            PushPayload payload = PushPayload.newBuilder()
                        .setPlatform(Platform.all())
                        .setAudience(Audience.alias(alias))
                        .setNotification(notification)
                        .setOptions(Options.newBuilder()
                                .setApnsProduction(getIsProduct(isProduct)).setTimeToLive(90L)
                                .build())
                        .build();

            PushResult result = jpushClient.sendPush(payload);
            jpushClient.close();
            logger.info("定义推送响应结果:{}", result);

            return true;

        } catch (Exception e) {
            logger.error("极光定义推送异常", e);
        }

        return false;

    }

	@Override
	public boolean pushIosAll(Object msg, String appKey, String masterSecret, String isProduct) {

		try {

            JPushClient jpushClient = new JPushClient(masterSecret, appKey, null,ClientConfig.getInstance());
            // Limited to the iOS platform, to all its devices, with msg as a plain alert. The APNs
            // production flag follows getIsProduct.
            PushPayload payload = PushPayload.newBuilder()
                    .setPlatform(Platform.ios())
                    .setAudience(Audience.all())
                    .setNotification(Notification.alert(msg))
                    .setOptions(Options.newBuilder().setApnsProduction(getIsProduct(isProduct)).build())
                    .build();

            PushResult result = jpushClient.sendPush(payload);
            logger.info("Ios推送响应结果:{}", result);
            return true;

        } catch (Exception e) {
            logger.error("Ios推送异常", e);
        }

        return false;
	}

	@Override
	public boolean pushAndroidAll(Object msg, String appKey, String masterSecret, String isProduct) {

		try {

            JPushClient jpushClient = new JPushClient(masterSecret, appKey, null,ClientConfig.getInstance());
            // Limited to the Android platform, to all its devices, with msg as a plain alert.
            PushPayload payload = PushPayload.newBuilder()
                    .setPlatform(Platform.android())
                    .setAudience(Audience.all())
                    .setNotification(Notification.alert(msg))
                    .build();

            PushResult result = jpushClient.sendPush(payload);
            logger.info("安卓推送响应结果:{}", result);
            return true;

        } catch (Exception e) {
            logger.error("安卓推送异常", e);
        }

        return false;
	}

    /**
     * Returns true only for the exact, case-sensitive string "true"; null, "", "TRUE" or "yes" all
     * give false.
     */
    public boolean getIsProduct(String isProduct){
        if(StringUtils.isEmpty(isProduct) || !isProduct.equals("true")){
            return false;
        }
        return true;
    }

}
