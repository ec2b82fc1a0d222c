/*
 * On construction, gathers device, location and app details and forwards each one as a JSON string
 * to EventGenerator, so registered listeners receive device-info, geo-info and app-info events.
 * The timing differs by source. The app-info event fires synchronously inside the constructor, and
 * the device-info event fires once the main looper runs the posted task. The geo event fires on a
 * worker thread, or at once when a location is already cached. Every later call to a public getter
 * fires another event.
 */
package com.mirorix.analytics;

import android.content.Context;

import org.json.JSONObject;

public class InAppEventsInfo {

    DeviceInfo.JSONListener deviceInfoJSONListener = new DeviceInfo.JSONListener() {

        @Override
        public void onGotJSON(JSONObject json) {
            EventGenerator.generateDeviceInfoEvent(json.toString());
        }

    };
    AppInfo.OnCompleteCallback appInfoOnCompleteCallback = new AppInfo.OnCompleteCallback() {

        @Override
        public void onComplete(JSONObject info) {
            EventGenerator.generateAppInfoEvent(info.toString());
        }

    };
    GeoInfo.JSONListener geoInfoJSONListener = new GeoInfo.JSONListener() {

        @Override
        public void onGotJSON(JSONObject json) {
            EventGenerator.generateGeoInfoEvent(json.toString());
        }

    };
    private AppInfo appInfo;
    private DeviceInfo deviceInfo;
    private GeoInfo geoInfo;

    public InAppEventsInfo(Context context) {
        deviceInfo = new DeviceInfo(context);
        geoInfo = GeoInfo.getGeoInfo(context);
        appInfo = new AppInfo(context);
        // The callback must be set before getAppInfo runs, or the constructor's call would build
        // the JSON without firing the app-info event.
        appInfo.setCallback(appInfoOnCompleteCallback);
        getDeviceInfo();
        getGeoInfo();
        getAppInfo();
    }

    public String getAppInfo() {
        return appInfo.getJSONInfo().toString();
    }

    public void getDeviceInfo() {
        deviceInfo.getJSON(deviceInfoJSONListener);
    }

    public void getGeoInfo() {
        geoInfo.getJSON(geoInfoJSONListener);
    }

}
