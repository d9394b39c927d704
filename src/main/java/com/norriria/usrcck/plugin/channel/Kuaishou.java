/*
 * Reports registration, role creation and upgrades, and successful purchases to Kuaishou's
 * TurboAgent. init does nothing, because activate starts the SDK from the Activity with the
 * configured appId and appName and a channel, then sets isInit once that call returns without
 * throwing. Each report method requires isInit and only logs otherwise. Login reports send
 * nothing, and all errors are logged rather than thrown.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;

public class Kuaishou extends BasePlugin{

    public Kuaishou(SDKParams sdkParams) {
        super(sdkParams);
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            BstLog.e(TAG, "kwaiInit init");
            Class<?> turboAgentClass = Class.forName("com.kwai.monitor.log.TurboAgent");
            if (turboAgentClass == null) {
                return;
            }
            String channel;
            // isEmpty covers both null and "", and either one falls back to "kwai".
            if (TextUtils.isEmpty(sdkParams.channelId)) {
                channel = "kwai";
            }else {
                channel = sdkParams.channelId;
            }
            boolean enableDebug = BstLog.getDebugMode();
            TurboAgent.init(TurboConfig.TurboConfigBuilder.create(activity)
                    .setAppId(sdkParams.appId)
                    .setAppName(sdkParams.appName)
                    .setAppChannel(channel)
                    .setEnableDebug(enableDebug)
                    .build());
            // This is set only if TurboAgent.init returned normally, since a throw jumps to the
            // catch first.
            isInit = true;
            BstLog.e(TAG, "kwaiInit init success appId:" + sdkParams.appId + " -- appName:" + sdkParams.appName + " -- channel:" + channel + " -- enableDebug:" + enableDebug);
        } catch (Exception e) {
            BstLog.e(TAG, "kwai init error", e);
        }
    }

    @Override
    public void registerReport(String type, String event) {
        try {
            if (isInit) {
                TurboAgent.onRegister();
            }else {
                BstLog.e(TAG,"The registerReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiRegist error", e);
        }
    }

    @Override
    public void loginReport(String loginData) {

    }

    @Override
    public void roleInfoReport(ProxyRole data) {
        try {
            if (isInit) {
                String eventName = data.getEventname();
                BstLog.e(TAG, "upRoleInfo evenName:" + eventName);
                // Any event name containing 创 or 建, or equal to "2", counts as role creation, and
                // everything else as an upgrade. For example, "创建角色" sends the role id, while
                // "levelup" sends the parsed role level. A non-numeric level or a null event name
                // throws, is caught and logged, and nothing is sent.
                if (eventName.contains("创") || eventName.contains("建") || TextUtils.equals(eventName, "2")) {
                    // 创建角色
                    TurboAgent.onGameCreateRole(data.getRoleid());
                } else {
                    // 升级
                    TurboAgent.onGameUpgradeRole(Integer.parseInt(data.getRolelevel()));
                }
            }else {
                BstLog.e(TAG,"The roleInfoReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "upRoleInfo error", e);
        }
    }

    @Override
    public void payReport(boolean isPaySuccess, String orderNo, String productName, double amount, String extInfo) {
        try {
            if (!isInit) {
                BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
                return;
            }
            BstLog.e(TAG, "kwaiPay amount:" + amount + " isSuccess:" + isPaySuccess);
            // Failed payments are logged but not reported.
            if (!isPaySuccess) {
                return;
            }
            // 判断服务器是否返回了点位比
            int percent = BstConfig.getIntMeta(activity, "bst_percent");
            BstLog.i(TAG,"kwaiPay -- get percent：" + percent);
            // amount is scaled like the other channels but sent as a double with no rounding, so
            // 100.0 at percent 30 reports 30.0.
            if (percent > 0) {
                // 如果有服务器控制的点位比则使用 服务器返回的点位比
                amount = amount * percent / 100;
            }

            BstLog.e(TAG, "kwaiPay amount:" + amount);
            TurboAgent.onPay(amount);
        } catch (Exception e) {
            BstLog.e(TAG, "kwaiPay error", e);
        }

    }
}
