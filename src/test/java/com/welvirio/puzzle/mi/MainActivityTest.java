/*
 * Robolectric tests that drive MainApplication and MainActivity against the stub SDKs and engine.
 * Each screen test first calls start, which sets the GL ES version the device reports, runs the
 * activity through setup and takes the activity's engine by reflection. fromGame then plays the
 * game's side by calling a bridge by name and returns what the app sent back. Ads come from the
 * placeholder worker, so loads and shows finish at once, inside the call. Logs, toasts and
 * permission requests are read back through Robolectric shadows.
 */
package com.welvirio.puzzle.mi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.welvirio.puzzle.mi.sdk.AdCode;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private EgretNativeAndroid engine;

    /**
     * Must run before a test touches activity or engine, since both are only assigned here.
     */
    private void start(int glEsVersion) {
        ConfigurationInfo info = new ConfigurationInfo();
        info.reqGlEsVersion = glEsVersion;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Set before setup, because setup runs onCreate, and the stub engine's checkGlEsVersion
        // reads this value.
        shadowOf(am).setDeviceConfigurationInfo(info);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Reads the private field "nativeAndroid" by name, so renaming that field breaks every
        // screen test at run time.
        engine = ReflectionHelpers.getField(activity, "nativeAndroid");
    }

    /**
     * Returns only the messages sent during this call, one per line, or "" when none were sent.
     * Messages sent later, such as the interstitial's close on a tap, are not caught here.
     */
    private String fromGame(String name, String message) {
        int before = engine.received.size();
        engine.callFromGame(name, message);
        // Joined at once, since a subList view is no longer usable after its list changes size.
        List<String> sent = engine.received.subList(before, engine.received.size());
        return String.join("\n", sent);
    }

    private static boolean logged(String tag, String msg) {
        // Uses exact equality, so a leading space, as in " init completed.", must match.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    @Test
    public void appStartsItsSdksAndTellsTheGameCenterOnTerminate() {
        // Robolectric creates the application before the test runs, so its start-up logs are
        // already there without starting the activity.
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        assertTrue(logged("MultiDex", "VM has multidex support, MultiDex support library is disabled."));
        assertTrue(logged("MainApplication", " init completed."));
        assertTrue(logged("yy", "sdk初始化成功"));
        app.onTerminate();
        assertTrue(logged("HyDJ", "onTerminate"));
    }

    @Test
    public void gameScreenShowsTheEngineAndAsksForPermissions() {
        // reqGlEsVersion keeps the major version in its high 16 bits, so 0x20000 is 2.0, the
        // lowest value the stub accepts.
        start(0x20000);
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(engine.getRootFrameLayout(), content.getChildAt(0));
        assertEquals("https://tool.egret-labs.org/Weiduan/game/index.html", engine.url);
        assertFalse(engine.config.showFPS);
        // Compared as a list, so the order of the permissions matters.
        assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.INTERNET), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        assertTrue(logged("HyDJ", "onMainActivityCreate MainActivity"));
    }

    @Test
    public void withoutGlEs2TheGameDoesNotStart() {
        // 0x10001 is 1.1, below 0x20000, so the engine is never given a URL and nothing is added
        // to the content view.
        start(0x10001);
        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        assertNull(engine.url);
        assertEquals(0, ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void echoAnswersTheGame() {
        start(0x20000);
        assertEquals("sendToJS Native get message: hello", fromGame("sendToNative", "hello"));
    }

    @Test
    public void lifecycleDrivesTheEngine() {
        start(0x20000);
        // Loads a reward ad so the worker is ready; it should still be ready after the exit and no
        // longer ready once the activity is destroyed, which in the stub only recycle causes.
        fromGame("TTRewardVideoAd", "{\"cmd\":\"load\"}");
        controller.pause();
        assertEquals("paused", engine.state);
        controller.resume();
        assertEquals("running", engine.state);
        // Sends a full back press, down then up, before the exit is checked.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals("exited", engine.state);
        assertTrue(activity.isFinishing());
        assertTrue(activity.mRewardVideoAdWorker.isReady());
        controller.pause().stop().destroy();
        assertFalse(activity.mRewardVideoAdWorker.isReady());
    }

    @Test
    public void rewardVideoLoadsPlaysAndReloadsWhenNotReady() {
        start(0x20000);
        // load reaches the worker with a non-empty code, so the stub calls onAdLoaded. The first
        // play fires present, start, complete and dismissed, and only the reward and the close are
        // expected to reach the game. show clears ready, so the second play finds no ad, shows the
        // toast and loads again.
        assertEquals("TTRewardVideoAd-js {\"event\":\"onAdLoaded\"}", fromGame("TTRewardVideoAd", "{\"cmd\":\"load\"}"));
        assertEquals("TTRewardVideoAd-js {\"event\":\"onRewardVerify\"}\nTTRewardVideoAd-js {\"event\":\"onAdClose\"}",
                fromGame("TTRewardVideoAd", "{\"cmd\":\"play\"}"));
        assertEquals("TTRewardVideoAd-js {\"event\":\"onAdLoaded\"}", fromGame("TTRewardVideoAd", "{\"cmd\":\"play\"}"));
        assertEquals("视频还未准备好", ShadowToast.getTextOfLatestToast());
        // A message that is not valid JSON is expected to send nothing.
        assertEquals("", fromGame("TTRewardVideoAd", "{cmd"));
    }

    @Test
    public void aFailedLoadTellsTheGame() {
        // reward_code is a mutable static, so it is restored in finally for the other tests. It is
        // emptied before start because the stub reward worker keeps the code it was built with,
        // and an empty code makes load call onAdFailed.
        String code = AdCode.reward_code;
        AdCode.reward_code = "";
        try {
            start(0x20000);
            assertEquals("TTRewardVideoAd-js {\"event\":\"onAdFailed\"}", fromGame("TTRewardVideoAd", "{\"cmd\":\"load\"}"));
        } finally {
            AdCode.reward_code = code;
        }
    }

    @Test
    public void bannerOpensAtTopOrBottomAndCloses() {
        start(0x20000);
        FrameLayout root = engine.getRootFrameLayout();
        fromGame("TTBannerExpressAd", "{\"open\":true,\"is_top\":true}");
        // The banner's container is expected to be the root's last child, holding the stub's one
        // "AD" view.
        FrameLayout banner = (FrameLayout) root.getChildAt(root.getChildCount() - 1);
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals(1, banner.getChildCount());
        fromGame("TTBannerExpressAd", "{\"open\":true,\"is_top\":false}");
        // Opening again reuses the same container and only moves it.
        assertSame(banner, root.getChildAt(root.getChildCount() - 1));
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        fromGame("TTBannerExpressAd", "{\"open\":false,\"is_top\":false}");
        assertNull(banner.getParent());
    }

    @Test
    public void interstitialTakesTheCodesInTurnAndClosesOnTap() {
        start(0x20000);
        // Three loads are expected to use code2, code3, then code1, checked through the activity's
        // log line.
        for (String code : new String[]{AdCode.interstitial_code2, AdCode.interstitial_code3, AdCode.interstitial_code1}) {
            assertEquals("TTInteractionAd-js {\"event\":\"onAdLoaded\"}", fromGame("TTInteractionAd", "{\"cmd\":\"load\"}"));
            assertTrue(logged("MainActivity", "loadInterstitialAd adCode=" + code));
        }
        // The interstitial is expected to be added to the window's decor view, at the index equal
        // to the child count taken before play.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int children = decor.getChildCount();
        fromGame("TTInteractionAd", "{\"cmd\":\"play\"}");
        // Noted before the tap, since the stub sends the close from its click listener, which
        // removes the view and calls onAdDismissed.
        int sent = engine.received.size();
        decor.getChildAt(children).performClick();
        assertEquals(children, decor.getChildCount());
        assertEquals("TTInteractionAd-js {\"event\":\"onAdClose\"}", engine.received.get(sent));
    }
}
