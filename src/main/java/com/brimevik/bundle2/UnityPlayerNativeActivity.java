/*
 * Hosts a UnityPlayer view the same way as the plain Activity variant, but on a NativeActivity,
 * and adds extra start-up work to onCreate. After super.onCreate, it calls
 * StatisticeUtils.baZhangSDK, releases the native surface and builds the player. Once the player
 * has focus, it starts Flurry analytics through SdkController and then calls
 * MIXTTWAOPSMBOSZKNUWWLIVZTWZGW.DOCHBXPRBBMEJYNYQEZVCEOQHJAKO. The remaining overrides pass events
 * and lifecycle changes to mUnityPlayer, so they rely on onCreate having built it.
 */
package com.brimevik.bundle2;

import android.app.NativeActivity;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

import com.PJHZQNZIKPDPRBLNOM.MIXTTWAOPSMBOSZKNUWWLIVZTWZGW;
import com.cn.ltr.Tool.b;
import com.example.census.StatisticeUtils;
import com.example.user.storage.SdkController;
import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends NativeActivity {
    /**
     * Built in onCreate after the surface is released, and used by every forwarding override.
     */
    protected UnityPlayer mUnityPlayer;

    // Kills the process when the signing certificate's hash differs from the expected one.
    private void verifySignature() {
        try {
            if (1961694519 != getPackageManager().getPackageInfo(getPackageName(), 64).signatures[0].hashCode()) {
                Process.killProcess(Process.myPid());
                int i = 0 / 0;
            }
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE goes straight to Unity; other actions reach onKeyDown and onKeyUp.
        return event.getAction() == KeyEvent.ACTION_MULTIPLE ? this.mUnityPlayer.injectEvent(event) : super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before the window feature request and super.onCreate, so it runs ahead of any
        // Activity setup.
        b.a(this);
        // Window features must be requested before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        StatisticeUtils.baZhangSDK(this);
        // NativeActivity's own onCreate claims the window surface for native code. Passing null
        // afterwards returns the surface to the view hierarchy, so the UnityPlayer view can draw
        // into it. That is why this call must follow super.onCreate.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        this.mUnityPlayer = new UnityPlayer(this);
        setContentView(this.mUnityPlayer);
        this.mUnityPlayer.requestFocus();
        // A one-element array passes the length check in setAnalytics. Its "flurry" case
        // constructs a flurry object, which initialises FlurryAgent and registers a listener
        // through EventGenerator. If onCreate runs again, another separate listener object is
        // registered.
        new SdkController().setAnalytics(new String[]{"flurry"}, this);
        MIXTTWAOPSMBOSZKNUWWLIVZTWZGW.DOCHBXPRBBMEJYNYQEZVCEOQHJAKO(this);
    }

    @Override
    protected void onDestroy() {
        // Quitting first stops the player before the superclass tears the NativeActivity down.
        this.mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.mUnityPlayer.resume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return this.mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        this.mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
