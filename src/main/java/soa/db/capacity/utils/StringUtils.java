/*
 * Helpers that pull two values from comma-separated key:value text and test a string for null or
 * empty.
 */
package soa.db.capacity.utils;

public class StringUtils {
    /**
     * "k:5,v:'ab'" yields ["5","ab"]: the first part's last character, and the second part after
     * ":" minus two leading and one trailing characters.
     */
    public static String[] stringToArray(String s) {
        String[] ss = s.split(",");
        String before = ss[0];
      String after=before.substring(before.length()-1);
        String before2 =ss[1];
        String after2 =before2.substring(before2.indexOf(":"));
        String after3=after2.substring(2,after2.length()-1);
        ss[0] =after;
        ss[1] =after3;
        return ss;
    }
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
