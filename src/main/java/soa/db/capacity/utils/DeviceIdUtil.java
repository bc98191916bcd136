/*
 * Returns an id for the device: the system ANDROID_ID when it has one, otherwise a random UUID
 * made once and stored in the "device" preferences, so later calls return the same value.
 */
package soa.db.capacity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

public class DeviceIdUtil {

    /** The device's ANDROID_ID; a phone without one gets a random id, kept for later calls. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Covers both a null and an empty ANDROID_ID; only then is the stored fallback used.
        if (id == null || id.length() == 0) {
            SharedPreferences sp = context.getSharedPreferences("device", Context.MODE_PRIVATE);
            id = sp.getString("deviceId", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                // commit() stores the id before returning, so a second call straight after reads
                // this UUID and does not make a new one.
                sp.edit().putString("deviceId", id).commit();
            }
        }
        return id;
    }
}
