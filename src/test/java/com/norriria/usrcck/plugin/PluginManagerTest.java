/*
 * Drives PluginManager through each job as a game would and checks what reached each SDK class by
 * reading its log lines from ShadowLog. setUp wipes the singleton through reflection so every
 * test, and every loop pass that calls setUp again, starts with no channel. init() serves a chosen
 * bst_params.json by zipping it into a temporary APK behind an Application wrapper, and start()
 * adds a full config plus activate for one channel.
 */
package com.norriria.usrcck.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.res.AssetManager;
import android.os.Bundle;

import com.norriria.proxy.ProxyRole;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Each job through PluginManager as a game calls it. What reached an SDK stand-in is read from its
 * log lines.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {
    /**
     * Tags the SDK classes log under; the plugins log under their own class names instead.
     */
    private static final String[] SDK_TAGS = {"BaiduAction", "BDConvert", "ConvertReportHelper", "TurboAgent"};
    private PluginManager manager;
    private Activity activity;
    /**
     * One "result userId token" string per answer, in order. setUp does not reset it, so within a
     * test it gathers answers across loop passes.
     */
    private final List<String> loginAnswers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Clearing the static field makes getInstance build a new manager, so a channel or
        // callback from an earlier run can't carry over.
        Field instance = PluginManager.class.getDeclaredField("pluginManager");
        instance.setAccessible(true);
        instance.set(null, null);
        manager = PluginManager.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Drops earlier lines, such as those from building the activity.
        ShadowLog.clear();
    }

    /** Runs init with this bst_params.json (null: no such asset) in the game's Application. */
    private void init(String config) throws Exception {
        // Starts with no asset path, so with a null config opening bst_params.json fails, as when
        // a game ships none.
        AssetManager assets = new AssetManager();
        if (config != null) {
            // The asset manager reads assets from an APK, so the config goes into a temporary zip
            // under assets/.
            File apk = File.createTempFile("config", ".apk");
            apk.deleteOnExit();
            try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
                zip.putNextEntry(new ZipEntry("assets/bst_params.json"));
                zip.write(config.getBytes(StandardCharsets.UTF_8));
            }
            assets.addAssetPath(apk.getPath());
        }
        // Wraps Robolectric's application so the package manager, package name and meta-data stay
        // real, while only getAssets is swapped.
        manager.init(new Application() {
            {
                attachBaseContext(RuntimeEnvironment.getApplication());
            }

            @Override
            public AssetManager getAssets() {
                return assets;
            }
        });
    }

    /**
     * Fresh manager, a full config with appId 7, then activate, the step where Juliang and
     * Kuaishou set up their SDKs.
     */
    private void start(String tag, String channelId) throws Exception {
        setUp();
        init("{\"plugin\": {\"tag\": \"" + tag + "\", \"channelId\": \"" + channelId
                + "\", \"appId\": \"7\", \"appName\": \"Demo Game\", \"appKey\": \"key\"}}");
        manager.activate(activity);
    }

    /**
     * Messages under one tag, in the order they were logged.
     */
    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private void login() {
        // login returns true only when a channel exists; with none, it returns false.
        assertTrue(manager.login((result, userId, token) -> loginAnswers.add(result + " " + userId + " " + token)));
    }

    @Test
    public void initReadsShippedConfigAndInitialisesBaidu() {
        // The app's own assets, so this checks the bundled config; Baidu's SDK is already set up
        // by init, before any activate.
        manager.init(RuntimeEnvironment.getApplication());

        assertEquals("Baidu", manager.getTag());
        assertEquals(List.of("setPrintLog false", "init appId=10000 appKey=demo-app-key", "setActivateInterval 7"),
                logs("BaiduAction"));
    }

    @Test
    public void missingOrBadConfigLeavesNoChannel() throws Exception {
        // No asset, truncated JSON, and a plugin with a tag but no appId or appKey: every call
        // after such an init must do nothing.
        for (String config : new String[]{null, "{\"plugin\": ", "{\"plugin\": {\"tag\": \"baidu\"}}"}) {
            setUp();
            init(config);
            manager.activate(activity);
            manager.registerReport("account", "reg");
            manager.loginReport("{}");
            manager.roleInfoReport(new ProxyRole("创建角色", "r1", "1"));
            manager.payReport(true, "o1", "gem", 6.0, "");
            manager.onCreate(activity);
            assertFalse(manager.login((result, userId, token) -> loginAnswers.add("answered")));
            manager.loginResult("{\"userId\": \"u1\"}");
        }
        // The tag comes back as read even though no channel was made.
        assertEquals("baidu", manager.getTag());
        assertTrue(loginAnswers.isEmpty());
        for (String tag : SDK_TAGS) {
            assertEquals(tag, List.of(), logs(tag));
        }
    }

    @Test
    public void baiduNeedsNonZeroNumericAppIdAndAppKey() throws Exception {
        // Each case breaks one rule: appId 0, an empty appKey, a non-numeric appId.
        for (String appIdAndKey : new String[]{"\"0\", \"appKey\": \"key\"", "\"7\", \"appKey\": \"\"",
                "\"seven\", \"appKey\": \"key\""}) {
            setUp();
            init("{\"plugin\": {\"tag\": \"Baidu\", \"appId\": " + appIdAndKey + "}}");
            manager.activate(activity);
            manager.registerReport("account", "reg");
            manager.payReport(true, "o1", "gem", 6.0, "");
        }
        assertEquals(List.of(), logs("BaiduAction"));
    }

    @Test
    public void activateSetsUpEachChannel() throws Exception {
        start("Juliang", "");
        // BDConvert is first set up in activate, with the activity it was given.
        assertEquals(List.of("init enableLog=false activity=android.app.Activity"), logs("BDConvert"));
        assertTrue(logs("Juliang").contains("onInitSuccess"));

        start("Kuaishou", "");
        // An empty channelId falls back to "kwai"; "ch9" below goes through unchanged.
        assertEquals(List.of("init appId=7 appName=Demo Game channel=kwai enableDebug=false"), logs("TurboAgent"));
        start("Kuaishou", "ch9");
        assertEquals(List.of("init appId=7 appName=Demo Game channel=ch9 enableDebug=false"), logs("TurboAgent"));

        start("Baidu", "");
        // Baidu's privacy status is set in activate.
        assertTrue(logs("BaiduAction").contains("setPrivacyStatus 1"));
    }

    @Test
    public void registerReportReachesEachChannelOnceSetUp() throws Exception {
        setUp();
        // A tag alone is enough for Kuaishou, and a report before activate is refused with a log
        // line.
        init("{\"plugin\": {\"tag\": \"Kuaishou\"}}");
        manager.registerReport("account", "early");
        assertTrue(logs("Kuaishou").contains("The registerReport event requires the sdk to be initialized first"));
        manager.activate(activity);
        manager.registerReport("account", "reg");
        // Index 0 is TurboAgent's init line from activate, so the register sits at index 1.
        assertEquals(List.of("onRegister"), logs("TurboAgent").subList(1, 2));

        start("Juliang", "");
        manager.registerReport("account", "reg");
        // The event name goes in as the method, always marked successful; BDConvert then answers
        // the plugin's callback because it is set up.
        assertEquals(List.of("onEventRegister method=reg isSuccess=true"), logs("ConvertReportHelper"));
        assertTrue(logs("Juliang").contains("onEventSendSuccess: register-method=reg isSuccess=true"));

        start("Baidu", "");
        manager.registerReport("account", "reg");
        assertTrue(logs("BaiduAction").contains("logAction REGISTER"));
    }

    @Test
    public void loginReportSendsBaiduLogin() {
        // Baidu is ready after init alone, with no activate.
        manager.init(RuntimeEnvironment.getApplication());
        manager.loginReport("{}");
        assertTrue(logs("BaiduAction").contains("logAction LOGIN"));
    }

    @Test
    public void roleInfoReportTellsCreationFromLevelUp() throws Exception {
        start("Kuaishou", "");
        // "创建角色" and "2" both count as creation and send the role id; "升级" is a level-up that
        // sends the level as an int.
        manager.roleInfoReport(new ProxyRole("创建角色", "r1", "1"));
        manager.roleInfoReport(new ProxyRole("2", "r2", "1"));
        manager.roleInfoReport(new ProxyRole("升级", "r1", "12"));
        manager.roleInfoReport(new ProxyRole("升级", "r1", "twelve"));

        assertEquals(List.of("onGameCreateRole r1", "onGameCreateRole r2", "onGameUpgradeRole 12"),
                logs("TurboAgent").subList(1, 4));
        // Init plus three sends: the level "twelve" can't be parsed, so that report sends nothing
        // and logs an error.
        assertEquals(4, logs("TurboAgent").size());
        assertTrue(logs("Kuaishou").contains("upRoleInfo error"));
    }

    @Test
    public void payReportSendsEachChannelsAmount() throws Exception {
        start("Baidu", "");
        manager.payReport(true, "o1", "gem", 12.345, "ext");
        manager.payReport(false, "o2", "gem", 6.0, "ext");
        // Index 4 follows setPrintLog, init, setActivateInterval and setPrivacyStatus; 12.345 goes
        // out as 1235, the amount times 100 rounded to a whole number. A size of 5 shows the
        // failed payment sent nothing.
        assertEquals("logAction PURCHASE {\"purchase_money\":1235}", logs("BaiduAction").get(4));
        assertEquals(5, logs("BaiduAction").size());

        start("Juliang", "");
        manager.payReport(true, "o1", "gem", 6.5, "ext");
        manager.payReport(false, "o2", "gem", 6.49, "ext");
        // Juliang rounds to whole yuan, 6.5 to 7 and 6.49 to 6, and also sends the failed payment,
        // with isSuccess=false.
        assertEquals(List.of(
                "onEventPurchase type=gem name=gem id=o1 number=1 channel=ext currency=¥ isSuccess=true amount=7",
                "onEventPurchase type=gem name=gem id=o2 number=1 channel=ext currency=¥ isSuccess=false amount=6"),
                logs("ConvertReportHelper"));

        start("Kuaishou", "");
        manager.payReport(true, "o1", "gem", 6.5, "ext");
        manager.payReport(false, "o2", "gem", 6.0, "ext");
        // Kuaishou passes the amount as a double unchanged and sends only the successful payment.
        assertEquals(List.of("onPay 6.5"), logs("TurboAgent").subList(1, 2));
        assertEquals(2, logs("TurboAgent").size());
    }

    @Test
    public void payReportIsScaledByBstPercent() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        // Set before start so the manager's init finds bst_percent 50 in the manifest meta-data.
        ApplicationInfo info = shadowOf(application.getPackageManager())
                .getInternalMutablePackageInfo(application.getPackageName()).applicationInfo;
        info.metaData = new Bundle();
        info.metaData.putInt("bst_percent", 50);

        start("Baidu", "");
        manager.payReport(true, "o1", "gem", 10.0, "");
        // Scaled once: 10.0 at 50 gives 5.0.
        assertTrue(logs("BaiduAction").contains("logAction PURCHASE {\"purchase_money\":500}"));
    }

    @Test
    public void loginAnswersWithTheGamesResult() {
        manager.init(RuntimeEnvironment.getApplication());
        login();
        manager.loginResult("{\"userId\": \"u1\", \"token\": \"t1\"}");
        // The same callback is answered again: no userId gives false with the token kept, and bad
        // JSON gives false, null, null.
        manager.loginResult("{\"token\": \"t2\"}");
        manager.loginResult("not json");

        assertEquals(List.of("true u1 t1", "false null t2", "false null null"), loginAnswers);
    }

    @Test
    public void lifecycleReachesTheChannel() {
        manager.init(RuntimeEnvironment.getApplication());
        // Drops init's lines, so only the lifecycle calls' own lines remain.
        ShadowLog.clear();
        manager.onCreate(activity);
        manager.onRestart();
        manager.onStart();
        manager.onResume();
        manager.onPause();
        manager.onStop();
        manager.onDestroy();

        // BasePlugin's lifecycle methods log their names under the plugin's tag, here "Baidu".
        assertEquals(List.of("onCreate", "onRestart", "onStart", "onResume", "onPause", "onStop", "onDestroy"),
                logs("Baidu"));
    }

    @Test
    public void douyinxsbWorksThroughXiaoshoubing() throws Exception {
        // "douyinxsb" selects Xiaoshoubing, which inherits all of Juliang's BDConvert work but
        // logs under its own name; 6.5 again rounds to 7.
        start("douyinxsb", "");
        manager.registerReport("account", "reg");
        manager.payReport(true, "o1", "gem", 6.5, "ext");
        login();
        manager.loginResult("{\"userId\": \"u1\", \"token\": \"t1\"}");

        assertTrue(logs("Xiaoshoubing").contains("onInitSuccess"));
        assertEquals(List.of("onEventRegister method=reg isSuccess=true",
                "onEventPurchase type=gem name=gem id=o1 number=1 channel=ext currency=¥ isSuccess=true amount=7"),
                logs("ConvertReportHelper"));
        assertEquals(List.of("true u1 t1"), loginAnswers);
    }
}
