// Stand-in backend server (test class path only): building JSON replies from maps and lists (Gson).
package com.evmebex.stub.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Json {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Json() {
    }

    public static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    public static List<Object> list() {
        return new ArrayList<>();
    }

    public static String write(Object value) {
        return GSON.toJson(value);
    }

    /** Parses a JSON object string (or null when it is not one). */
    public static Map<String, Object> readObject(String text) {
        try {
            return GSON.fromJson(text, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Parses a JSON array string (or an empty list when it is not one). */
    public static List<Object> readArray(String text) {
        try {
            List<Object> list = GSON.fromJson(text, new TypeToken<ArrayList<Object>>() { }.getType());
            return list == null ? new ArrayList<>() : list;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
