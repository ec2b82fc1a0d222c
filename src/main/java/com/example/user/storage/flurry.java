/*
 * Forwards game analytics events to Flurry. The constructor initialises FlurryAgent with mFluryId
 * and registers eventsListener with EventGenerator. From then on, most callbacks with a body write
 * a debug line under the tag "flurry" and log one Flurry event whose name is a constant joined to
 * the callback's arguments with dots. Some callbacks have empty bodies, so their events are
 * dropped. Custom events arrive either as JSON text, which is parsed into a parameter map, or as a
 * ready-made map.
 */
package com.example.user.storage;

import android.app.Activity;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.mirorix.analytics.EventGenerator;
import com.mirorix.analytics.EventsListener;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Package-private construction means code in this package, such as SdkController, creates
 * instances.
 */
public class flurry {
    public static final String APP_START_EVENT_NAME = "app_start";
    public static final String BUTTON_CLICK_EVENT_NAME = "button_click";
    public static final String CUSTOM_EVENT = "custom";
    public static final String FIELD_INNER_ID = "inner_id";
    private static final int FLURRY_API_KEY_LENGTH = 20;
    public static final String GAME_OVER_EVENT_NAME = "game_over";
    public static final String IN_APP_ITEM_BUTTON_CLICK_EVENT_NAME = "inapp_item_button_click";
    public static final String IN_APP_PURCHASE_CANCELED_EVENT_NAME = "inapp_purchase_cancelled";
    public static final String IN_APP_PURCHASE_COMPLETED_EVENT_NAME = "inapp_purchase_completed";
    public static final String IN_APP_PURCHASE_FAILED_EVENT_NAME = "inapp_purchase_failed";
    public static final String IN_APP_PURCHASE_REFUNDED_EVENT_NAME = "inapp_purchase_refunded";
    public static final String IN_APP_PURCHASE_RESTORED_EVENT_NAME = "inapp_purchase_restored";
    public static final String IN_APP_SHOP_BUTTON_CLICK_EVENT_NAME = "inapp_shop_button_click";
    public static final String LEVEL_LOSE_EVENT_NAME = "level_lose";
    public static final String LEVEL_START_EVENT_NAME = "level_start";
    public static final String LEVEL_WIN_EVENT_NAME = "level_win";
    public static final String LOOT_APPEND_EVENT_NAME = "loot_append";
    public static final String LOOT_CONSUME_EVENT_NAME = "loot_consume";
    public static final String START_SCENE_EVENT_NAME = "scene_start";
    private static final String TAG = "flurry";
    /**
     * Read only by the constructor, which passes it to FlurryAgent.init. No code here changes it.
     */
    private String mFluryId = "YOUR_FLURRY_API_KEY";
    /**
     * Held by this instance and handed to EventGenerator, which invokes its callbacks.
     */
    private EventsListener eventsListener = new EventsListener() {

        @Override
        public void onGenerateAppInfoEvent(String appInfo) {
        }

        @Override
        public void onGenerateStartLevelEvent(String levelId, String levelName) {
            Log.d(TAG, LEVEL_START_EVENT_NAME);
            // For example, levelId "3" and levelName "Forest" give "level_start.3.Forest". String
            // concatenation turns a null argument into "null" instead of throwing.
            FlurryAgent.logEvent(LEVEL_START_EVENT_NAME + "." + levelId + "." + levelName);
        }

        @Override
        public void onGenerateWinLevelEvent(String levelId, String levelName) {
            Log.d(TAG, LEVEL_WIN_EVENT_NAME);
            FlurryAgent.logEvent(LEVEL_WIN_EVENT_NAME + "." + levelId + "." + levelName);
        }

        @Override
        public void onGenerateLevelLoseEvent(String levelId, String levelName) {
            Log.d(TAG, LEVEL_LOSE_EVENT_NAME);
            FlurryAgent.logEvent(LEVEL_LOSE_EVENT_NAME + "." + levelId + "." + levelName);
        }


        // Empty, so app-start events, like the app-info, device, geo, install and end-timed
        // events, never reach Flurry from this listener.
        @Override
        public void onGenerateAppStartEvent(String oldEventName) {
        }

        @Override
        public void onGenerateButtonClickEvent(String buttonName) {
            Log.d(TAG, BUTTON_CLICK_EVENT_NAME);
            // For example, buttonName "play" gives "button_click.play".
            FlurryAgent.logEvent(BUTTON_CLICK_EVENT_NAME + "." + buttonName);
        }

        @Override
        public void onGenerateDeviceInfoEvent(String eventData) {
        }

        @Override
        public void onGenerateEndTimedEvent(String eventData) {
        }

        @Override
        public void onGenerateGameOverEvent(String stageName) {
            Log.d(TAG, GAME_OVER_EVENT_NAME);
            FlurryAgent.logEvent(GAME_OVER_EVENT_NAME + "." + stageName);
        }

        @Override
        public void onGenerateGeoInfoEvent(String eventData) {
        }

        @Override
        public void onGenerateAppInstallEvent() {
        }

        // Both logEvent overloads and both timed overloads are empty, so their map arguments are
        // ignored.
        @Override
        public void onGenerateLogEvent(String eventName) {
        }

        @Override
        public void onGenerateLogEvent(String eventName, Map<String, String> map) {
        }

        @Override
        public void onGenerateLogTimedEvent(String eventName) {
        }

        @Override
        public void onGenerateLogTimedEvent(String eventName, Map<String, String> map) {
        }

        @Override
        public void onGenerateLootAppendEvent(String name, int volume) {
            Log.d(TAG, LOOT_APPEND_EVENT_NAME);
            // The int volume is written in decimal, so "gold" and 50 give "loot_append.gold.50".
            FlurryAgent.logEvent(LOOT_APPEND_EVENT_NAME + "." + name + "." + volume);
        }

        @Override
        public void onGenerateLootConsumeEvent(String levelId, String placeName, int volume) {
            Log.d(TAG, LOOT_CONSUME_EVENT_NAME);
            // Volume comes before placeName, unlike the parameter order. For example, levelId "2",
            // placeName "shop" and volume 5 give "loot_consume.2.5.shop".
            FlurryAgent.logEvent(LOOT_CONSUME_EVENT_NAME + "." + levelId + "." + volume + "." + placeName);
        }

        @Override
        public void onGenerateStartSceneEvent(int sceneId, String sceneName) {
            Log.d(TAG, START_SCENE_EVENT_NAME);
            // sceneName comes before sceneId, so scene 4 named "Menu" gives "scene_start.Menu.4".
            FlurryAgent.logEvent(START_SCENE_EVENT_NAME + "." + sceneName + "." + sceneId);
        }

        @Override
        public void onGenerateInAppPurchaseCanceledEvent(String inAppName) {
            Log.d(TAG, IN_APP_PURCHASE_CANCELED_EVENT_NAME);
            FlurryAgent.logEvent(IN_APP_PURCHASE_CANCELED_EVENT_NAME + "." + inAppName);
        }

        @Override
        public void onGenerateInAppPurchaseCompletedEvent(String inAppName) {
            Log.d(TAG, IN_APP_PURCHASE_COMPLETED_EVENT_NAME);
            FlurryAgent.logEvent(IN_APP_PURCHASE_COMPLETED_EVENT_NAME + "." + inAppName);
        }

        @Override
        public void onGenerateInAppPurchaseFailedEvent(String inAppName) {
            Log.d(TAG, IN_APP_PURCHASE_FAILED_EVENT_NAME);
            FlurryAgent.logEvent(IN_APP_PURCHASE_FAILED_EVENT_NAME + "." + inAppName);
        }

        @Override
        public void onGenerateInAppPurchaseRefundedEvent(String inAppName) {
            Log.d(TAG, IN_APP_PURCHASE_REFUNDED_EVENT_NAME);
            FlurryAgent.logEvent(IN_APP_PURCHASE_REFUNDED_EVENT_NAME + "." + inAppName);
        }

        @Override
        public void onGenerateInAppPurchaseRestoredEvent(boolean success) {
            Log.d(TAG, IN_APP_PURCHASE_RESTORED_EVENT_NAME);
            // Boolean.toString gives "true" or "false", for example
            // "inapp_purchase_restored.true".
            FlurryAgent.logEvent(IN_APP_PURCHASE_RESTORED_EVENT_NAME + "." + Boolean.toString(success));
        }

        @Override
        public void onGenerateInAppShopButtonClickEvent() {
            Log.d(TAG, IN_APP_SHOP_BUTTON_CLICK_EVENT_NAME);
            // There are no arguments, so the event name is the bare constant.
            FlurryAgent.logEvent(IN_APP_SHOP_BUTTON_CLICK_EVENT_NAME);
        }

        @Override
        public void onGenerateInAppItemButtonClickEvent(String inAppName, String inAppItemName) {
            Log.d(TAG, IN_APP_ITEM_BUTTON_CLICK_EVENT_NAME);
            FlurryAgent.logEvent(IN_APP_ITEM_BUTTON_CLICK_EVENT_NAME + "." + inAppName + "." + inAppItemName);
        }

        @Override
        public void onGenerateCustomEvent(String eventData) {
            Log.d(TAG, CUSTOM_EVENT);
            Map<String, String> eventParams = new HashMap<>();
            // Kept when eventData cannot be parsed or has no custom_event_name key.
            String eventName = CUSTOM_EVENT;
            try {
                JSONObject json = new JSONObject(eventData);
                try {
                    // The trailing dot stays in the name. For example,
                    // {"custom_event_name":"boss","hp":"10"} gives the name "boss." with params
                    // {hp=10}. Removing the key keeps it out of the params.
                    eventName = json.getString("custom_event_name") + ".";
                    json.remove("custom_event_name");
                } catch (Exception e) {
                    // A missing name key is only logged. Parsing continues under the name
                    // "custom", and every remaining key becomes a parameter.
                    Log.d(TAG, String.valueOf(e));
                }
                // names() returns null for an empty object, and keys.length() then throws into the
                // outer catch. For example, {"custom_event_name":"x"} becomes empty after the
                // removal and is logged as "x." with no params.
                JSONArray keys = json.names();
                for (int i = 0; i < keys.length(); i++) {
                    // getString coerces non-string values, so a number 10 is stored as "10".
                    eventParams.put(keys.getString(i), json.getString(keys.getString(i)));
                }
            } catch (Exception e2) {
                // Invalid JSON lands here before any parameter is added.
                Log.d(TAG, String.valueOf(e2));
            }
            // Reached whether or not parsing failed, so a call logs one event even when the map is
            // empty.
            FlurryAgent.logEvent(eventName, eventParams);
        }

        @Override
        public void onGenerateCustomEvent(Map<String, String> eventParams) {
            Log.d(TAG, CUSTOM_EVENT);
            // The map is passed as given under the fixed name "custom". Unlike the JSON overload,
            // no name key is extracted.
            FlurryAgent.logEvent(CUSTOM_EVENT, eventParams);
        }
    };

    flurry(Activity activity) {
        Log.d(TAG, "init");
        // Flurry is initialised before the listener is registered, so EventGenerator can only call
        // back into an initialised FlurryAgent.
        FlurryAgent.init(activity, this.mFluryId);
        EventGenerator.addAnalyticsListener(this.eventsListener);
    }
}
