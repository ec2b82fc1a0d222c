/*
 * Checks how SdkController.setAnalytics starts Flurry and how EventGenerator events then turn into
 * FlurryAgent log lines. Before each test the process-wide listener set is emptied, so only the
 * listener that test registers is called. Assertions read the log through a helper that clears it
 * on every read, so each one sees only the lines its own calls produced.
 */
package com.example.user.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.mirorix.analytics.EventGenerator;
import com.mirorix.analytics.EventGeneratorTest;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryForwardingTest {

    /**
     * A new plain activity for each test, used only as the context that setAnalytics gets.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).create().get();

    @Before
    public void forgetListeners() throws Exception {
        EventGeneratorTest.forgetListeners();
    }

    /** What the Flurry agent logged since the last call. */
    private static List<String> flurryLog() {
        List<String> lines = ShadowLog.getLogsForTag("FlurryAgent").stream().map(item -> item.msg).collect(Collectors.toList());
        // Clears the log for every tag, not only FlurryAgent, so two reads never overlap.
        ShadowLog.clear();
        return lines;
    }

    @Test
    public void setAnalyticsStartsFlurryOnlyForItsName() {
        // Neither array starts Flurry, not even one with "flurry" followed by another name; among
        // these inputs only the one-element {"flurry"} below does.
        new SdkController().setAnalytics(new String[]{"other"}, activity);
        new SdkController().setAnalytics(new String[]{"flurry", "other"}, activity);
        assertEquals(Collections.emptyList(), flurryLog());
        // An empty array fails with an index error and a null name with a NullPointerException, so
        // callers must pass at least one non-null name.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> new SdkController().setAnalytics(new String[0], activity));
        assertThrows(NullPointerException.class, () -> new SdkController().setAnalytics(new String[]{null}, activity));

        new SdkController().setAnalytics(new String[]{"flurry"}, activity);
        // Exactly one init line, carrying the configured key text.
        assertEquals(Collections.singletonList("init YOUR_FLURRY_API_KEY"), flurryLog());
    }

    @Test
    public void eventsBecomeFlurryEvents() {
        new SdkController().setAnalytics(new String[]{"flurry"}, activity);
        // Drops the init line so that only event lines are compared.
        flurryLog();

        EventGenerator.generateStartLevelEvent("3", "Forest");
        EventGenerator.generateWinLevelEvent("3", "Forest");
        // A null argument is joined as the text null, giving level_lose.3.null.
        EventGenerator.generateLevelLoseEvent("3", null);
        EventGenerator.generateButtonClickEvent("play");
        EventGenerator.generateGameOverEvent("cave");
        EventGenerator.generateLootAppendEvent("gold", 5);
        // Joined as name, volume, target: ("7", "shop", 2) becomes loot_consume.7.2.shop.
        EventGenerator.generateLootConsumeEvent("7", "shop", 2);
        EventGenerator.generateStartSceneEvent(4, "menu");
        EventGenerator.generateInAppPurchaseCanceledEvent("gems");
        EventGenerator.generateInAppPurchaseCompletedEvent("gems");
        EventGenerator.generateInAppPurchaseFailedEvent("gems");
        EventGenerator.generateInAppPurchaseRefundedEvent("gems");
        EventGenerator.generateInAppPurchaseRestoredEvent(true);
        EventGenerator.generateInAppShopButtonClickEvent();
        EventGenerator.generateInAppItemButtonClickEvent("gems", "pack");
        assertEquals(List.of("logEvent level_start.3.Forest", "logEvent level_win.3.Forest", "logEvent level_lose.3.null",
                "logEvent button_click.play", "logEvent game_over.cave", "logEvent loot_append.gold.5",
                "logEvent loot_consume.7.2.shop", "logEvent scene_start.menu.4",
                "logEvent inapp_purchase_cancelled.gems", "logEvent inapp_purchase_completed.gems",
                "logEvent inapp_purchase_failed.gems", "logEvent inapp_purchase_refunded.gems",
                "logEvent inapp_purchase_restored.true", "logEvent inapp_shop_button_click",
                "logEvent inapp_item_button_click.gems.pack"), flurryLog());

        // Events that flurry leaves with empty bodies send nothing.
        EventGenerator.generateAppInfoEvent("{}");
        EventGenerator.generateAppInstallEvent();
        EventGenerator.generateAppStartEvent("cold");
        EventGenerator.generateDeviceInfoEvent("{}");
        EventGenerator.generateGeoInfoEvent("{}");
        EventGenerator.generateEndTimedEvent("t");
        EventGenerator.generateLogEvent("l");
        EventGenerator.generateLogTimedEvent("t", Collections.emptyMap());
        assertEquals(Collections.emptyList(), flurryLog());
    }

    @Test
    public void customEventsCarryTheirNameAndParameters() {
        new SdkController().setAnalytics(new String[]{"flurry"}, activity);
        flurryLog();

        // The custom_event_name value plus a dot becomes the event name and the remaining fields
        // become the parameters, so this call logs bonus. with {coins=5}.
        EventGenerator.generateCustomEvent("{\"custom_event_name\":\"bonus\",\"coins\":\"5\"}");
        assertEquals(List.of("logEvent bonus. {coins=5}"), flurryLog());
        // Without the name key every field is a parameter.
        EventGenerator.generateCustomEvent("{\"coins\":\"5\"}");
        assertEquals(List.of("logEvent custom {coins=5}"), flurryLog());
        // Only the name: no keys remain, so no parameters.
        EventGenerator.generateCustomEvent("{\"custom_event_name\":\"bonus\"}");
        assertEquals(List.of("logEvent bonus. {}"), flurryLog());
        // Unparsable JSON still logs under the plain name.
        EventGenerator.generateCustomEvent("not json");
        assertEquals(List.of("logEvent custom {}"), flurryLog());

        Map<String, String> params = new LinkedHashMap<>();
        params.put("mode", "hard");
        // The map overload logs under custom with the map itself as the parameters.
        EventGenerator.generateCustomEvent(params);
        assertEquals(List.of("logEvent custom {mode=hard}"), flurryLog());
    }
}
