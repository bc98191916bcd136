/*
 * Keeps one instance that watches every enabled location provider. setAddressCallback stores the
 * callback, checks permission, picks the newest last-known fix and registers for updates. report()
 * delivers each fix to whichever callback is set at that moment. Registered updates keep running
 * until cleareAddressCallback removes the listener.
 */
package soa.db.capacity.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reports where the phone is: the newest last-known fix at once, then each new fix, first as
 * longitude/latitude and then as the address the Geocoder finds for it. Needs the location
 * permission; without it, or with no fix, nothing is reported.
 */
public class LocationUtils {
    /**
     * The single shared instance; getInstance rebuilds it only when the application context
     * differs.
     */
    private static LocationUtils instance;
    private final Context context;
    private final LocationManager locationManager;
    private AddressCallback addressCallback;

    private final LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(@NonNull Location location) {
            report(location);
        }
    };

    private LocationUtils(Context context) {
        // The application context is kept, so the shared instance does not hold an activity alive.
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationUtils getInstance(Context context) {
        // A new application context gives a new instance; the old instance's listener stays
        // registered unless it was cleared first.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    public void setAddressCallback(AddressCallback addressCallback) {
        this.addressCallback = addressCallback;
        // Either fine or coarse permission is enough; with neither, the callback is still stored
        // but no updates are requested.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // getProviders(true) lists only enabled providers, so with every provider off there is no
        // fix and no updates.
        List<String> providers = locationManager.getProviders(true);
        Location best = null;
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);
            // The fix with the largest time wins, whichever provider gave it.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        for (String provider : providers) {
            // A provider reports again only after at least 60000 ms and a move of about 100 m, and
            // delivers on the main thread.
            locationManager.requestLocationUpdates(provider, 60000, 100, locationListener, Looper.getMainLooper());
        }
        // The last-known fix is reported after registering, and only if some provider had one.
        if (best != null) {
            report(best);
        }
    }

    public void cleareAddressCallback() {
        addressCallback = null;
        // Stops every update registered by setAddressCallback; without it the providers keep
        // sending fixes.
        locationManager.removeUpdates(locationListener);
    }

    private void report(Location location) {
        if (addressCallback == null) {
            return;
        }
        // Coordinates go out first, in longitude, latitude order, so the caller gets them even
        // when address lookup fails.
        addressCallback.onGetLocation(location.getLongitude(), location.getLatitude());
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            // The callback is checked again because onGetLocation may have cleared it; only the
            // first address found is passed on.
            if (addresses != null && !addresses.isEmpty() && addressCallback != null) {
                addressCallback.onGetAddress(addresses.get(0));
            }
        } catch (IOException e) {
            // A lookup failure is only logged; the caller has already had the coordinates but gets
            // no address for this fix.
            e.printStackTrace();
        }
    }

    public interface AddressCallback {
        void onGetAddress(Address address);

        void onGetLocation(double lng, double lat);
    }
}
