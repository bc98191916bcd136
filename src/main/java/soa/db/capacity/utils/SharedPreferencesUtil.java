/*
 * Stores and reads single values in one private preferences file, picking the typed accessor from
 * the runtime class of the value or default passed in. A value saved with saveData is read back by
 * getData with the same key and a default of the same wrapper type. logout instead wipes a
 * separate file and opens the login screen.
 */
package soa.db.capacity.utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import soa.db.capacity.activity.LoginActivity;

public class SharedPreferencesUtil {

    /**
     * Shared by saveData and getData so both touch the same file; logout does not use it.
     */
    private static final String FILE_NAME = "save_file_name";

    /**
     * 描述：保存对象的基本类型数据.
     */
    public static void saveData(Context context, String key, Object data) {
        // data must be non-null; any other type, such as a Double, writes nothing, though commit
        // still runs.
        String type = data.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if ("Integer".equals(type)) {
            editor.putInt(key, (Integer) data);
        } else if ("Boolean".equals(type)) {
            editor.putBoolean(key, (Boolean) data);
        } else if ("String".equals(type)) {
            editor.putString(key, (String) data);
        } else if ("Float".equals(type)) {
            editor.putFloat(key, (Float) data);
        } else if ("Long".equals(type)) {
            editor.putLong(key, (Long) data);
        }

        editor.commit();
    }

    /**
     * 描述：获取对象的基本数据类型.
     */
    public static Object getData(Context context, String key, Object defValue) {

        // The default decides the read: getData(ctx, "k", 0) calls getInt, so the default must
        // match the wrapper type used when saving.
        String type = defValue.getClass().getSimpleName();
        SharedPreferences sharedPreferences = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);

        if ("Integer".equals(type)) {
            return sharedPreferences.getInt(key, (Integer) defValue);
        } else if ("Boolean".equals(type)) {
            return sharedPreferences.getBoolean(key, (Boolean) defValue);
        } else if ("String".equals(type)) {
            return sharedPreferences.getString(key, (String) defValue);
        } else if ("Float".equals(type)) {
            return sharedPreferences.getFloat(key, (Float) defValue);
        } else if ("Long".equals(type)) {
            return sharedPreferences.getLong(key, (Long) defValue);
        }

        // Reached only when defValue is none of the five wrappers.
        return null;
    }
    //退出登录
    public static void logout(Context context) {
        // Clears the "Login" file, not FILE_NAME, so values from saveData survive logout.
        SharedPreferences sp = context.getSharedPreferences("Login", context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        context.startActivity(new Intent(context, LoginActivity.class));
    }
}
