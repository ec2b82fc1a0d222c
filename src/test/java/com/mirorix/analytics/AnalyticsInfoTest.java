/*
 * Exercises the analytics info collectors on the Robolectric application context: InAppEventsInfo
 * and its three events, the GeoInfo singleton's location and address lookup, AppInfo's package
 * reading, and DeviceInfo's network, telephony, screen and clock values. Geocoder answers come
 * from the FixedGeocoder shadow, whose static address list is reset before each test, just as the
 * GeoInfo singleton is nulled by reflection. Location results arrive through callbacks on other
 * threads, so the tests wait on a latch or poll with a time limit instead of assuming an order.
 */
package com.mirorix.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.mirorix.FixedGeocoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class)
public class AnalyticsInfoTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void forgetGeoInfo() throws Exception {
        // GeoInfo is a process-wide singleton; each test starts from a new one on its own context.
        java.lang.reflect.Field single = GeoInfo.class.getDeclaredField("geoInfo");
        single.setAccessible(true);
        single.set(null, null);
        // The shadow's address list is static, so it is reset too; otherwise one test's address
        // would carry into the next.
        FixedGeocoder.addresses = Collections.emptyList();
    }

    private void setNetworkLocation() {
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(59.5);
        location.setLongitude(10.25);
        location.setAccuracy(20f);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        Address address = new Address(Locale.US);
        // The code is given in lower case, so the upper-case NO in the geo event shows that the
        // code is upper-cased.
        address.setCountryCode("no");
        address.setCountryName("Norway");
        address.setLocality("Oslo");
        // The address lines are joined with a space after each one, giving "Street 1 Oslo ".
        address.setAddressLine(0, "Street 1");
        address.setAddressLine(1, "Oslo");
        FixedGeocoder.addresses = Collections.singletonList(address);
    }

    @Test
    public void inAppEventsInfoSendsAppDeviceAndGeoEvents() throws Exception {
        setNetworkLocation();
        // The list is synchronized because the geo event is added from its lookup thread while
        // this thread reads the list.
        List<String> calls = Collections.synchronizedList(new ArrayList<>());
        EventsListener recorder = EventGeneratorTest.recorder(calls, false);
        EventGenerator.addAnalyticsListener(recorder);
        try {
            new InAppEventsInfo(context);
            // The app info event comes at once, the device info one from the main looper and the
            // geo one from its lookup thread.
            assertTrue(List.copyOf(calls).stream().anyMatch(call -> call.startsWith("onGenerateAppInfoEvent")));
            // Runs the task that the constructor posted to the main looper, which produces the
            // device info event.
            shadowOf(Looper.getMainLooper()).idle();
            // Polls every 20 ms for at most 10 s; the exact count of three is checked afterwards,
            // so a late or missing event fails the test instead of hanging it.
            long end = System.currentTimeMillis() + 10000;
            while (calls.size() < 3 && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
        } finally {
            EventGenerator.removeAnalyticsListener(recorder);
        }
        assertEquals(3, calls.size());
        JSONObject app = json(calls, "onGenerateAppInfoEvent");
        assertEquals("bundle2", app.getString("app_name"));
        assertEquals("com.brimevik.bundle2", app.getString("package"));
        assertEquals("1.0", app.getString("version"));
        JSONObject device = json(calls, "onGenerateDeviceInfoEvent");
        assertEquals("Android", device.getString("os"));
        // Robolectric's default active network is a mobile one.
        assertEquals(ConnectivityManager.TYPE_MOBILE, device.getInt("connection_type"));
        assertTrue(device.getString("user_agent").length() > 0);
        JSONObject geo = json(calls, "onGenerateGeoInfoEvent");
        assertEquals("59.5", geo.getString("latitude"));
        assertEquals("10.25", geo.getString("longitude"));
        // Values arrive as text of the doubles, so an accuracy of 20f reads as "20.0".
        assertEquals("20.0", geo.getString("accuracy"));
        assertEquals("NO", geo.getString("country_code"));
        assertEquals("Norway", geo.getString("country_name"));
    }

    /**
     * Finds the first recorded call for an event and parses its single argument: for
     * "onGenerateGeoInfoEvent[{...}]", the name and the opening bracket are cut from the front and
     * the closing bracket from the end, leaving the JSON text.
     */
    private static JSONObject json(List<String> calls, String event) throws Exception {
        for (String call : calls) {
            if (call.startsWith(event)) {
                return new JSONObject(call.substring(event.length() + 1, call.length() - 1));
            }
        }
        throw new AssertionError(event + " not in " + calls);
    }

    @Test
    public void geoInfoWithoutLocationReportsZeroAndLooksUpAgainLater() throws Exception {
        // With no last known location the singleton reports 0.0 and an empty country code; once a
        // location is set, a second lookup on the same instance picks it up.
        GeoInfo geo = GeoInfo.getGeoInfo(context);
        awaitLastLocation(geo);
        assertEquals("0.0", geo.getLatitude());
        assertEquals("", geo.getCountryCode());

        setNetworkLocation();
        awaitLastLocation(geo);
        assertEquals("59.5", geo.getLatitude());
        assertEquals("Street 1 Oslo ", geo.getFullAddress());
        assertEquals("Oslo", geo.getLocality());
        // Later contexts are ignored: the singleton keeps the first one.
        assertEquals(geo, GeoInfo.getGeoInfo(new ContextWrapper(context)));
    }

    /**
     * Starts a lookup and waits up to 10 s for its callback; await returns false on timeout, which
     * fails the test.
     */
    private static void awaitLastLocation(GeoInfo geo) throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        geo.getLastLocation(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    @Config(qualifiers = "fr")
    public void appInfoReadsPackageAndFiresCallbackOnEachCall() {
        AppInfo info = new AppInfo(context);
        assertEquals("bundle2", info.getAppName());
        // The label is read in English without changing the app's own locale.
        assertEquals("fr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(1, info.getVersionCode());
        List<JSONObject> fired = new ArrayList<>();
        // The callback fires on every getJSONInfo call, not only the first, so two calls give two
        // objects.
        info.setCallback(fired::add);
        info.getJSONInfo();
        info.getJSONInfo();
        assertEquals(2, fired.size());

        // A label given as literal text has no resource: the package manager's label is used.
        ApplicationInfo application = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        application.labelRes = 0;
        application.nonLocalizedLabel = "Literal";
        info = new AppInfo(context);
        assertEquals("Literal", info.getAppName());
        assertEquals("1.0", info.getVersionName());

        // An unknown package leaves every field empty.
        AppInfo unknown = new AppInfo(new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                // Only the package name changes, so the package manager lookup for it misses.
                return "no.such.app";
            }
        });
        assertEquals("", unknown.getAppName());
        assertEquals("", unknown.getVersionName());
        assertEquals(0, unknown.getVersionCode());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void deviceInfoReadsNetworkTelephonyScreenAndClock() {
        DeviceInfo info = new DeviceInfo(context);
        DeviceInfo.ScreenInfo screen = info.getScreenInfo();
        // xxhdpi has a density factor of 3, so the 360 dp width is 1080 px, and 168 px is 56 dp at
        // that factor.
        assertEquals(1080, screen.getDefaultAMBannerWidth());
        assertEquals(168, screen.getDefaultAMBannerHeight());
        assertEquals(0, info.getDeviceType());

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The operator code is split after three digits: "310260" gives MCC 310 and MNC 260, and
        // the two-digit "31" below gives MCC 0.
        shadowOf(telephony).setNetworkOperator("310260");
        assertEquals("310", info.getMobileInfo().getMcc());
        assertEquals("260", info.getMobileInfo().getMnc());
        shadowOf(telephony).setNetworkOperator("31");
        assertEquals("0", info.getMobileInfo().getMcc());
        // On a CDMA phone the cell id reads as -1.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
        assertEquals(-1, info.getMobileInfo().getCellId());

        assertEquals(ConnectivityManager.TYPE_MOBILE, info.getMobileInfo().getConnectionType());
        // With no active network, the connection type reads as -1.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(-1, info.getMobileInfo().getConnectionType());

        // The default time zone is shared by the whole JVM, so it is restored in finally for later
        // tests.
        TimeZone before = TimeZone.getDefault();
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
            // Kolkata is five and a half hours ahead of UTC, so the offset must keep its minutes:
            // +05:30.
            assertEquals("+05:30", DeviceInfo.getDeviceTimeZoneOffset());
        } finally {
            TimeZone.setDefault(before);
        }
        // Underscores become hyphens, so en_US reads as en-US.
        assertEquals(Locale.getDefault().toString().replace('_', '-'), DeviceInfo.getDefaultLocale());
    }
}
