package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Stand-in for Bmob's SDK: a backend record, kept in the table of its class (see {@link Bmob}).
 */
public class BmobObject {

    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    /**
     * Saves this object as a new record at once, on the caller's thread.
     */
    public void save() {
        synchronized (Bmob.class) {
            objectId = UUID.randomUUID().toString();
            JsonArray rows = Bmob.table(table());
            rows.add(row());
            Bmob.write(table(), rows);
        }
    }

    public void save(final SaveListener<String> listener) {
        save();
        final String id = objectId;
        Bmob.answer(new Runnable() {
            @Override
            public void run() {
                listener.done(id, null);
            }
        });
    }

    /**
     * Writes this object's non-null fields over its stored record.
     */
    public void update(final UpdateListener listener) {
        BmobException error = null;
        synchronized (Bmob.class) {
            JsonArray rows = Bmob.table(table());
            JsonObject stored = stored(rows);
            if (stored == null) {
                error = notFound();
            } else {
                for (Map.Entry<String, JsonElement> field : row().entrySet()) {
                    stored.add(field.getKey(), field.getValue());
                }
                Bmob.write(table(), rows);
                updated(stored);
            }
        }
        answered(listener, error);
    }

    public void delete(final UpdateListener listener) {
        BmobException error = null;
        synchronized (Bmob.class) {
            JsonArray rows = Bmob.table(table());
            JsonObject stored = stored(rows);
            if (stored == null) {
                error = notFound();
            } else {
                rows.remove(stored);
                Bmob.write(table(), rows);
            }
        }
        answered(listener, error);
    }

    private JsonObject stored(JsonArray rows) {
        return objectId == null ? null : Bmob.find(rows, "objectId", objectId);
    }

    private BmobException notFound() {
        return new BmobException(101, "object not found for " + objectId);
    }

    /**
     * Called with the stored record after an update, while the backend is locked.
     */
    void updated(JsonObject stored) {
    }

    JsonObject row() {
        return Bmob.GSON.toJsonTree(this).getAsJsonObject();
    }

    String table() {
        return Bmob.tableOf(getClass());
    }

    static void answered(final UpdateListener listener, final BmobException error) {
        Bmob.answer(new Runnable() {
            @Override
            public void run() {
                listener.done(error);
            }
        });
    }
}
