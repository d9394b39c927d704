// Stand-in for the BDConvert SDK's event reporter (see BDConvert): logs each event with its
// values and hands it to BDConvert, which answers the callback once initialised.
package com.bytedance.ads.convert.event;

import android.util.Log;

import com.bytedance.ads.convert.BDConvert;

public class ConvertReportHelper {
    private static final String TAG = "ConvertReportHelper";

    public static void onEventRegister(String method, boolean isSuccess) {
        String data = "method=" + method + " isSuccess=" + isSuccess;
        Log.i(TAG, "onEventRegister " + data);
        BDConvert.INSTANCE.send("register", data);
    }

    public static void onEventPurchase(String type, String name, String id, int number,
                                       String channel, String currency, boolean isSuccess, int amount) {
        String data = "type=" + type + " name=" + name + " id=" + id + " number=" + number + " channel="
                + channel + " currency=" + currency + " isSuccess=" + isSuccess + " amount=" + amount;
        Log.i(TAG, "onEventPurchase " + data);
        BDConvert.INSTANCE.send("purchase", data);
    }
}
