/*
 * Static helpers read values from an android Location directly, or reverse-geocode it into an
 * Address and return one of its fields. On null input they log a warning and return 0 or ""
 * instead of throwing. Each address getter runs its own Geocoder lookup through getAddress, so
 * reading several fields means several lookups, and any IOException from the geocoder reaches the
 * caller. updateLocationData checks its arguments on the calling thread. It then starts a
 * background thread that reads the provider's last known fix and reports it, or any failure,
 * through Callback on that thread.
 */
package com.mirorix.utils.info;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.mirorix.utils.Logger;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class GeoInfo {

    /**
     * Log tag used by every log call in this class.
     */
    public static final String TAG = "SSDLOG-utils-geo-info";

    @SuppressWarnings("unused")
    public static float getAccuracy(Location location) {
        // A null location gives 0, which the caller cannot tell apart from a real reading of 0.
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        } else {
            Logger.d(TAG, "Accuracy = " + location.getAccuracy());
            return location.getAccuracy();
        }
    }

    @SuppressWarnings("unused")
    public static String getAdminArea(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        } else {
            Address address = getAddress(context, location);
            Logger.d(TAG, "Admin area = " + address.getAdminArea());
            // Address fields are null when the geocoder does not know them; they are mapped to ""
            // so callers never get null.
            return address.getAdminArea() == null ? "" : address.getAdminArea();
        }
    }

    @SuppressWarnings("unused")
    public static double getAltitude(Location location) {
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        } else {
            Logger.d(TAG, "Altitude = " + location.getAltitude());
            return location.getAltitude();
        }
    }

    @SuppressWarnings("unused")
    public static float getBearing(Location location) {
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        } else {
            Logger.d(TAG, "Bearing = " + location.getBearing());
            return location.getBearing();
        }
    }

    @SuppressWarnings("unused")
    public static String getCountryCode(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        } else {
            Address address = getAddress(context, location);
            Logger.d(TAG, "Country code = " + address.getCountryCode());
            return address.getCountryCode() == null ? "" : address.getCountryCode();
        }
    }

    @SuppressWarnings("unused")
    public static String getCountryName(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        } else {
            Address address = getAddress(context, location);
            Logger.d(TAG, "Country name = " + address.getCountryName());
            return address.getCountryName() == null ? "" : address.getCountryName();
        }
    }

    @SuppressWarnings("unused")
    public static String getFullAddress(Context context, Location location) throws IOException {
        // Gives "" when context or location is null.
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        } else {
            Address address = getAddress(context, location);
            // Lines are joined with one space each, so the result keeps a trailing space: lines "1
            // Main St" and "Springfield" give "1 Main St Springfield ". With no lines the index is
            // -1, the loop does not run and the result is "".
            StringBuilder sb = new StringBuilder();
            // getMaxAddressLineIndex() is the index of the last line, so it is inclusive
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                sb.append(address.getAddressLine(i)).append(" ");
            }
            Logger.d(TAG, "Full address = " + sb.toString());
            return sb.toString();
        }
    }

    @SuppressWarnings("unused")
    public static double getLatitude(Location location) {
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        } else {
            Logger.d(TAG, "Latitude = " + location.getLatitude());
            return location.getLatitude();
        }
    }

    @SuppressWarnings("unused")
    public static String getLocality(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        } else {
            Address address = getAddress(context, location);
            Logger.d(TAG, "Locality = " + address.getLocality());
            return address.getLocality() == null ? "" : address.getLocality();
        }
    }

    @SuppressWarnings("unused")
    public static double getLongitude(Location location) {
        if (location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return 0;
        } else {
            Logger.d(TAG, "Longitude = " + location.getLongitude());
            return location.getLongitude();
        }
    }

    @SuppressWarnings("unused")
    public static String getPostalCode(Context context, Location location) throws IOException {
        if (context == null || location == null) {
            Logger.w(TAG, "", new Exception("incorrect params"));
            return "";
        } else {
            Address address = getAddress(context, location);
            Logger.d(TAG, "PostalCode = " + address.getPostalCode());
            return address.getPostalCode() == null ? "" : address.getPostalCode();
        }
    }

    /**
     * Results are requested with Locale.US whatever the device locale is, and only the first match
     * is used. With no match an empty address is given, so the public getters return "".
     */
    private static Address getAddress(Context context, Location location) throws IOException {
        Geocoder coder = new Geocoder(context, Locale.US);
        // Asks for at most one result; this runs the lookup on the calling thread.
        List<Address> addresses = coder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
        return ((addresses == null) || addresses.isEmpty()) ? new Address(Locale.US) : addresses.get(0);
    }

    /**
     * Update location data using the network provider
     */
    @SuppressWarnings("unused")
    public static void updateLocationData(Context context, Callback callback) throws Exception {
        // Delegates with the network provider preselected.
        updateLocationData(context, callback, LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Update location data
     *
     * @param context  context
     * @param callback callback
     * @param provider location provider name
     */
    @SuppressWarnings("unused")
    public static void updateLocationData(Context context, final Callback callback, final String provider) throws Exception {

        // These checks run before any thread is started, so these failures are thrown to the
        // caller and never reach the callback.
        if (context == null) {
            final Exception exception = new Exception("Context must not be null");
            Logger.e(TAG, "", exception);
            throw exception;
        }

        if (callback == null) {
            final Exception exception = new Exception("Callback must not be null");
            Logger.e(TAG, "", exception);
            throw exception;
        }

        if (provider == null) {
            final Exception exception = new Exception("Set the provider");
            Logger.e(TAG, "", exception);
            throw exception;
        }

        // The LocationManager is fetched here on the calling thread and captured by the worker.
        final LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        // Callback methods run on this new thread, not the caller's thread, so callers that touch
        // UI must switch threads themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the network and GPS names get an enabled check; any other provider name
                    // goes straight to getLastKnownLocation.
                    if (provider.equals(LocationManager.NETWORK_PROVIDER)) {
                        if (!locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))
                            throw new Exception("NETWORK_PROVIDER is disabled");
                    } else if (provider.equals(LocationManager.GPS_PROVIDER)) {
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                            throw new Exception("GPS_PROVIDER is disabled");
                    }

                    // Returns the cached last fix and does not request a new one, so it can be
                    // null or old; a SecurityException raised here is caught below and reported.
                    final Location location = locationManager.getLastKnownLocation(provider);
                    Logger.d(TAG, "Location = " + location);

                    // A null fix is turned into an exception so the caller is told through
                    // onErrorOccurred rather than receiving null.
                    if (location == null) {
                        throw new Exception("Location successfully received, but it is null");
                    } else {
                        callback.onLocationDataUpdated(location);
                    }
                } catch (Exception e) {
                    // An exception thrown by onLocationDataUpdated also lands here, so
                    // onErrorOccurred can follow a success call.
                    Logger.e(TAG, "", e);
                    callback.onErrorOccurred(e);
                }
            }
        }, "GetLastLocationThread").start();

    }

    /**
     * Receives the result of updateLocationData on the background thread; each run ends in one of
     * these calls unless the check before the thread starts has already thrown.
     */
    @SuppressWarnings("unused")
    public interface Callback {

        @SuppressWarnings("unused")
        void onLocationDataUpdated(final Location location);

        @SuppressWarnings("unused")
        void onErrorOccurred(final Exception ex);
    }
}
