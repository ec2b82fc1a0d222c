/*
 * Relays analytics events as plain static calls: each generate method forwards its arguments
 * unchanged to the same-named callback of every registered EventsListener. Listeners can be added
 * or removed from any thread. The dispatch methods are synchronized on the class, so two events
 * never reach listeners at once. A listener that blocks delays events from every other thread,
 * while one that raises another event from its callback re-enters on the same thread without
 * waiting. An exception thrown by a listener escapes to the caller, and the listeners after it
 * miss that event.
 */
package com.mirorix.analytics;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class EventGenerator {

    public static final String FIELD_INAPP_ITEM_ID = "inapp_item_id";
    public static final String FIELD_MODE = "mode";
    public static final String FIELD_NAME = "name";
    public static final String FIELD_RESULT = "result";
    public static final String FIELD_TARGET = "target";
    public static final String FIELD_VOLUME = "volume";

    /**
     * The set keeps insertion order and holds each listener once. Each dispatch iterates a snapshot,
     * so listeners added or removed meanwhile, on any thread or from a callback, take effect from
     * the next event on.
     */
    private static Set<EventsListener> eventsListeners = new CopyOnWriteArraySet<EventsListener>();

    /**
     * Null is ignored, and adding a listener that is already registered changes nothing, so it
     * still gets each event only once.
     */
    public static void addAnalyticsListener(EventsListener listener) {
        if (listener != null) {
            eventsListeners.add(listener);
        }
    }

    /**
     * InAppEventsInfo calls this from AppInfo's callback with the app JSON as a string.
     */
    public synchronized static void generateAppInfoEvent(String appInfo) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateAppInfoEvent(appInfo);
        }
    }

    public synchronized static void generateAppInstallEvent() {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateAppInstallEvent();
        }
    }

    public synchronized static void generateAppStartEvent(String param) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateAppStartEvent(param);
        }
    }

    public synchronized static void generateButtonClickEvent(String buttonId) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateButtonClickEvent(buttonId);
        }
    }

    /**
     * The compiler picks between the two overloads by argument type. A String reaches the
     * one-argument String callback and a map reaches the map callback, while a bare null literal
     * matches both and does not compile.
     */
    public synchronized static void generateCustomEvent(String eventData) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateCustomEvent(eventData);
        }
    }

    public synchronized static void generateCustomEvent(Map<String, String> params) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateCustomEvent(params);
        }
    }

    /**
     * InAppEventsInfo calls this with the device JSON string, on the main thread.
     */
    public synchronized static void generateDeviceInfoEvent(String devInfo) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateDeviceInfoEvent(devInfo);
        }
    }

    public synchronized static void generateEndTimedEvent(String name) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateEndTimedEvent(name);
        }
    }

    public synchronized static void generateGameOverEvent(String gameOverData) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateGameOverEvent(gameOverData);
        }
    }

    /**
     * InAppEventsInfo calls this with the geo JSON string, either from GeoInfo's worker thread or
     * directly on the caller's thread once a location is cached.
     */
    public synchronized static void generateGeoInfoEvent(String info) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateGeoInfoEvent(info);
        }
    }

    public synchronized static void generateInAppItemButtonClickEvent(String price, String itemId) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateInAppItemButtonClickEvent(price, itemId);
        }
    }

    public synchronized static void generateInAppPurchaseCanceledEvent(String productData) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateInAppPurchaseCanceledEvent(productData);
        }
    }

    public synchronized static void generateInAppPurchaseCompletedEvent(String purchase) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateInAppPurchaseCompletedEvent(purchase);
        }
    }

    public synchronized static void generateInAppPurchaseFailedEvent(String error) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateInAppPurchaseFailedEvent(error);
        }
    }

    public synchronized static void generateInAppPurchaseRefundedEvent(String productData) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateInAppPurchaseRefundedEvent(productData);
        }
    }

    /**
     * The boolean reaches listeners unchanged; no event separates a failed restore from a missing
     * one.
     */
    public synchronized static void generateInAppPurchaseRestoredEvent(boolean success) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateInAppPurchaseRestoredEvent(success);
        }
    }

    public synchronized static void generateInAppShopButtonClickEvent() {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateInAppShopButtonClickEvent();
        }
    }

    public synchronized static void generateLevelLoseEvent(String mode, String result) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateLevelLoseEvent(mode, result);
        }
    }

    public synchronized static void generateLogEvent(String name) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateLogEvent(name);
        }
    }

    /**
     * The same map reference goes to every listener in turn, so changes one listener makes to it
     * are seen by the ones after it.
     */
    public synchronized static void generateLogEvent(String name, Map<String, String> params) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateLogEvent(name, params);
        }
    }

    public synchronized static void generateLogTimedEvent(String name) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateLogTimedEvent(name);
        }
    }

    public synchronized static void generateLogTimedEvent(String name, Map<String, String> params) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateLogTimedEvent(name, params);
        }
    }

    /**
     * The volume is passed through without any range check, so zero or negative values reach
     * listeners as given.
     */
    public synchronized static void generateLootAppendEvent(String name, int volume) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateLootAppendEvent(name, volume);
        }
    }

    public synchronized static void generateLootConsumeEvent(String name, String target, int volume) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateLootConsumeEvent(name, target, volume);
        }
    }

    public synchronized static void generateStartLevelEvent(String mode, String target) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateStartLevelEvent(mode, target);
        }
    }

    public synchronized static void generateStartSceneEvent(int id, String title) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateStartSceneEvent(id, title);
        }
    }

    public synchronized static void generateWinLevelEvent(String mode, String target) {
        for (EventsListener listener : eventsListeners) {
            listener.onGenerateWinLevelEvent(mode, target);
        }
    }

    /**
     * Null and unregistered listeners are ignored.
     */
    public static void removeAnalyticsListener(EventsListener listener) {
        if (listener != null) {
            eventsListeners.remove(listener);
        }
    }

}
