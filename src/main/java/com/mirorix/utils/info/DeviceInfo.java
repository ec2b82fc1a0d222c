/*
 * Collects device, locale, display, hardware, telephony and advertising details from Android
 * system services, Java locale and time zone defaults, files under /proc and /sys, and Google Play
 * services reached through reflection. Most getters that take a Context log an error and return a
 * fixed fallback ("" , -1, 0 or false) when it is null, so callers must treat those values as
 * "unknown". The advertising calls refuse to run on the main thread, while the WebView user agent
 * call refuses to run anywhere else. The asynchronous variants run the blocking lookup on a new
 * thread and hand the result to a Callback. The prepare methods store results in shared volatile
 * fields, and the matching getPrepared methods return null until those background threads have
 * finished.
 */
package com.mirorix.utils.info;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import com.mirorix.utils.Connectivity;
import com.mirorix.utils.Logger;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Has methods for getting different device info */
public class DeviceInfo {
    /**
     * Log tag passed to every Logger call in this class.
     */
    public final static String TAG = "SSDLOG-utils-device-info";

    /**
     * Filled only by prepareAdvertisingId's worker thread; volatile so a value written there is
     * visible to threads calling getPreparedAdvertisingId. It stays null until that thread
     * finishes, and becomes "" if the lookup failed.
     */
    private static volatile String advertisingId = null;
    /**
     * Boxed so that null can mean "not fetched yet"; written only by
     * prepareIsLimitTrackingEnabledFlag's worker thread.
     */
    private static volatile Boolean isLimitAdTrackingEnabled = null;


    /**
     * Blocking lookup: returns "" on a null context, on the main thread, or on any reflection or
     * service failure, and otherwise returns the id string from Play services.
     */
    public static String getAdvertisingId(final Context context) {
        String result = "";

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }
        // main thread check
        if (isThreadIsMain()) {
            Logger.e(TAG, "", new Exception("You must call this method only from NON Main thread"));
            return result;
        }

        // get advertising id
        try {
            // Classes are loaded by name, so this code compiles and runs without Play services; if
            // they are absent, ClassNotFoundException lands in the catch below and "" is returned.
            Class AdvertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Class InfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");

            Method getAdvertisingIdMethod = AdvertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            // getAdvertisingIdInfo is static, so the receiver passed to invoke is null.
            Object adInfoObject = getAdvertisingIdMethod.invoke(null, context);

            Method getIdMethod = InfoClass.getMethod("getId", (Class []) null);
            result = (String)getIdMethod.invoke(adInfoObject, (Object []) null);

        } catch (Exception e) {
            Logger.e(TAG, "Error while getting advertising ID", e);
        }

        // log & return
        Logger.d(TAG, "Advertising id = " + result);
        return result;
    }
    /**
     * Runs the blocking lookup on a new thread, so it is safe to call from the main thread; the
     * callback is invoked on that worker thread with a String, never on the main thread. Bad
     * parameters make it return without calling back.
     */
    public static void getAdvertisingId(final Context context, final Callback callback) {
        // parameters check
        if (context == null || callback == null) {
            Logger.w(TAG, "", new Exception("Incorrect params"));
            return;
        }

        // start new thread for get advertising ID
        new Thread(new Runnable() {
            public void run() {
                String result = getAdvertisingId(context);
                callback.onResult(result);
            }
        }).start();
    }

    public static String getAndroidId(final Context context) {
        String result = "";

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get android id
        result = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // log & return
        Logger.d(TAG, "android id = " + result);
        return result;
    }

    public static String getCarrierName(final Context context) {
        String result = "";

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get carrier name
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        // Stays "" when the telephony service is unavailable.
        if (telephonyManager != null) result = telephonyManager.getNetworkOperatorName();

        // return
        return result;
    }

    /**
     * Returns -1 for a null context, a missing telephony service, a non-GSM phone, or when there
     * is no cell location.
     */
    public static int getCellId(final Context context) {
        int result = -1;

        // param check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get cellId
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager == null) {
            return result;
        }
        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_GSM:
                // On a GSM phone the generic CellLocation is cast to its GSM subtype to read the
                // cell id.
                GsmCellLocation loc = (GsmCellLocation)telephonyManager.getCellLocation();
                if (loc != null) result = loc.getCid();
                break;
            default:
                break;
        }

        // return
        return result;
    }

    /**
     * Returns the NetworkInfo type constant of the current network, or -1 when no network info is
     * available.
     */
    public static int getConnectionType(final Context context) {
        int result = -1;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get connection type
        NetworkInfo ni = Connectivity.getNetworkInfo(context);
        if (ni != null) {
            result = ni.getType();
            Logger.d(TAG, "Connection type = " + result);
        } else {
            Logger.w(TAG, "Connection not available!");
        }

        // return
        return result;
    }

    public static String getDefaultCountryCode() {
        String result = "";

        // get country code
        result = Locale.getDefault().getCountry();

        // log & return
        Logger.d(TAG, "Default country code = " + result);
        return result;
    }

    public static String getDefaultCountryName() {
        String result = "";

        // get country name
        result = Locale.getDefault().getDisplayCountry(Locale.US);

        // log & return
        Logger.d(TAG, "Default country name = " + result);
        return result;
    }

    public static String getDefaultISO3CountryCode() {
        String result = "";

        // get country ISO3
        result = Locale.getDefault().getISO3Country();

        // log & return
        Logger.d(TAG, "Default ISO3 country code = " + result);
        return result;
    }

    public static String getDefaultISO3Language() {
        String result = "";

        // get seetings language ISO3
        result = Locale.getDefault().getISO3Language();

        // log & return
        Logger.d(TAG, "Default ISO3 language = " + result);
        return result;
    }

    public static String getDefaultLanguage() {
        String result = "";

        // get settings language
        result = Locale.getDefault().getLanguage();

        // log & return
        Logger.d(TAG, "Default language = " + result);
        return result;
    }

    /**
     * Locale.toString joins parts with underscores, so "en_US" is returned as "en-US".
     */
    public static String getDefaultLocale() {
        String result = "";

        // get default locale
        result = Locale.getDefault().toString();
        result = result.replace("_", "-");

        // log & return
        Logger.d(TAG, "Default locale = " + result);
        return result;
    }

    /**
     * Returns -1 as the "unknown" value for a null context; otherwise the display scale factor,
     * e.g. 2.0 on a 320 dpi screen.
     */
    public static float getDensity(final Context context) {
        float result = -1;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get density
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        result = displayMetrics.density;

        // return
        return result;
    }

    public static int getDensityDpi(final Context context) {
        int result = -1;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get density DPI
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        result = displayMetrics.densityDpi;

        // return
        return result;
    }

    public static int getDeviceApiVersion() {
        int result = Build.VERSION.SDK_INT;

        // log & return
        Logger.d(TAG, "Device API version = " + result);
        return result;
    }

    public static String getDeviceManufacture() {
        String result = "";

        // get device manufactured
        result = Build.MANUFACTURER;

        // log
        Logger.d(TAG, "Device manufacturer = " + result);
        return result;
    }

    public static String getDeviceModel() {
        String result = "";

        // get device model
        result = Build.MODEL;

        // log & return
        Logger.d(TAG, "Device model = " + result);
        return result;
    }

    public static String getDeviceOsVersion() {
        String result = "";

        // get os version
        result = Build.VERSION.RELEASE;

        // log & return
        Logger.d(TAG, "Device os version = " + result);
        return result;
    }

    public static String getDeviceProduct() {
        String result = "";

        // get product name
        result = Build.PRODUCT;

        // log & return
        Logger.d(TAG, "Device product = " + result);
        return result;
    }

    /**
     * Reads Build.SERIAL through reflection; because SERIAL is a static field, the argument passed
     * to Field.get is ignored. Any failure leaves "".
     */
    public static String getDeviceSerial() {
        String result = "";

        try {
            Field field = Build.class.getDeclaredField("SERIAL");
            result = (String)field.get(String.class);
        } catch (Exception e) {
            Logger.e(TAG, "Error occurred while getting device serial number", e);
        }

        // log & return
        Logger.d(TAG, "Device serial number = " + result);
        return result;
    }

    public static String getDeviceTimeZoneId() {
        String result = "";

        // get timezone ID
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) result = tz.getID();

        // log & return
        Logger.d(TAG, "Device timezone ID = " + result);
        return result;
    }

    /**
     * Returns null only when there is no default time zone, and the text "null" when the formatted
     * offset is not the expected five characters.
     */
    public static String getDeviceTimeZoneOffset() {
        String result = null;

        // get timezone Offset
        SimpleDateFormat sdf = new SimpleDateFormat("Z", Locale.getDefault());
        TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            sdf.setTimeZone(tz);
            result = sdf.format(new Date());
        }


        // prepare to SSD format (+09:00)
        if (result != null) {
            // A five-character value without a colon is split after the sign and hour digits:
            // "+0900" becomes "+09:00" and "-0530" becomes "-05:30".
            if (result.contains(":") || result.length() != 5) {
                result = "null";
            } else {
                result = result.substring(0, 3) + ":" + result.substring(3, 5);
            }
        }

        // return
        return result;
    }

    /**
     * Same GSM-only path as getCellId, but reads the location area code; -1 means unknown.
     */
    public static int getLac(final Context context) {
        int result = -1;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get lac
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager == null) {
            return result;
        }
        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_GSM:
                GsmCellLocation loc = (GsmCellLocation)telephonyManager.getCellLocation();
                if (loc != null) result = loc.getLac();
                break;
            default:
                break;
        }

        // return
        return result;
    }

    /**
     * Each line of time_in_state holds a frequency and the time spent at it. Only frequencies with
     * nonzero time count, and the largest of them is kept after dividing by 1000, so "1800000
     * 5230" gives 1800. The method returns 0 if the file cannot be read or no frequency was ever
     * used.
     */
    public static int getMaxCPUFreq() {
        int result = 0;

        try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {
            String line;
            while ((line = reader.readLine()) != null)
            {
                String[] pair = line.split("\\s+");
                assert pair.length == 2;

                if (Integer.parseInt(pair[1]) > 0)
                {
                    int cpuFreq = Integer.parseInt(pair[0]) / 1000;
                    if (cpuFreq > result) result = cpuFreq;
                }
            }

            return result;
        }
        catch (IOException error)
        {
            Logger.e(TAG, "", error);
            return result;
        }
    }

    /**
     * Country code from the network operator, falling back to the resource configuration.
     */
    public static String getMcc(final Context context) {
        String result = "";

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get mcc
        String networkOperator = getNetworkOperator(context);
        // The operator string is the MCC followed by the MNC, e.g. "310260"; its first three
        // digits, "310", are the MCC. Strings of four characters or fewer are ignored.
        if (networkOperator.length() > 4) {
            result = networkOperator.substring(0, 3);
        }
        if (result.length() ==0 ) {
            // The configuration value is an int, so it is appended as decimal text, e.g. 310
            // becomes "310".
            result = result + context.getResources().getConfiguration().mcc;
        }


        // return
        return result;
    }

    public static String getMnc(final Context context) {
        String result = "";

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get mnc
        String networkOperator = getNetworkOperator(context);
        if (networkOperator.length() > 4) {
            // Everything after the three MCC digits is the MNC, so "310260" gives "260" and
            // "23415" gives "15".
            result = networkOperator.substring(3);
        }
        if (result.length() ==0 ) {
            // Taken from the integer configuration value, so leading zeros are lost: an MNC of 01
            // gives "1".
            result = result + context.getResources().getConfiguration().mnc;
        }

        // return
        return result;
    }

    /**
     * Returns "" for a null context or a missing telephony service; otherwise the operator's
     * numeric MCC+MNC string that getMcc and getMnc split.
     */
    public static String getNetworkOperator(final Context context) {
        String result = "";

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get network operator
        TelephonyManager telephonyManager = ((TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE));
        if (telephonyManager != null) result = telephonyManager.getNetworkOperator();

        // return
        return result;
    }

    /**
     * Counts entries named cpu plus digits, so cpu0 to cpu7 give 8, while cpufreq and cpuidle are
     * excluded. Any exception, including listFiles returning null, yields 0.
     */
    public static int getNumCores() {
        try {
            // Get directory containing CPU info
            File dir = new File("/sys/devices/system/cpu/");
            // Filter to only list the devices we care about
            File[] files = dir.listFiles(new FileFilter() {
                public boolean accept(File pathname) {
                    //Check if filename is "cpu", followed by a number
                    return Pattern.matches("cpu[0-9]+", pathname.getName());
                }
            });

            // Return the number of cores (virtual CPU devices)
            return files.length;
        } catch(Exception e) {
            // Default to return 0 cores
            return 0;
        }
    }

    /**
     * The fallback 0 for a null context matches Configuration.ORIENTATION_UNDEFINED.
     */
    public static int getOrientation(final Context context) {
        int result = 0;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get orientation
        Configuration config = context.getResources().getConfiguration();
        result = config.orientation;

        // return
        return result;
    }

    /**
     * Returns null until prepareAdvertisingId's thread has stored a value, so call
     * prepareAdvertisingId early and treat null as "not ready".
     */
    public static String getPreparedAdvertisingId() {
        return advertisingId;
    }

    /**
     * Returns null until prepareIsLimitTrackingEnabledFlag's thread has stored the flag.
     */
    public static Boolean getPreparedIsLimitAdTrackEnabledFlag() {
        return isLimitAdTrackingEnabled;
    }

    public static int getScreenHeight(final Context context) {
        int result = -1;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get screen resolution
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        result = metrics.heightPixels;

        // return
        return result;
    }

    public static int getScreenWidth(final Context context) {
        int result = -1;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // get screen resolution
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        result = metrics.widthPixels;

        // return
        return result;
    }

    public static long getSystemTime() {
        return System.currentTimeMillis();
    }

    public static String getSystemUserAgent() {
        String result = "";

        // get system user agent
        result = System.getProperty("http.agent");

        // log & return
        Logger.d(TAG, "System UA = " + result);
        return result;
    }

    /**
     * Returns total memory in megabytes: the last number on the first meminfo line (kB) is divided
     * by 1024 and truncated. For example, "MemTotal: 3809112 kB" gives 3719.8, which becomes 3719.
     * Any read or parse failure returns 0.
     */
    public static int getTotalRAM()
    {
        RandomAccessFile reader = null;
        String load;
        double totRam = 0;
        Pattern p;
        try
        {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
            // Get the Number value from the string
            p = Pattern.compile("(\\d+)");
            Matcher m = p.matcher(load);
            String value = "";
            // Keeps only the last digit run on the line, which is the size value.
            while (m.find())
            {
                value = m.group(1);
            }
            reader.close();
            totRam = Double.parseDouble(value);
            totRam = totRam / 1024;
        }
        catch (Exception readError)
        {
            Logger.d(TAG, "", readError);
        }
        finally
        {
            if (reader != null)
            {
                try
                {
                    reader.close();
                }
                catch (Exception e)
                {
                    Logger.d(TAG, "", e);
                }
            }
        }
        return (int)totRam;
    }

    /**
     * WebView must be created on the main thread, so calls from other threads are rejected and
     * return "".
     */
    public static String getWebViewUA(final Context context) {
        String result = "";

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // check if method called not from Main thread
        if (!isThreadIsMain()) {
            Logger.e(TAG, "", new Exception("You must call this method only from Main thread"));
            return result;
        }

        // get webview ua
        WebView webView = new WebView(context);
        result = webView.getSettings().getUserAgentString();
        // The temporary WebView is used only to read its settings and is destroyed right away.
        webView.destroy();

        // log & return
        Logger.d(TAG, "WebView useragent = " + result);
        return result;
    }

    /**
     * Same threading as the advertising-id callback variant: runs on a new thread and passes a
     * Boolean to the callback on that thread.
     */
    public static void isLimitAdTrackingEnabled(final Context context, final Callback callback) {
        // parameters check
        if (context == null || callback == null) {
            Logger.w(TAG, "", new Exception("Incorrect params"));
            return;
        }

        // start new thread for get limit tracking enabled flag
        new Thread(new Runnable() {
            public void run() {
                Boolean result = isLimitAdTrackingEnabled(context);
                callback.onResult(result);
            }
        }).start();
    }

    /**
     * Blocking lookup of the limit-ad-tracking flag; false is returned both when tracking is not
     * limited and on any failure, so the two cases cannot be told apart.
     */
    public static boolean isLimitAdTrackingEnabled(final Context context) {
        boolean result = false;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }
        // main thread check
        if (isThreadIsMain()) {
            Logger.e(TAG, "", new Exception("You must call this method only from NON Main thread"));
            return result;
        }

        // get limit tracking enabled flag
        try {
            Class AdvertisingIdClientClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Class InfoClass = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient$Info");

            Method getAdvertisingIdMethod = AdvertisingIdClientClass.getMethod("getAdvertisingIdInfo", Context.class);
            Object adInfoObject = getAdvertisingIdMethod.invoke(null, context);

            Method isLimitAdTrackingEnabledMethod = InfoClass.getMethod("isLimitAdTrackingEnabled", (Class []) null);
            // The reflected method returns a Boolean, which is unboxed into result.
            result = (Boolean)isLimitAdTrackingEnabledMethod.invoke(adInfoObject, (Object []) null);
        } catch (Exception e) {
            Logger.e(TAG, "Error while getting LIMIT TRACKING ENABLED flag", e);
        }

        // log & return
        Logger.d(TAG, "isLimitAdTrackingEnabled flag = " + result);
        return result;
    }

    /**
     * The screen size bits are ordered small < normal < large < xlarge, so large and xlarge
     * screens both count as a tablet. A null context gives false.
     */
    public static boolean isTablet(final Context context) {
        boolean result = false;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
        } else {
            if((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
                result = true;
            }
        }

        // return
        return result;
    }
    /**
     * A thread with no Looper gets null from myLooper, which never equals the main looper, so
     * plain worker threads report false.
     */
    public static boolean isThreadIsMain() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isTouchSupport(final Context context) {
        boolean result = false;

        // parameter check
        if (context == null) {
            Logger.e(TAG, "", new Exception("Context must not be null"));
            return result;
        }

        // check touch
        PackageManager pmr = context.getPackageManager();
        result = pmr.hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);

        // return
        return result;
    }

    /**
     * Fire-and-forget: starts a thread that fills advertisingId. A null context is not checked
     * here, because getAdvertisingId turns it into "".
     */
    public static void prepareAdvertisingId(final Context context) {
        // start new thread
        new Thread(new Runnable() {
            public void run() {
                // request advertising id
                advertisingId = getAdvertisingId(context);
                Logger.d(TAG, "AdvertisingId successfully received = " + advertisingId);
            }
        }).start();
    }

    /**
     * Fire-and-forget fill of isLimitAdTrackingEnabled; afterwards the field is never null, only
     * true or false.
     */
    public static void prepareIsLimitTrackingEnabledFlag(final Context context) {
        // start new thread
        new Thread(new Runnable() {
            public void run() {
                // request limit tracking enabled flag
                isLimitAdTrackingEnabled = isLimitAdTrackingEnabled(context);
                Logger.d(TAG, "isLimitAdTrackingEnabled flag successfully received = " + String.valueOf(isLimitAdTrackingEnabled));
            }
        }).start();
    }


    /**
     * Receives a String from getAdvertisingId or a Boolean from isLimitAdTrackingEnabled, always
     * on a background thread.
     */
    public interface Callback {
        void onResult(Object data);
    }
}
