package cn.bmob.v3;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.ParameterizedType;

/**
 * Stand-in for Bmob's SDK and its cloud, which no registry serves: a small backend that keeps its
 * records on the device, one table per record class, each a JSON array in SharedPreferences.
 * Every answer reaches its listener later on the main thread, never inside the call.
 */
public class Bmob {

    static final Gson GSON = new Gson();
    static final String CURRENT_USER = "_current";
    static SharedPreferences store;

    public static void initialize(Context context, String applicationId) {
        store = context.getApplicationContext().getSharedPreferences("bmob_" + applicationId, Context.MODE_PRIVATE);
    }

    static String tableOf(Class<?> recordClass) {
        return BmobUser.class.isAssignableFrom(recordClass) ? "_User" : recordClass.getSimpleName();
    }

    static JsonArray table(String name) {
        return JsonParser.parseString(store.getString(name, "[]")).getAsJsonArray();
    }

    static void write(String name, JsonArray rows) {
        store.edit().putString(name, rows.toString()).commit();
    }

    static JsonObject find(JsonArray rows, String key, String value) {
        for (JsonElement row : rows) {
            JsonElement field = row.getAsJsonObject().get(key);
            if (field != null && field.isJsonPrimitive() && field.getAsString().equals(value)) {
                return row.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The record class a listener was written for: the type argument of its anonymous class.
     */
    static Class<?> typeOf(Object listener) {
        return (Class<?>) ((ParameterizedType) listener.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
    }

    static void answer(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
