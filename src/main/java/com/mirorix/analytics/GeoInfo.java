/*
 * Holds the device's last known network location and its reverse-geocoded address in one shared,
 * lazily created instance. getLastLocation reads the location and geocodes it on a new worker
 * thread. Once both succeed it caches the result, and later calls answer at once on the caller's
 * thread. The listener is called in every case, even when no location is known or geocoding fails;
 * the getters then report "0.0" coordinates and empty strings. getJSON builds on getLastLocation
 * to deliver coordinates, accuracy and country as JSON.
 */
package com.mirorix.analytics;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class GeoInfo {

    /**
     * Created by the first getGeoInfo call and reused afterwards, together with the context given
     * on that first call.
     */
    private static GeoInfo geoInfo;
    private Address address;
    private Context context;
    private String adminArea;
    private String countryCode;
    private String countryName;
    private String fullAddress;
    private String locality;
    private String postalCode;
    private float accuracy;
    private double latitude;
    private double longitude;
    /**
     * Written only after every location and address field is set, so a thread that reads true also
     * sees those values.
     */
    private volatile boolean haveLastLocation;

    private GeoInfo(Context context) {
        this.context = context;
    }

    /**
     * Runs on the worker thread. An IOException from the geocoder, or an IndexOutOfBoundsException
     * when no address is returned, propagates to getLastLocation, which catches it.
     */
    private void getGeoData() throws IOException {
        Geocoder geocoder = new Geocoder(context, Locale.US);
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        address = addresses.get(0);
        adminArea = address.getAdminArea();
        countryCode = address.getCountryCode();
        countryName = address.getCountryName();
        locality = address.getLocality();
        postalCode = address.getPostalCode();
        StringBuilder fullAddressBuilder = new StringBuilder();
        // The bound is inclusive and the index is -1 when there are no lines, which leaves "".
        // Each line is followed by a space, so "1 Main St" and "Springfield" give "1 Main St
        // Springfield ".
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            fullAddressBuilder.append(address.getAddressLine(i)).append(" ");
        }
        fullAddress = fullAddressBuilder.toString();
    }

    public static GeoInfo getGeoInfo(Context context) {
        if (geoInfo == null) {
            geoInfo = new GeoInfo(context);
        }
        return geoInfo;
    }

    public String getAccuracy() {
        return String.valueOf(accuracy);
    }

    public String getAdminArea() {
        return (adminArea != null) ? adminArea : "";
    }

    public String getCountryCode() {
        // Uppercases with the address's own locale once an address is known and with the default
        // locale before that, e.g. "us" becomes "US".
        return (address == null) ? (countryCode != null) ? countryCode.toUpperCase(Locale.getDefault()) : "" : (countryCode != null) ? countryCode.toUpperCase(address.getLocale()) : "";
    }

    public String getCountryName() {
        return (countryName != null) ? countryName : "";
    }

    public String getFullAddress() {
        return (fullAddress != null) ? fullAddress : "";
    }

    /**
     * The listener runs on the worker thread after a fresh lookup, or on the caller's thread when
     * the location is already cached.
     */
    public void getJSON(final JSONListener listener) {
        getLastLocation(new GeoListener() {

            @Override
            public void onGotLastLocation() {
                JSONObject jsonData = new JSONObject();
                try {
                    jsonData.put("latitude", getLatitude());
                    jsonData.put("longitude", getLongitude());
                    jsonData.put("accuracy", getAccuracy());
                    jsonData.put("country_code", getCountryCode());
                    jsonData.put("country_name", getCountryName());
                } catch (JSONException e) {
                    Log.e("SSDLOG-ssd-analytics", "Error", e);
                }
                listener.onGotJSON(jsonData);
            }

        });
    }

    public void getLastLocation(final GeoListener listener) {
        // A cached result is reported synchronously; each call made before the first success
        // starts its own lookup thread.
        if (haveLastLocation) {
            listener.onGotLastLocation();
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        // Uses only the network provider's last known fix; a null result leaves
                        // every field at its default.
                        Location location = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                            accuracy = location.getAccuracy();
                            // If geocoding throws here, the coordinates stay set but the flag
                            // stays false, so the next call repeats the whole lookup.
                            getGeoData();
                            haveLastLocation = true;
                        }
                    } catch (Exception e) {
                        Log.d("SSDLOG-ssd-analytics", "", e);
                    }
                    // Reached after success and failure alike, so callers always get an answer.
                    listener.onGotLastLocation();
                }

            }, "GetLastLocationThread").start();
        }
    }

    /**
     * "0.0" until a location has been read.
     */
    public String getLatitude() {
        return String.valueOf(latitude);
    }

    public String getLocality() {
        return (locality != null) ? locality : "";
    }

    public String getLongitude() {
        return String.valueOf(longitude);
    }

    public String getPostalCode() {
        return (postalCode != null) ? postalCode : "";
    }

    public interface GeoListener {

        void onGotLastLocation();

    }

    public interface JSONListener {

        void onGotJSON(JSONObject json);

    }

}
