// Stand-in for the phone's geocoder (android.location.Geocoder, shadowed under Robolectric): answers the address
// of the known place within 30 km of the coordinates asked (the places lie far apart), or none. The places are
// where the seeded projects are; the phone's GPS fix (Phone.start) is at the first one.
package device;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@Implements(Geocoder.class)
public class PhoneGeocoder {
    /** latitude, longitude, province, city, district */
    static final Object[][] PLACES = {
            {31.2331, 121.3959, "上海市", "上海市", "普陀区"},
            {31.3172, 120.6697, "江苏省", "苏州市", "姑苏区"},
            {30.2570, 120.2133, "浙江省", "杭州市", "上城区"},
            {32.0426, 118.7845, "江苏省", "南京市", "秦淮区"},
    };

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        List<Address> found = new ArrayList<>();
        for (Object[] p : PLACES) {
            float[] d = new float[1];
            Location.distanceBetween(latitude, longitude, (double) p[0], (double) p[1], d);
            if (d[0] > 30000 || found.size() >= maxResults) continue;
            Address a = new Address(Locale.CHINA);
            a.setLatitude((double) p[0]);
            a.setLongitude((double) p[1]);
            a.setCountryName("中国");
            a.setAdminArea((String) p[2]);
            a.setLocality((String) p[3]);
            a.setSubLocality((String) p[4]);
            found.add(a);
        }
        return found;
    }
}
