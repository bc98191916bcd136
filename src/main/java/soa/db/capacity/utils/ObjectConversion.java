package soa.db.capacity.utils;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Copies a bean into another class by its JSON field names; fields the target lacks are dropped.
 */
public class ObjectConversion {
    private static final Gson GSON = new Gson();

    public static <T> T copy(Object source, Class<T> target) {
        if (source == null) {
            return null;
        }
        return GSON.fromJson(GSON.toJson(source), target);
    }

    public static <T> List<T> copy(List<?> source, Class<T> target) {
        List<T> list = new ArrayList<>();
        if (source != null) {
            for (Object item : source) {
                list.add(copy(item, target));
            }
        }
        return list;
    }
}
