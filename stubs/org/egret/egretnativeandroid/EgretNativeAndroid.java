// Stand-in for the Egret engine's Android runtime (an engine, not rebuilt here): it renders nothing and
// runs no script; it keeps the game's URL, its bridges, what the game would receive, and its state.
package org.egret.egretnativeandroid;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

import org.egret.runtime.launcherInterface.INativePlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EgretNativeAndroid {
    private static final String TAG = "EgretNativeAndroid";

    public static class Config {
        public boolean showFPS = true;
        public int fpsLogTime = 0;
        public boolean disableNativeRender = true;
        public boolean clearCache = true;
        public long loadingTimeout = 0;
    }

    public final Config config = new Config();
    public final List<String> received = new ArrayList<>();
    public String url;
    public String state = "created";
    private final Context context;
    private final FrameLayout rootLayout;
    private final Map<String, INativePlayer.INativeInterface> interfaces = new HashMap<>();

    public EgretNativeAndroid(Context context) {
        this.context = context;
        rootLayout = new FrameLayout(context);
        rootLayout.setBackgroundColor(Color.DKGRAY);
    }

    public boolean checkGlEsVersion() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return am.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
    }

    public boolean initialize(String url) {
        if (url == null || url.isEmpty()) {
            return false;
        }
        this.url = url;
        state = "running";
        return true;
    }

    public FrameLayout getRootFrameLayout() {
        return rootLayout;
    }

    public void setExternalInterface(String name, INativePlayer.INativeInterface i) {
        interfaces.put(name, i);
    }

    /** What the game's script receives from the app. */
    public void callExternalInterface(String name, String message) {
        Log.i(TAG, "to game: " + name + " " + message);
        received.add(name + " " + message);
    }

    /** The game's side: its script calls the bridge registered under this name. */
    public void callFromGame(String name, String message) {
        INativePlayer.INativeInterface i = interfaces.get(name);
        if (i == null) {
            Log.w(TAG, "no external interface " + name);
            return;
        }
        i.callback(message);
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "running";
    }

    public void exitGame() {
        state = "exited";
    }
}
