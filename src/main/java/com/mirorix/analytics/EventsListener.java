/*
 * Declares one callback for each kind of analytics event; EventGenerator's generateX methods hand
 * their arguments, unchanged and in the same order, to onGenerateX on each registered listener, as
 * the generator tests check for all 27 callbacks.
 */
package com.mirorix.analytics;

import java.util.Map;

/**
 * Receives every event that EventGenerator dispatches; register one with
 * EventGenerator.addAnalyticsListener.
 */
public interface EventsListener {

    void onGenerateAppInfoEvent(String appInfo);

    void onGenerateAppInstallEvent();

    void onGenerateAppStartEvent(String param);

    void onGenerateButtonClickEvent(String buttonId);

    void onGenerateCustomEvent(String eventData);

    void onGenerateCustomEvent(Map<String, String> params);

    void onGenerateDeviceInfoEvent(String devInfo);

    void onGenerateEndTimedEvent(String name);

    void onGenerateGameOverEvent(String gameOverData);

    void onGenerateGeoInfoEvent(String info);

    /**
     * Price comes first, then item id; the Flurry forwarding keeps that order, so ("gems", "pack")
     * becomes inapp_item_button_click.gems.pack.
     */
    void onGenerateInAppItemButtonClickEvent(String price, String itemId);

    void onGenerateInAppPurchaseCanceledEvent(String productData);

    void onGenerateInAppPurchaseCompletedEvent(String purchase);

    void onGenerateInAppPurchaseFailedEvent(String error);

    void onGenerateInAppPurchaseRefundedEvent(String productData);

    void onGenerateInAppPurchaseRestoredEvent(boolean success);

    void onGenerateInAppShopButtonClickEvent();

    void onGenerateLevelLoseEvent(String mode, String result);

    void onGenerateLogEvent(String name);

    void onGenerateLogEvent(String name, Map<String, String> params);

    void onGenerateLogTimedEvent(String name);

    void onGenerateLogTimedEvent(String name, Map<String, String> params);

    void onGenerateLootAppendEvent(String name, int volume);

    /**
     * The Flurry forwarding puts volume before target, so ("7", "shop", 2) becomes
     * loot_consume.7.2.shop.
     */
    void onGenerateLootConsumeEvent(String name, String target, int volume);

    void onGenerateStartLevelEvent(String mode, String target);

    /**
     * The Flurry forwarding puts the title before the id, so (4, "menu") becomes
     * scene_start.menu.4.
     */
    void onGenerateStartSceneEvent(int id, String title);

    void onGenerateWinLevelEvent(String mode, String target);
}
