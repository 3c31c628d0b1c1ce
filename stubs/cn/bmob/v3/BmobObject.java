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
        answered(listener, change(false));
    }

    public void delete(final UpdateListener listener) {
        answered(listener, change(true));
    }

    /**
     * Updates or removes this object's stored record; the error when there is none.
     */
    private BmobException change(boolean remove) {
        synchronized (Bmob.class) {
            JsonArray rows = Bmob.table(table());
            JsonObject stored = objectId == null ? null : Bmob.find(rows, "objectId", objectId);
            if (stored == null) {
                return new BmobException(101, "object not found for " + objectId);
            }
            if (remove) {
                rows.remove(stored);
            } else {
                for (Map.Entry<String, JsonElement> field : row().entrySet()) {
                    stored.add(field.getKey(), field.getValue());
                }
                updated(stored);
            }
            Bmob.write(table(), rows);
            return null;
        }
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
