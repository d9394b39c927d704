// Stand-in for Kuaishou's TurboAgent ad-conversion SDK, which no registry here serves. It sends
// nothing: it logs each call with the values it was given, so a run shows what would be sent.
package com.kwai.monitor.log;

import android.util.Log;

public class TurboAgent {
    private static final String TAG = "TurboAgent";

    public static void init(TurboConfig config) {
        Log.i(TAG, "init appId=" + config.appId + " appName=" + config.appName
                + " channel=" + config.appChannel + " enableDebug=" + config.enableDebug);
    }

    public static void onRegister() {
        Log.i(TAG, "onRegister");
    }

    public static void onGameCreateRole(String roleId) {
        Log.i(TAG, "onGameCreateRole " + roleId);
    }

    public static void onGameUpgradeRole(int level) {
        Log.i(TAG, "onGameUpgradeRole " + level);
    }

    public static void onPay(double amount) {
        Log.i(TAG, "onPay " + amount);
    }
}
