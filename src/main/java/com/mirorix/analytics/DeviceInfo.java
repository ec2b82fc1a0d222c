/*
 * Collects device facts for analytics. Static helpers read locale, time zone, build and system
 * values. An instance wraps a context, a MobileInfo for telephony and network data, and a
 * ScreenInfo that measures the default display once at construction. getJSON gathers these into
 * one JSON object, posting the work to the main looper because the WebView user agent is read only
 * on the main thread. The listener therefore gets its result later, on the main thread, even when
 * getJSON is called from that thread.
 */
package com.mirorix.analytics;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.webkit.WebView;

import com.mirorix.utils.Connectivity;
import com.mirorix.analytics.utils.Strings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings("WeakerAccess")
public class DeviceInfo {

    /**
     * Backs the instance getters: Android ID, orientation, tablet check, WebView creation and the
     * touch feature lookup.
     */
    private Context context;
    private MobileInfo mobileInfo;
    private ScreenInfo screenInfo;
    private String webViewUserAgent;

    public DeviceInfo(Context context) {
        this.context = context;
        mobileInfo = new MobileInfo(context);
        screenInfo = new ScreenInfo(context);
    }

    /**
     * True only on the main thread; getWebViewUserAgent uses it to decide whether it may create a
     * WebView.
     */
    private boolean checkThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * Returns null, after a debug log, when the settings lookup throws.
     */
    public static String getAndroidId(Context context) {
        String id = null;
        try {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Throwable e) {
            Log.d("SSDLOG-ssd-analytics", "", e);
        }
        return id;
    }

    public static String getDefaultCountryCode() {
        return Locale.getDefault().getCountry();
    }

    public static String getDefaultCountryName() {
        return Locale.getDefault().getDisplayCountry(Locale.US);
    }

    public static String getDefaultISO3CountryCode() {
        return Locale.getDefault().getISO3Country();
    }

    public static String getDefaultISO3Language() {
        return Locale.getDefault().getISO3Language();
    }

    public static String getDefaultLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Underscores become hyphens, e.g. "en_US" becomes "en-US".
     */
    public static String getDefaultLocale() {
        return Locale.getDefault().toString().replace("_", "-");
    }

    public static int getDeviceApiVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getDeviceManufacture() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getDeviceOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceProduct() {
        return Build.PRODUCT;
    }

    /**
     * Reads Build.SERIAL by reflection and returns null, after logging, when the field cannot be
     * read or cast.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceSerial() {
        String serial = null;
        try {
            serial = (String) Build.class.getDeclaredField("SERIAL").get(String.class);
        } catch (Exception e) {
            Log.e("SSDLOG-ssd-analytics", "", e);
        }
        return serial;
    }

    public static String getDeviceTimeZoneId() {
        String id = null;
        TimeZone timeZone = TimeZone.getDefault();
        if (timeZone != null) {
            id = timeZone.getID();
        }
        return id;
    }

    public static String getDeviceTimeZoneOffset() {
        String offset = null;
        // Pattern "Z" gives the numeric offset with sign, such as "+0530" or "-0800".
        SimpleDateFormat dateFormat = new SimpleDateFormat("Z", Locale.getDefault());
        TimeZone timeZone = TimeZone.getDefault();
        if (timeZone != null) {
            dateFormat.setTimeZone(timeZone);
            // Formatting the current instant gives the offset in force right now, daylight saving
            // included.
            offset = dateFormat.format(new Date());
        }
        if (offset != null) {
            // Turns "+hhmm" into "+hh:mm"
            if ((!offset.contains(":")) && (offset.length() == 5)) {
                // Example: "+0530" splits into "+05" and "30", giving "+05:30".
                offset = offset.substring(0, 3) + ":" + offset.substring(3, 5);
            } else {
                // Any other form, such as a value already holding a colon or of another length, is
                // reported as the literal text "null".
                offset = "null";
            }
        }
        return offset;
    }

    public static int getOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    /**
     * Integer division truncates, so 1999 ms gives 1.
     */
    public static long getSystemTimeInSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static String getSystemTimeInSecondsString() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    public static String getSystemUserAgent() {
        return System.getProperty("http.agent");
    }

    public String getAndroidId() {
        return getAndroidId(context);
    }

    /**
     * 1 when isTablet holds, 0 otherwise.
     */
    public int getDeviceType() {
        return isTablet() ? 1 : 0;
    }

    public void getJSON(final JSONListener listener) {
        // The handler targets the main looper whatever thread calls getJSON, so the collection
        // below always runs there.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {

            @Override
            public void run() {
                JSONObject objectData = new JSONObject();
                try {
                    // Because this runs on the main thread, getWebViewUserAgent creates a WebView
                    // rather than returning "".
                    objectData.put("uniq_id", Strings.safe(getAndroidId()));
                    objectData.put("user_agent", Strings.safe(getWebViewUserAgent()));
                    objectData.put("model", Strings.safe(getDeviceModel()));
                    objectData.put("manufacture", Strings.safe(getDeviceManufacture()));
                    objectData.put("os", Strings.safe("Android"));
                    objectData.put("os_version", Strings.safe(getDeviceOsVersion()));
                    objectData.put("locale", Strings.safe(getDefaultLocale()));
                    objectData.put("timezone_offset", Strings.safe(getDeviceTimeZoneOffset()));
                    objectData.put("timezone_id", Strings.safe(getDeviceTimeZoneId()));
                    // Stored as a string of whole seconds, unlike the numeric connection_type,
                    // orientation and type values.
                    objectData.put("system_time", getSystemTimeInSecondsString());
                    objectData.put("carrier_name", Strings.safe(mobileInfo.getCarrierName()));
                    // -1 when the network type could not be read.
                    objectData.put("connection_type", mobileInfo.getConnectionType());
                    objectData.put("orientation", getOrientation());
                    objectData.put("type", getDeviceType());
                } catch (JSONException e) {
                    Log.d("SSDLOG-ssd-analytics", "Error", e);
                }
                // The listener is called even after a JSONException; the object then holds only
                // the keys added before the failure.
                listener.onGotJSON(objectData);
            }

        });
    }

    public MobileInfo getMobileInfo() {
        return mobileInfo;
    }

    public int getOrientation() {
        return getOrientation(context);
    }

    public ScreenInfo getScreenInfo() {
        return screenInfo;
    }

    /**
     * Each main-thread call creates a new WebView and destroys it once the agent is read. Off the
     * main thread it returns "" and logs instead.
     */
    public String getWebViewUserAgent() {
        if (checkThread()) {
            WebView webView = new WebView(context);
            webViewUserAgent = webView.getSettings().getUserAgentString();
            webView.destroy();
        } else {
            webViewUserAgent = "";
            Log.e("SSDLOG-ssd-analytics", "WebView userAgent = null, call this method from ui");
        }
        return webViewUserAgent;
    }

    public boolean isTablet() {
        // Masks the size bits of screenLayout, so large and xlarge layouts count as tablets and
        // small, normal or undefined ones do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public boolean isTouchSupport() {
        PackageManager packageManager = context.getPackageManager();
        // False when no package manager is available.
        return (packageManager != null) && packageManager.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
    }

    /**
     * Fetches the telephony service once; when it is null, the getters return "", -1 or the
     * configuration's codes.
     */
    public static class MobileInfo {

        private TelephonyManager telephonyManager;
        private Context context;

        public MobileInfo(Context context) {
            this.context = context;
            telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        }

        /**
         * -1 when the lookup throws, including when it yields null and the getType call fails.
         */
        public static int getConnectionType(Context context) {
            int type = -1;
            try {
                type = Connectivity.getNetworkInfo(context).getType();
            } catch (Exception e) {
                Log.d("SSDLOG-ssd-analytics", "", e);
            }
            return type;
        }

        public String getCarrierName() {
            return (telephonyManager != null) ? telephonyManager.getNetworkOperatorName() : "";
        }

        public int getCellId() {
            int cellId = -1;
            // Cell id and LAC are read only on GSM phones with a known cell location; otherwise
            // both report -1.
            if ((telephonyManager != null) && (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)) {
                GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                if (cellLocation != null) {
                    cellId = cellLocation.getCid();
                }
            }
            return cellId;
        }

        public int getConnectionType() {
            return getConnectionType(context);
        }

        public int getLac() {
            int lac = -1;
            if ((telephonyManager != null) && (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM)) {
                GsmCellLocation cellLocation = (GsmCellLocation) telephonyManager.getCellLocation();
                if (cellLocation != null) {
                    lac = cellLocation.getLac();
                }
            }
            return lac;
        }

        /**
         * Example: operator "310260" gives "310". Operators of four characters or fewer, ""
         * included, fall back to the configuration's mcc as a decimal string.
         */
        public String getMcc() {
            String mcc = null;
            String networkOperator = getNetworkOperator();
            if (networkOperator.length() > 4) {
                mcc = networkOperator.substring(0, 3);
            }
            return (mcc == null) ? Integer.toString(context.getResources().getConfiguration().mcc) : mcc;
        }

        public String getMnc() {
            String mnc = null;
            String networkOperator = getNetworkOperator();
            if (networkOperator.length() > 4) {
                // Takes everything after the first three digits, so both two- and three-digit
                // codes work: "310260" gives "260" and "26201" gives "01".
                mnc = networkOperator.substring(3);
            }
            return (mnc == null) ? Integer.toString(context.getResources().getConfiguration().mnc) : mnc;
        }

        public String getNetworkOperator() {
            return (telephonyManager != null) ? telephonyManager.getNetworkOperator() : "";
        }

    }

    /**
     * Values are captured once in the constructor, so a later rotation or display change is not
     * reflected.
     */
    public static class ScreenInfo {

        private float density;
        private int densityDpi;
        private int defaultAMBannerHeight;
        private int defaultAMBannerWidth;
        private int screenHeight;
        private int screenWidth;

        public ScreenInfo(Context context) {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
            screenHeight = metrics.heightPixels;
            density = metrics.density;
            densityDpi = metrics.densityDpi;
            // The width is the shorter screen side and the height is scaled by 50/320 with integer
            // division. For 1080 x 1920, the width is 1080 and the height is 54000 / 320 = 168.
            defaultAMBannerWidth = ((screenWidth <= screenHeight) ? screenWidth : screenHeight);
            defaultAMBannerHeight = defaultAMBannerWidth * 50 / 320;
        }

        public int getDefaultAMBannerHeight() {
            return defaultAMBannerHeight;
        }

        public int getDefaultAMBannerWidth() {
            return defaultAMBannerWidth;
        }

        public float getDensity() {
            return density;
        }

        public int getDensityDpi() {
            return densityDpi;
        }

        public int getScreenHeight() {
            return screenHeight;
        }

        public int getScreenWidth() {
            return screenWidth;
        }

    }

    /**
     * Receives the object built by getJSON, on the main thread.
     */
    public interface JSONListener {

        void onGotJSON(JSONObject json);

    }

}
