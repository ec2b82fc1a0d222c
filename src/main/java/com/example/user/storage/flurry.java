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
 * Forwards EventGenerator callbacks to Flurry. Most event names join a fixed prefix and the
 * arguments with dots, and callbacks with empty bodies send nothing.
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
    private String mFluryId = "YOUR_FLURRY_API_KEY";
    private EventsListener eventsListener = new EventsListener() {

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateAppInfoEvent(String oldEventName) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateStartLevelEvent(String levelId, String levelName) {
            // Only the event type goes to logcat; the parameters go to Flurry alone.
            Log.d(flurry.TAG, flurry.LEVEL_START_EVENT_NAME);
            // For example, levelId "3" and levelName "Forest" give "level_start.3.Forest". A null
            // argument appears as the text "null".
            FlurryAgent.logEvent(flurry.LEVEL_START_EVENT_NAME + "." + levelId + "." + levelName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateWinLevelEvent(String levelId, String levelName) {
            Log.d(flurry.TAG, flurry.LEVEL_WIN_EVENT_NAME);
            FlurryAgent.logEvent(flurry.LEVEL_WIN_EVENT_NAME + "." + levelId + "." + levelName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateLevelLoseEvent(String levelId, String levelName) {
            Log.d(flurry.TAG, flurry.LEVEL_LOSE_EVENT_NAME);
            FlurryAgent.logEvent(flurry.LEVEL_LOSE_EVENT_NAME + "." + levelId + "." + levelName);
        }


        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateAppStartEvent(String oldEventName) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateButtonClickEvent(String buttonName) {
            Log.d(flurry.TAG, flurry.BUTTON_CLICK_EVENT_NAME);
            FlurryAgent.logEvent(flurry.BUTTON_CLICK_EVENT_NAME + "." + buttonName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateDeviceInfoEvent(String eventData) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateEndTimedEvent(String eventData) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateGameOverEvent(String stageName) {
            Log.d(flurry.TAG, flurry.GAME_OVER_EVENT_NAME);
            FlurryAgent.logEvent(flurry.GAME_OVER_EVENT_NAME + "." + stageName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateGeoInfoEvent(String eventData) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateAppInstallEvent() {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateLogEvent(String eventName) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateLogEvent(String eventName, Map<String, String> map) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateLogTimedEvent(String eventName) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateLogTimedEvent(String eventName, Map<String, String> map) {
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateLootAppendEvent(String paramsAsString, int paramsAsInt) {
            Log.d(flurry.TAG, flurry.LOOT_APPEND_EVENT_NAME);
            FlurryAgent.logEvent(flurry.LOOT_APPEND_EVENT_NAME + "." + paramsAsString + "." + paramsAsInt);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateLootConsumeEvent(String levelId, String placeName, int paramsAsInt) {
            Log.d(flurry.TAG, flurry.LOOT_CONSUME_EVENT_NAME);
            // The count comes before placeName here, unlike the parameter order: ("7", "shop", 2)
            // gives "loot_consume.7.2.shop".
            FlurryAgent.logEvent(flurry.LOOT_CONSUME_EVENT_NAME + "." + levelId + "." + paramsAsInt + "." + placeName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateStartSceneEvent(int sceneName, String paramsAsString) {
            Log.d(flurry.TAG, flurry.START_SCENE_EVENT_NAME);
            // The scene number comes last: (4, "menu") gives "scene_start.menu.4".
            FlurryAgent.logEvent(flurry.START_SCENE_EVENT_NAME + "." + paramsAsString + "." + sceneName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateInAppPurchaseCanceledEvent(String inAppName) {
            Log.d(flurry.TAG, flurry.IN_APP_PURCHASE_CANCELED_EVENT_NAME);
            FlurryAgent.logEvent(flurry.IN_APP_PURCHASE_CANCELED_EVENT_NAME + "." + inAppName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateInAppPurchaseCompletedEvent(String inAppName) {
            Log.d(flurry.TAG, flurry.IN_APP_PURCHASE_COMPLETED_EVENT_NAME);
            FlurryAgent.logEvent(flurry.IN_APP_PURCHASE_COMPLETED_EVENT_NAME + "." + inAppName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateInAppPurchaseFailedEvent(String inAppName) {
            Log.d(flurry.TAG, flurry.IN_APP_PURCHASE_FAILED_EVENT_NAME);
            FlurryAgent.logEvent(flurry.IN_APP_PURCHASE_FAILED_EVENT_NAME + "." + inAppName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateInAppPurchaseRefundedEvent(String inAppName) {
            Log.d(flurry.TAG, flurry.IN_APP_PURCHASE_REFUNDED_EVENT_NAME);
            FlurryAgent.logEvent(flurry.IN_APP_PURCHASE_REFUNDED_EVENT_NAME + "." + inAppName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateInAppPurchaseRestoredEvent(boolean paramsAsBoolean) {
            Log.d(flurry.TAG, flurry.IN_APP_PURCHASE_RESTORED_EVENT_NAME);
            FlurryAgent.logEvent(flurry.IN_APP_PURCHASE_RESTORED_EVENT_NAME + "." + Boolean.toString(paramsAsBoolean));
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateInAppShopButtonClickEvent() {
            Log.d(flurry.TAG, flurry.IN_APP_SHOP_BUTTON_CLICK_EVENT_NAME);
            FlurryAgent.logEvent(flurry.IN_APP_SHOP_BUTTON_CLICK_EVENT_NAME);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateInAppItemButtonClickEvent(String inAppName, String inAppItemName) {
            Log.d(flurry.TAG, flurry.IN_APP_ITEM_BUTTON_CLICK_EVENT_NAME);
            FlurryAgent.logEvent(flurry.IN_APP_ITEM_BUTTON_CLICK_EVENT_NAME + "." + inAppName + "." + inAppItemName);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateCustomEvent(String customEventName) {
            Log.d(flurry.TAG, flurry.CUSTOM_EVENT);
            Map<String, String> eventParams = new HashMap<>();
            // Starts as "custom" so that a missing name key or unparsable JSON still logs under
            // this name.
            String eventName = flurry.CUSTOM_EVENT;
            try {
                JSONObject json = new JSONObject(customEventName);
                try {
                    // A present name gets a trailing dot:
                    // {"custom_event_name":"bonus","coins":"5"} logs "bonus." with coins=5. The
                    // key is removed so it does not become a parameter.
                    eventName = json.getString("custom_event_name") + ".";
                    json.remove("custom_event_name");
                } catch (Exception e) {
                    // Without the name key, every field is sent as a parameter.
                    Log.d(flurry.TAG, String.valueOf(e));
                }
                // names() returns null when no keys remain; the NullPointerException lands in the
                // outer catch and the event goes out with no parameters.
                JSONArray keys = json.names();
                // A failure partway through leaves the parameters already gathered in the map, and
                // they are still sent.
                for (int i = 0; i < keys.length(); i++) {
                    eventParams.put(keys.getString(i), json.getString(keys.getString(i)));
                }
            } catch (Exception e2) {
                Log.d(flurry.TAG, String.valueOf(e2));
            }
            // Runs after both catches, so an event is logged even when parsing fails entirely.
            FlurryAgent.logEvent(eventName, eventParams);
        }

        @Override // com.mirorix.analytics.EventsListener
        public void onGenerateCustomEvent(Map<String, String> eventParams) {
            Log.d(flurry.TAG, flurry.CUSTOM_EVENT);
            FlurryAgent.logEvent(flurry.CUSTOM_EVENT, eventParams);
        }
    };

    flurry(Activity activity) {
        Log.d(TAG, "init");
        // Flurry is initialised before this instance's listener is registered, so none of its
        // callbacks log to an uninitialised agent.
        FlurryAgent.init(activity, this.mFluryId);
        EventGenerator.addAnalyticsListener(this.eventsListener);
    }
}
