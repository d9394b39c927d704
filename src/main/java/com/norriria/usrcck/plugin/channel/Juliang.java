/*
 * Reports registration and purchases through ByteDance's BDConvert SDK. init does nothing, because
 * the SDK is started in activate. isInit becomes true only when the SDK's lifecycle callback
 * reports success, which can come after activate returns, so reports made before then are dropped
 * with a log. Login and role reports send nothing.
 */
package com.norriria.usrcck.plugin.channel;

import android.app.Activity;
import android.app.Application;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.BasePlugin;
import com.norriria.usrcck.plugin.SDKParams;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.bytedance.ads.convert.BDConvert;
import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;
import com.bytedance.ads.convert.event.ConvertReportHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Juliang extends BasePlugin {

    public Juliang(SDKParams sdkParams) {
        super(sdkParams);
    }

    @Override
    public void init(Application application) {

    }

    @Override
    public void activate(Activity activity) {
        super.activate(activity);
        try {
            Class<?> configClass = Class.forName("com.bytedance.ads.convert.config.BDConvertConfig");
            if (configClass == null) {
                return;
            }
            BstLog.e(TAG, "BDConvert start init");
            BDConvertConfig config = new BDConvertConfig();
            config.setEnableLog(BstLog.getDebugMode());
            // All callbacks only log, except onInitSuccess, which is the only place that enables
            // reporting.
            config.setLifecycleCallback(new BDConvertLifecycleCallback() {
                @Override
                public void onOtherError(int code, Throwable throwable) {
                    BstLog.e(TAG, "onOtherError: " + code, throwable);
                }

                @Override
                public void onEventSendFailure(String eventData, int code, String msg, Throwable throwable) {
                    BstLog.e(TAG, "onEventSendFailure: " + eventData + "-" + code + " " + msg, throwable);
                }

                @Override
                public void onInitFailure(int code, Throwable throwable) {
                    BstLog.e(TAG, "onInitFailure: " + code, throwable);
                }

                @Override
                public void onInitSuccess() {
                    BstLog.e(TAG, "onInitSuccess");
                    isInit = true;
                }

                @Override
                public void onEventSendSuccess(String eventName, String eventData) {
                    BstLog.e(TAG, "onEventSendSuccess: " + eventName + "-" + eventData);
                }
            });
            // This runs again on each activate call, and isInit is never reset by a failure.
            BDConvert.INSTANCE.init(activity, config, activity);
        } catch (Exception e) {
            BstLog.e(TAG, "AppLog init error", e);
        }
    }

    @Override
    public void registerReport(String type, String event) {
        try {
            if (isInit) {
                BstLog.e(TAG, "douyin_reg onEventRegister:" + event);
                // The event string is passed through unchanged with true as the second argument.
                ConvertReportHelper.onEventRegister(event, true);
            }else {
                BstLog.e(TAG,"The registerReport event requires the sdk to be initialized first");
            }
        } catch (Exception e) {
            BstLog.e(TAG, "douyin_reg error", e);
        }
    }

    @Override
    public void loginReport(String loginData) {

    }

    @Override
    public void roleInfoReport(ProxyRole data) {

    }

    @Override
    public void payReport(boolean isPaySuccess, String orderNo, String productName, double amount, String extInfo) {
        try {
            // Unlike Baidu and Kuaishou, failed payments are still reported, scaled like
            // successful ones, with isPaySuccess false.
            if (!isInit) {
                BstLog.e(TAG, "The payReport event requires the sdk to be initialized first");
                return;
            }
            // 判断服务器是否返回了点位比
            int percent = BstConfig.getIntMeta(activity, "bst_percent");
            BstLog.i(TAG,"onPay -- get percent：" + percent);
            if (percent > 0) {
                // 如果有服务器控制的点位比则使用 服务器返回的点位比
                amount = amount * percent / 100;
            }
            BstLog.i(TAG,"onPay -- onEventRegister goodsName：" + productName + " -- amount：" + amount);
            // The amount is rounded half up to whole units through its string form, so 9.5 becomes
            // 10 and 9.49 becomes 9. Building the BigDecimal from a string avoids the binary
            // expansion of the double.
            int money = new BigDecimal(amount + "").setScale(0, RoundingMode.HALF_UP).intValue();
            BstLog.i(TAG,"onPay -- onEventRegister goodsName：" + productName + " -- money：" + money);

            // productName fills both the type and name slots. Quantity is fixed at 1 and the
            // currency is "¥".
            ConvertReportHelper.onEventPurchase(productName, productName,
                    orderNo, 1, extInfo, "¥", isPaySuccess, money);
        } catch (Exception e) {
            BstLog.e(TAG, "douyin_reg error", e);
        }
    }
}
