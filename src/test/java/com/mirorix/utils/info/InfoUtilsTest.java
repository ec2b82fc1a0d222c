/*
 * Robolectric tests that check DeviceInfo, AppInfo and GeoInfo against shadowed connectivity,
 * telephony, screen, package and location services. Each test first sets state through Robolectric
 * shadows and then asserts two things: the filled-in result, and the fallback value returned for a
 * null context or missing data. Geocoding goes through the FixedGeocoder shadow, whose static
 * address list the geo test fills and then empties again. Callback-style calls are turned into
 * blocking results through a CompletableFuture, waited on for at most ten seconds.
 */
package com.mirorix.utils.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;

import com.mirorix.FixedGeocoder;

import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The xlarge qualifier gives a screen large enough for isTablet to return true below, and
 * FixedGeocoder stands in for the platform geocoder in every test here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FixedGeocoder.class, qualifiers = "xlarge")
public class InfoUtilsTest {

    /**
     * The Robolectric application context, shared by every call within one test method.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void deviceInfoReadsConnectionTelephonyAndScreen() throws Exception {
        // The shadow connectivity manager starts with a mobile active network; once it is cleared
        // the result is -1, the same as for a null context.
        assertEquals(ConnectivityManager.TYPE_MOBILE, DeviceInfo.getConnectionType(context));
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals(-1, DeviceInfo.getConnectionType(context));
        assertEquals(-1, DeviceInfo.getConnectionType(null));

        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setNetworkOperatorName("Carrier");
        // The operator string is split after three digits, so "24201" gives MCC "242" and MNC
        // "01".
        shadowOf(telephony).setNetworkOperator("24201");
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
        GsmCellLocation cell = new GsmCellLocation();
        // LAC 12 and CID 345 come back unchanged from getLac and getCellId while the phone type is
        // GSM.
        cell.setLacAndCid(12, 345);
        shadowOf(telephony).setCellLocation(cell);
        assertEquals("Carrier", DeviceInfo.getCarrierName(context));
        assertEquals("242", DeviceInfo.getMcc(context));
        assertEquals("01", DeviceInfo.getMnc(context));
        assertEquals(345, DeviceInfo.getCellId(context));
        assertEquals(12, DeviceInfo.getLac(context));
        // With no phone type the cell id is -1, even though a GSM cell location is still set.
        shadowOf(telephony).setPhoneType(TelephonyManager.PHONE_TYPE_NONE);
        assertEquals(-1, DeviceInfo.getCellId(context));
        // An empty operator string has no MNC digits, and getMnc falls back to "0".
        shadowOf(telephony).setNetworkOperator("");
        assertEquals("0", DeviceInfo.getMnc(context));

        assertTrue(DeviceInfo.isTablet(context));
        assertEquals(context.getResources().getDisplayMetrics().widthPixels, DeviceInfo.getScreenWidth(context));
        assertEquals(-1, DeviceInfo.getScreenHeight(null));
        // The locale string uses a hyphen in place of the underscore, so en_US becomes en-US.
        assertEquals(Locale.getDefault().toString().replace('_', '-'), DeviceInfo.getDefaultLocale());

        // The web view agent is read on the main thread only, the advertising id off it only; with
        // no Play services the id is empty.
        assertTrue(DeviceInfo.getWebViewUA(context).length() > 0);
        assertEquals("", DeviceInfo.getAdvertisingId(context));
        // On a background thread getWebViewUA gives an empty string instead of reading the agent.
        CompletableFuture<Object> agentOff = new CompletableFuture<>();
        new Thread(() -> agentOff.complete(DeviceInfo.getWebViewUA(context))).start();
        assertEquals("", agentOff.get(10, TimeUnit.SECONDS));
        CompletableFuture<Object> id = new CompletableFuture<>();
        // The callback form of the advertising id is also empty when Play services are absent.
        DeviceInfo.getAdvertisingId(context, id::complete);
        assertEquals("", id.get(10, TimeUnit.SECONDS));
        CompletableFuture<Object> limited = new CompletableFuture<>();
        DeviceInfo.isLimitAdTrackingEnabled(context, limited::complete);
        // Limit-ad-tracking is reported as false when there is no id to read.
        assertEquals(false, limited.get(10, TimeUnit.SECONDS));
    }

    @Test
    @Config(qualifiers = "+fr")
    public void appInfoReadsThePackage() {
        // The +fr qualifier makes French the app's locale, yet the expected label is the English
        // one.
        assertEquals("bundle2", AppInfo.getAppName(context));
        // The label is read in English without changing the app's own locale.
        assertEquals("fr", context.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals("com.brimevik.bundle2", AppInfo.getPackageName(context));
        assertEquals("1.0", AppInfo.getVersionName(context));
        assertEquals(1, AppInfo.getVersionCode(context));
        // A label given as literal text has no resource: the package manager's label is given.
        ApplicationInfo application = shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).applicationInfo;
        // Clearing labelRes leaves no resource to look up, so the name must come from
        // nonLocalizedLabel.
        application.labelRes = 0;
        application.nonLocalizedLabel = "Literal";
        assertEquals("Literal", AppInfo.getAppName(context));
        assertEquals("", AppInfo.getAppName(null));
        assertEquals(0, AppInfo.getVersionCode(null));
    }

    @Test
    public void geoInfoReportsLocationAndAddressThroughItsCallback() throws Exception {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(48.25);
        location.setLongitude(2.5);
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // A delta of 0 requires the exact latitude that was stored as the last known location.
        assertEquals(48.25, GeoInfo.getLatitude((Location) updateResult(LocationManager.NETWORK_PROVIDER)), 0);

        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        // A disabled provider is reported through onErrorOccurred, not thrown.
        assertEquals("GPS_PROVIDER is disabled", ((Exception) updateResult(LocationManager.GPS_PROVIDER)).getMessage());
        // The passive provider has no stored location, so a null location arrives as an error.
        assertEquals("Location successfully received, but it is null", ((Exception) updateResult("passive")).getMessage());
        assertThrows(Exception.class, () -> GeoInfo.updateLocationData(null, null));
        assertThrows(Exception.class, () -> GeoInfo.updateLocationData(context, null, null));

        Address address = new Address(Locale.US);
        address.setCountryCode("FR");
        address.setPostalCode("75001");
        address.setAddressLine(0, "1 Rue");
        address.setAddressLine(1, "Paris");
        // The address list is static and so outlives this test; the finally block empties it
        // again, so later calls see no match.
        FixedGeocoder.addresses = Collections.singletonList(address);
        try {
            assertEquals("FR", GeoInfo.getCountryCode(context, location));
            assertEquals("75001", GeoInfo.getPostalCode(context, location));
            // No locality was set on the address, so the field reads as empty.
            assertEquals("", GeoInfo.getLocality(context, location));
            // Address lines are joined with a space after each one, so "1 Rue" and "Paris" give "1
            // Rue Paris ".
            assertEquals("1 Rue Paris ", GeoInfo.getFullAddress(context, location));
        } finally {
            FixedGeocoder.addresses = Collections.emptyList();
        }
        // No geocoder match: every address field is empty.
        assertEquals("", GeoInfo.getCountryName(context, location));
        assertEquals("", GeoInfo.getFullAddress(context, location));
        assertEquals("", GeoInfo.getAdminArea(context, null));
        // A null location gives an accuracy of 0.
        assertEquals(0, GeoInfo.getAccuracy(null), 0);
    }

    /** The location or the error that updateLocationData reports for a provider. */
    private Object updateResult(String provider) throws Exception {
        // The future is completed by whichever callback fires, with either a Location or an
        // Exception, so callers cast the result to the type they expect.
        CompletableFuture<Object> result = new CompletableFuture<>();
        GeoInfo.updateLocationData(context, new GeoInfo.Callback() {
            @Override
            public void onLocationDataUpdated(Location location) {
                result.complete(location);
            }

            @Override
            public void onErrorOccurred(Exception ex) {
                result.complete(ex);
            }
        }, provider);
        // If neither callback fires within ten seconds, get throws a TimeoutException and the test
        // fails.
        return result.get(10, TimeUnit.SECONDS);
    }
}
