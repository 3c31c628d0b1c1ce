package cn.bmob.v3;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.bmob.v3.listener.FindListener;

/**
 * Stand-in for Bmob's SDK: a query on the table of the record class that its listener names.
 * Records come in the order they were saved.
 */
public class BmobQuery<T> {

    private final JsonObject where = new JsonObject();
    private int skip;
    private int limit = -1;

    public BmobQuery<T> addWhereEqualTo(String key, Object value) {
        where.add(key, Bmob.GSON.toJsonTree(value));
        return this;
    }

    public BmobQuery<T> setSkip(int skip) {
        this.skip = skip;
        return this;
    }

    public BmobQuery<T> setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    @SuppressWarnings("unchecked")
    public void findObjects(final FindListener<T> listener) {
        Class<T> recordClass = (Class<T>) Bmob.typeOf(listener);
        final List<T> found = new ArrayList<>();
        int matched = 0;
        synchronized (Bmob.class) {
            for (JsonElement element : Bmob.table(Bmob.tableOf(recordClass))) {
                JsonObject row = element.getAsJsonObject();
                if (!matches(row) || matched++ < skip) {
                    continue;
                }
                if (limit >= 0 && found.size() >= limit) {
                    break;
                }
                found.add(Bmob.GSON.fromJson(row, recordClass));
            }
        }
        // Here the listener always gets null as its exception, unlike the SDK, which reports
        // network and server failures through it.
        Bmob.answer(new Runnable() {
            @Override
            public void run() {
                listener.done(found, null);
            }
        });
    }

    private boolean matches(JsonObject row) {
        for (Map.Entry<String, JsonElement> condition : where.entrySet()) {
            JsonElement value = row.has(condition.getKey()) ? row.get(condition.getKey()) : JsonNull.INSTANCE;
            if (!value.equals(condition.getValue())) {
                return false;
            }
        }
        return true;
    }
}
