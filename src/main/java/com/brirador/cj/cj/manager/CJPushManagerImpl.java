/*
 * Contract for the push manager: vendor credential setters, registration, device token upload, and
 * adding and removing push event listeners.
 */
package com.brirador.cj.cj.manager;

import android.content.Context;

import com.brirador.cj.LYTListener;
import com.brirador.cj.impl.ManagerImpl;
import com.brirador.cj.listener.CJPushiListener;

/**
 * desc：小米、魅族、推送相关.
 */

public interface CJPushManagerImpl extends ManagerImpl {
    /**
     * The credential setters return the manager, so Meizu and Xiaomi settings can be chained
     * before register is called.
     */
    CJPushManager setMeizuConfig(String appid, String appkey);//设置手机魅族配置

    CJPushManager setXiaomiConfig(String appid, String appkey);//设置小米手机配置

    void register(Context context);//注册推送

    CJPushManager updatePushDeviceToken(String deviceToken, String manufacture);//上传 关联用户和deviceToken

    void listener(LYTListener lytListener);//设置监听

    void addCJpushListener(CJPushiListener cjPushiListener);//添加推送监听

    void removeCJPushListener(CJPushiListener cjPushiListener);//移除推送监听

    CJPushManager initListener();//推送初始化
}
