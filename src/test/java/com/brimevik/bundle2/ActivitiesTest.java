/*
 * Runs the app's activities under Robolectric and checks how each one works with the Unity player.
 * The proxy activity must relaunch the player activity with the caller's extras and then finish.
 * The player and launcher activities must host a focused UnityPlayer and pass every key, touch,
 * hover, focus, configuration and lifecycle call to it, which a shared helper checks through the
 * UnityPlayer log tag. The engine activity must refuse to start without the expected signing
 * certificate.
 */
package com.brimevik.bundle2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.mirorix.analytics.EventGenerator;
import com.mirorix.analytics.EventGeneratorTest;
import com.unity3d.player.UnityPlayer;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

    /**
     * Returns the message text of every line logged so far under a tag, in logging order; callers
     * that need only new lines note the size first.
     */
    private static List<String> log(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void proxyStartsPlayerActivityWithExtrasAndNoAnimation() {
        Intent incoming = new Intent().putExtra("level", "3");
        Activity proxy = Robolectric.buildActivity(UnityPlayerProxyActivity.class, incoming).create().get();
        Intent started = shadowOf(proxy).getNextStartedActivity();
        assertEquals(UnityPlayerActivity.class.getName(), started.getComponent().getClassName());
        // Masking keeps only the no-animation bit, so other flags on the started intent do not
        // affect the check.
        assertEquals(Intent.FLAG_ACTIVITY_NO_ANIMATION, started.getFlags() & Intent.FLAG_ACTIVITY_NO_ANIMATION);
        assertEquals("3", started.getStringExtra("level"));
        // The proxy leaves no blank screen behind on the back stack.
        assertTrue(proxy.isFinishing());

        // Without incoming extras nothing is copied.
        proxy = Robolectric.buildActivity(UnityPlayerProxyActivity.class).create().get();
        // A null extras bundle shows that nothing, not even an empty bundle, was attached to the
        // started intent.
        assertNull(shadowOf(proxy).getNextStartedActivity().getExtras());
    }

    @Test
    public void playerActivityHostsPlayerAndForwardsEverything() {
        assertHostsPlayerAndForwards(Robolectric.buildActivity(UnityPlayerActivity.class));
    }

    @Test
    public void launcherStartsSdksAndFlurryAndForwardsEverything() throws Exception {
        // Clears listeners left by earlier tests so the Flurry listener this launch registers is
        // the only one; otherwise the exactly-once count below could see duplicates.
        EventGeneratorTest.forgetListeners();
        assertHostsPlayerAndForwards(Robolectric.buildActivity(UnityPlayerNativeActivity.class));
        // Both SDK start-up lines carry the launcher activity's class name, each under its own
        // tag.
        assertTrue(log("StatisticeUtils").contains("baZhangSDK " + UnityPlayerNativeActivity.class.getName()));
        assertTrue(log("MIXTTWAOPSMBOSZKNUWWLIVZTWZGW").contains("DOCHBXPRBBMEJYNYQEZVCEOQHJAKO " + UnityPlayerNativeActivity.class.getName()));
        assertTrue(log("FlurryAgent").contains("init YOUR_FLURRY_API_KEY"));

        // The event must reach Flurry through the listener the launcher registered, logged as
        // level_start joined with mode and target.
        EventGenerator.generateStartLevelEvent("3", "Forest");
        assertEquals(1, log("FlurryAgent").stream().filter("logEvent level_start.3.Forest"::equals).count());
    }

    @Test
    public void engineActivityRefusesToStartWithoutExpectedSignature() {
        // No signing certificate at all.
        assertThrows(NullPointerException.class,
                () -> Robolectric.buildActivity(com.unity3d.player.UnityPlayerNativeActivity.class).create());

        // A certificate other than the expected one: the process is killed and onCreate stops.
        PackageInfo info = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName());
        info.signatures = new Signature[]{new Signature(new byte[]{1, 2, 3, 4})};
        assertThrows(ArithmeticException.class,
                () -> Robolectric.buildActivity(com.unity3d.player.UnityPlayerNativeActivity.class).create());
        // The shadow records the kill, and the empty UnityPlayer log shows that onCreate stopped
        // before any player call.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        assertTrue(log("UnityPlayer").isEmpty());
    }

    /**
     * Drives an activity through setup, input, focus, a configuration change and a full lifecycle,
     * then checks that each step reached the UnityPlayer in that order.
     */
    private static void assertHostsPlayerAndForwards(ActivityController<? extends Activity> controller) {
        Activity activity = controller.setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertSame(UnityPlayer.class, content.getChildAt(0).getClass());
        // The player view itself, not only the window, must hold focus after setup.
        assertTrue(content.getChildAt(0).hasFocus());

        // Only lines logged after setup are compared, so the resume that setup performs is not in
        // the expected list.
        int start = log("UnityPlayer").size();
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A));
        // This constructor builds an ACTION_MULTIPLE event that carries a character string instead
        // of a key code.
        activity.dispatchKeyEvent(new KeyEvent(0, "abc", 0, 0));
        long now = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        MotionEvent hover = MotionEvent.obtain(now, now, MotionEvent.ACTION_HOVER_MOVE, 10, 10, 0);
        // A mouse source makes this a pointer hover, which goes through the generic motion path
        // and not the touch path.
        hover.setSource(InputDevice.SOURCE_MOUSE);
        activity.dispatchGenericMotionEvent(hover);
        activity.onWindowFocusChanged(false);
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(landscape);
        // Stop is expected to forward nothing and destroy to appear as quit, so these five steps
        // give four entries.
        controller.pause().resume().pause().stop().destroy();

        // The greedy pattern keeps the last action= value in a message; a message without one
        // yields its first word alone, such as windowFocusChanged.
        List<String> playerLog = log("UnityPlayer");
        // Each call's name, and for an input event its action.
        List<String> calls = playerLog.subList(start, playerLog.size()).stream()
                .map(msg -> msg.split(" ")[0] + (msg.contains("action=") ? " " + msg.replaceAll(".*action=(\\w+).*", "$1") : ""))
                .collect(Collectors.toList());
        assertEquals(List.of("injectEvent ACTION_DOWN", "injectEvent ACTION_UP", "injectEvent ACTION_MULTIPLE",
                "injectEvent ACTION_DOWN", "injectEvent ACTION_HOVER_MOVE", "windowFocusChanged", "configurationChanged",
                "pause", "resume", "pause", "quit"), calls);
    }
}
