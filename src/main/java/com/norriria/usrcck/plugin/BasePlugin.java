/*
 * Holds what every channel plugin shares: the parsed config, the ready flag, the activity from
 * activate() and the login callback. A subclass supplies init and the four reports. login() only
 * stores the callback; the game later hands its login outcome to loginResult(), which parses it
 * and answers that stored callback, so login must come first. The lifecycle methods do nothing but
 * log their own name under the subclass's tag.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.units.BstLog;

import org.json.JSONObject;

/**
 * Base of the channel plugins. A channel sets isInit once its SDK is ready; activate() keeps the
 * activity for the SDKs and bst_percent lookups that need one.
 */
public abstract class BasePlugin {
    /**
     * Taken from the runtime class, so a subclass logs under its own name: Xiaoshoubing logs
     * "Xiaoshoubing" even for code it inherits from Juliang.
     */
    protected final String TAG = getClass().getSimpleName();
    protected SDKParams sdkParams;
    protected boolean isInit;
    protected Activity activity;
    /**
     * Stays set after an answer, so each later loginResult answers it again; a new login()
     * replaces it.
     */
    private OnLoginCallback loginCallback;

    public BasePlugin(SDKParams sdkParams) {
        this.sdkParams = sdkParams;
    }

    public abstract void init(Application application);

    public void activate(Activity activity) {
        this.activity = activity;
    }

    public abstract void registerReport(String type, String event);

    public abstract void loginReport(String loginData);

    public abstract void roleInfoReport(ProxyRole data);

    public abstract void payReport(boolean isPaySuccess, String orderNo, String productName, double amount, String extInfo);

    public void login(OnLoginCallback callback) {
        loginCallback = callback;
    }

    /**
     * result is the JSON {"userId": "...", "token": "..."}. Without a userId, or with bad JSON,
     * the callback gets false.
     */
    public void loginResult(String result) {
        if (loginCallback == null) {
            BstLog.e(TAG, "loginResult without login");
            return;
        }
        String userId = null;
        String token = null;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing key falls back to null rather than "", so the emptiness check below treats
            // it as no user. On bad JSON the catch leaves both values null.
            userId = jsonObject.optString("userId", null);
            token = jsonObject.optString("token", null);
        } catch (Exception e) {
            BstLog.e(TAG, "loginResult error", e);
        }
        // Only userId decides the result, and the token is passed as given: {"token": "t2"}
        // answers false, null, t2, and "not json" answers false, null, null.
        loginCallback.onLoginResult(!TextUtils.isEmpty(userId), userId, token);
    }

    //生命周期回调
    public void onCreate(Activity activity) {
        BstLog.i(TAG, "onCreate");
    }

    public void onRestart() {
        BstLog.i(TAG, "onRestart");
    }

    public void onStart() {
        BstLog.i(TAG, "onStart");
    }

    public void onPause() {
        BstLog.i(TAG, "onPause");
    }

    public void onResume() {
        BstLog.i(TAG, "onResume");
    }

    public void onStop() {
        BstLog.i(TAG, "onStop");
    }

    public void onDestroy() {
        BstLog.i(TAG, "onDestroy");
    }
}
