/*
 * Reports activation, registration, login and purchases to Baidu's action SDK. init starts the SDK
 * with the application, a numeric appId and the appKey, and sets isInit only when every step
 * succeeds. Each report method checks isInit first and only logs when it is false. Every SDK call
 * is wrapped, so failures are logged and never thrown to the caller.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.baidu.mobads.action.BaiduAction;
import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;

import org.json.JSONObject;

public class Baidu extends BasePlugin {

    public Baidu(SDKParams sdkParams) {
        super(sdkParams);
    }

    @Override
    public void init(Application application) {
        try {
            Class<?> baiduActionClass = Class.forName("com.baidu.mobads.action.BaiduAction");
            if (baiduActionClass == null) {
                return;
            }
            BstLog.e(TAG, "initBaiduSDK init");
            // An empty or non-numeric appId throws NumberFormatException. The outer catch handles
            // it, and init ends with isInit still false.
            long appId = Long.parseLong(sdkParams.appId);
            String appKey = sdkParams.appKey;
            if (appId == 0 || TextUtils.isEmpty(appKey)) {
                BstLog.e(TAG, "initBaiduSDK sdk appid and appkey is null");
                return;
            }
            // 这里是为了兼容百度获取不到 oaid 问题，使用方法是获取到 oaid (非必须)
            try {
                // A failed load is logged and ignored; init continues without it.
                System.loadLibrary("msaoaidsec");
            } catch (UnsatisfiedLinkError e) {
                BstLog.e(TAG, "load OAID so error", e);
            } catch (Exception e) {
                BstLog.e(TAG, "load OAID so error", e);
            }

            BaiduAction.setPrintLog(BstLog.getDebugMode());
            BaiduAction.init(application, appId, appKey);
            // Seven days is passed as the activation interval.
            int activate_days = 7;
            BaiduAction.setActivateInterval(application, activate_days);
            isInit = true;
        } catch (UnsatisfiedLinkError | SecurityException | ClassNotFoundException e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        } catch (Exception e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        }
    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            // Calling setPrivacyStatus(1) is the activation step for this channel, and it runs
            // only after a successful init.
            if (isInit) {
                // 激活事件
                BaiduAction.setPrivacyStatus(1);
            } else {
                BstLog.e(TAG,"The activation event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "initBaiduSDK init error", e);
        }
    }

    @Override
    public void registerReport(String type, String event) {
        try {
            if (isInit) {
                BstLog.e(TAG, "registerReport");
                BaiduAction.logAction("REGISTER");
            }else {
                BstLog.e(TAG,"The registerReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "baiduRegist error", e);
        }
    }

    @Override
    public void loginReport(String loginData) {
        try {
            if (isInit) {
                BstLog.e(TAG, "loginReport");
                BaiduAction.logAction("LOGIN");
            } else {
                BstLog.e(TAG,"The loginReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "baiduLogin error", e);
        }
    }

    /**
     * Role events are not sent to this channel.
     */
    @Override
    public void roleInfoReport(ProxyRole data) {

    }

    @Override
    public void payReport(boolean isPaySuccess, String orderNo, String productName, double amount, String extInfo) {
        try {
            if (!isInit) {
                BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
                return;
            }
            BstLog.e(TAG, "baiduPay amount:" + amount + " isSuccess:" + isPaySuccess);
            // Failed payments are logged but not reported.
            if (!isPaySuccess) {
                return;
            }
            // 判断服务器是否返回了点位比
            int percent = BstConfig.getIntMeta(activity, "bst_percent");
            BstLog.i(TAG,"onPay -- get percent：" + percent);
            // A percent of 0 or below leaves amount unchanged. Otherwise it is scaled, for example
            // 100.0 at percent 30 becomes 30.0 and then 3000 cents below.
            if (percent > 0) {
                // 如果有服务器控制的点位比则使用服务器返回的点位比
                amount = amount * percent / 100;
            }

            // Converts to cents, rounded to the nearest, e.g. 19.99 becomes 1999.
            int price = (int) Math.round(amount * 100);
            BstLog.e(TAG, "baiduPay price:" + price);
            JSONObject jsonObject = new JSONObject();
            // The value is sent in cents, not yuan.
            jsonObject.put("purchase_money", price);
            BaiduAction.logAction("PURCHASE", jsonObject);
        } catch (Exception e) {
            BstLog.e(TAG, "baiduPay error", e);
        }
    }
}
