/*
 * Picks one ad-attribution channel at startup and forwards the app's events to it. init reads the
 * "plugin" object from the bst_params.json asset, copies its tag, channelId, appId, appName and
 * appKey into SDKParams, and builds the channel whose constant matches the tag. Every later call
 * does nothing while no channel was built, so init must run first. Juliang and Kuaishou only start
 * their SDK inside activate, so the Activity should be passed to activate before any reporting.
 */
package com.norriria.usrcck.plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.channel.Baidu;
import com.norriria.usrcck.plugin.channel.Juliang;
import com.norriria.usrcck.plugin.channel.Kuaishou;
import com.norriria.usrcck.plugin.channel.Xiaoshoubing;
import com.norriria.usrcck.units.BstConfig;
import com.norriria.usrcck.units.BstLog;
import com.norriria.usrcck.util.AssetsUtils;

import org.json.JSONObject;

public class PluginManager {
    /**
     * volatile is needed for the double-checked locking in getInstance, so that another thread
     * never sees a half-built instance.
     */
    private static volatile PluginManager pluginManager;
    private BasePlugin plugin;
    private Context context;
    /**
     * Stays null until init parses the config; getTag returns it as is.
     */
    private String tag;
    /**
     * The login wrapper reads this field when the result arrives, so a later login call redirects
     * results still pending from an earlier one.
     */
    private OnLoginCallback callback;

    // 定义代理商标识
    public class Tag {
        public static final String juliang = "Juliang"; // 巨量
        public static final String baidu = "Baidu";  // 百度
        public static final String kuaishou = "Kuaishou";   // 快手
        /**
         * The config tag must equal this value exactly, even though the class it selects is named
         * differently.
         */
        public static final String xiaoshoubing = "douyinxsb";
    }

    private PluginManager() {
    }

    public static PluginManager getInstance() {
        // The unsynchronized first check skips locking once the instance exists; the second check
        // stops two threads that both saw null from each creating one.
        if (pluginManager == null) {
            synchronized (PluginManager.class) {
                if (pluginManager == null) {
                    pluginManager = new PluginManager();
                }
            }
        }
        return pluginManager;
    }


    public void init(Application application) {
        try {
            context = application;
            String pluginParams = AssetsUtils.readAssetsString(application, "bst_params.json");
            // optJSONObject returns null when "plugin" is missing, and the next line then throws a
            // NullPointerException, which is caught below and leaves plugin null.
            JSONObject jsonObject = new JSONObject(pluginParams).optJSONObject("plugin");
            SDKParams sdkParams = new SDKParams();
            sdkParams.tag = tag = jsonObject.optString("tag");
            sdkParams.channelId = jsonObject.optString("channelId");
            sdkParams.appId = jsonObject.optString("appId");
            sdkParams.appName = jsonObject.optString("appName");
            sdkParams.appKey = jsonObject.optString("appKey");
            BstLog.i("PluginManager","params :" + pluginParams);
            // optString returns "" for a missing key, so tag is never null here; an empty or
            // unknown tag matches no case and leaves plugin null.
            switch (tag) {
                case Tag.juliang:
                    plugin = new Juliang(sdkParams);
                    break;
                case Tag.baidu:
                    plugin = new Baidu(sdkParams);
                    break;
                case Tag.kuaishou:
                    plugin = new Kuaishou(sdkParams);
                    break;
                case Tag.xiaoshoubing:
                    plugin = new Xiaoshoubing(sdkParams);
                    break;
            }
            if (plugin != null) {
                plugin.init(application);
            }
        } catch (Exception e) {
            BstLog.e("PluginManager","init error",e);
        }
    }

    public void activate(Activity activity) {
        if (plugin != null) {
            plugin.activate(activity);
        }
    }

    public void registerReport(String type, String event) {
        if (plugin != null) {
            plugin.registerReport(type, event);
        }
    }

    public void loginReport(String loginData) {
        if (plugin != null) {
            plugin.loginReport(loginData);
        }
    }

    public void roleInfoReport(ProxyRole data) {
        if (plugin != null) {
            plugin.roleInfoReport(data);
        }
    }

    public void payReport(boolean isPaySuccess, String orderNo, String productName, double amount, String extInfo) {
        if (plugin != null) {

            // 判断服务器是否返回了点位比
            int percent = BstConfig.getIntMeta(context,"bst_percent");
            // percent is only logged here; amount is passed on unchanged.
            BstLog.i("PluginManager","payReport percent：" + percent);
            // The channel scales amount by it, once.

            plugin.payReport(isPaySuccess, orderNo, productName, amount, extInfo);
        }
    }

    public void loginResult(String result) {
        if (plugin != null)
            plugin.loginResult(result);
    }

    /**
     * Returns true when the request was handed to a channel, not when login succeeded. With no
     * channel it returns false, and the stored callback is never called by this path.
     */
    public boolean login(OnLoginCallback callback) {
        this.callback = callback;
        if (plugin != null) {
            plugin.login(new OnLoginCallback() {
                @Override
                public void onLoginResult(boolean result, String userId, String token) {
                    // Null is checked at result time because the stored callback can be replaced
                    // or be null.
                    if (PluginManager.this.callback != null) {
                        PluginManager.this.callback.onLoginResult(result, userId, token);
                    }
                }
            });
            return true;
        }
        return false;
    }

    public String getTag() {
        return tag;
    }

    //生命周期回调
    public void onCreate(Activity activity) {
        if (plugin != null) {
            plugin.onCreate(activity);
        }
    }

    public void onRestart() {
        if (plugin != null) {
            plugin.onRestart();
        }
    }

    public void onStart() {
        if (plugin != null) {
            plugin.onStart();
        }
    }

    public void onPause() {
        if (plugin != null) {
            plugin.onPause();
        }
    }

    public void onResume() {
        if (plugin != null) {
            plugin.onResume();
        }
    }

    public void onStop() {
        if (plugin != null) {
            plugin.onStop();
        }
    }

    public void onDestroy() {
        if (plugin != null) {
            plugin.onDestroy();
        }
    }


}
