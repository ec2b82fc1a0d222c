/*
 * Hosts a UnityPlayer view inside a NativeActivity and forwards lifecycle, configuration, focus
 * and input events to it. onCreate verifies the app's signing certificate before setting up the
 * window, then builds the player. Every other override relies on onCreate having assigned the
 * player.
 */
package com.unity3d.player;

import android.app.NativeActivity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Window;

public class UnityPlayerNativeActivity extends NativeActivity {

    /**
     * Assigned in onCreate; the overrides below dereference it without a null check.
     */
    protected UnityPlayer mUnityPlayer;

    // Kills the process when the first signing certificate does not match the expected hash
    private void checkSignature() {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is compared, against a fixed constant.
            if (packageInfo.signatures[0].hashCode() != 1961694519) {
                android.os.Process.killProcess(android.os.Process.myPid());
                // The division throws ArithmeticException, so execution stops here even if the
                // process has not exited yet.
                int i = 0 / 0;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // The package is the app's own, so this exception is rethrown unchecked; the throw
            // keyword satisfies the compiler because sneakyThrow never returns.
            throw sneakyThrow(e);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // ACTION_MULTIPLE events go straight to the player; the others pass to super and then
        // reach onKeyDown and onKeyUp below.
        if (event.getAction() == KeyEvent.ACTION_MULTIPLE) {
            return mUnityPlayer.injectEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        com.cn.ltr.Tool.b.a(this);
        // Runs before super.onCreate, so a signature mismatch ends the process before any window
        // is set up.
        checkSignature();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // super.onCreate claims the window surface for NativeActivity; passing null releases it so
        // the UnityPlayer view can render.
        getWindow().takeSurface(null);
        getWindow().setFormat(PixelFormat.RGBX_8888);
        mUnityPlayer = new UnityPlayer(this);

        setContentView(mUnityPlayer);
        mUnityPlayer.requestFocus();
    }

    @Override
    protected void onDestroy() {
        // The player is shut down before the activity is torn down.
        mUnityPlayer.quit();
        super.onDestroy();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is paused after the activity pauses and resumed after it resumes.
        mUnityPlayer.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mUnityPlayer.injectEvent(event);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mUnityPlayer.windowFocusChanged(hasFocus);
    }

    // Rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic types are erased, so this cast does nothing at run time and the original checked
        // exception propagates as is.
        throw (T) thrown;
    }
}
