/*
 * Plays a game's call order against the PluginManager singleton: init from the app's own assets,
 * activate with a real activity, lifecycle, the four reports, then login. After each step show()
 * prints the SDK classes' log lines written since the last step and clears them, so each printed
 * block holds only what that one step sent. The channel comes from the bundled config, not from
 * the code.
 */
package com.norriria.usrcck.example;

import android.app.Activity;

import com.norriria.proxy.ProxyRole;
import com.norriria.usrcck.plugin.PluginManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * The example: a game's part, run on Robolectric as the phone, for the channel that the shipped
 * bst_params.json picks. It prints what reached the SDK stand-in after each call and asserts
 * nothing. Not in the default test run: mvn -B test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    /**
     * Only the SDK classes log under these tags; the plugins' own lines, under their class names,
     * are left out.
     */
    private static final List<String> SDK_TAGS = List.of("BaiduAction", "BDConvert", "ConvertReportHelper", "TurboAgent");

    @Test
    public void run() {
        PluginManager manager = PluginManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        show("init, channel " + manager.getTag());
        // A set-up activity, because activate passes it on to SDKs that need one.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager.activate(activity);
        show("activate");
        manager.onCreate(activity);
        manager.onResume();
        show("onCreate, onResume");
        manager.registerReport("account", "reg");
        show("registerReport(account, reg)");
        manager.loginReport("{}");
        show("loginReport");
        manager.roleInfoReport(new ProxyRole("创建角色", "role1", "1"));
        show("roleInfoReport(创建角色, role1)");
        manager.roleInfoReport(new ProxyRole("升级", "role1", "12"));
        show("roleInfoReport(升级, level 12)");
        manager.payReport(true, "order1", "gem", 6.5, "ext");
        show("payReport(success, 6.5)");
        manager.payReport(false, "order2", "gem", 6.5, "ext");
        show("payReport(failed, 6.5)");
        // The callback must be stored before loginResult, or that call has nothing to answer; with
        // this JSON it prints result=true userId=u1 token=t1.
        manager.login((result, userId, token) ->
                System.out.println("login callback: result=" + result + " userId=" + userId + " token=" + token));
        manager.loginResult("{\"userId\": \"u1\", \"token\": \"t1\"}");
    }

    private static void show(String call) {
        System.out.println("> " + call);
        List<ShadowLog.LogItem> sent = ShadowLog.getLogs().stream().filter(item -> SDK_TAGS.contains(item.tag)).toList();
        if (sent.isEmpty()) {
            System.out.println("    (nothing sent)");
        }
        for (ShadowLog.LogItem item : sent) {
            System.out.println("    " + item.tag + ": " + item.msg);
        }
        // Clearing here keeps the next block to the next call's lines only.
        ShadowLog.clear();
    }
}
