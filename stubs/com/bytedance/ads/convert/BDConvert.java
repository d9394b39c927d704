// Stand-in for the BDConvert ad-conversion SDK, which no registry here serves. It sends nothing:
// it logs each call with the values it was given and answers the config's lifecycle callback,
// onInitSuccess() after init and onEventSendSuccess() for each event once initialised.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.bytedance.ads.convert.config.BDConvertConfig;

public class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();
    private static final String TAG = "BDConvert";
    private BDConvertConfig config;

    public void init(Context context, BDConvertConfig config, Activity activity) {
        Log.i(TAG, "init enableLog=" + config.isEnableLog() + " activity=" + activity.getClass().getName());
        this.config = config;
        config.getLifecycleCallback().onInitSuccess();
    }

    /**
     * Called by ConvertReportHelper for each event.
     */
    public void send(String eventName, String eventData) {
        if (config != null) {
            config.getLifecycleCallback().onEventSendSuccess(eventName, eventData);
        }
    }
}
