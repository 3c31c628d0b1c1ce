package cn.bmob.v3;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Stand-in for Bmob's SDK: a user of the backend. Users live in the table "_User" with their
 * password; the logged-in user is kept, without it, until logOut().
 */
public class BmobUser extends BmobObject {

    private String username;
    private transient String password;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Saves this user and logs it in; a name that is taken already is an error.
     */
    public <T> void signUp(final SaveListener<T> listener) {
        JsonObject user = null;
        synchronized (Bmob.class) {
            JsonArray rows = Bmob.table(table());
            // A null username never matches a stored row. No check here rejects a missing name or
            // password, unlike the SDK, which refuses such a sign-up with an error.
            if (Bmob.find(rows, "username", username) == null) {
                save();
                user = row();
                setCurrent(user);
            }
        }
        answered(listener, user, new BmobException(202, "username '" + username + "' already taken."));
    }

    /**
     * Logs in the signed-up user whose name and password match this one's.
     */
    public <T> void login(final SaveListener<T> listener) {
        JsonObject user = null;
        synchronized (Bmob.class) {
            JsonObject stored = Bmob.find(Bmob.table(table()), "username", username);
            if (stored != null && stored.has("password") && stored.get("password").getAsString().equals(password)) {
                user = stored;
                setCurrent(user);
            }
        }
        answered(listener, user, new BmobException(101, "username or password incorrect."));
    }

    public static void logOut() {
        Bmob.store.edit().remove(Bmob.CURRENT_USER).commit();
    }

    public static <T> T getCurrentUser(Class<T> userClass) {
        String user = Bmob.store.getString(Bmob.CURRENT_USER, null);
        return user == null ? null : Bmob.GSON.fromJson(user, userClass);
    }

    /**
     * Changes the logged-in user's password; the old one must match.
     */
    public static void updateCurrentUserPassword(String oldPassword, String newPassword, UpdateListener listener) {
        BmobException error = null;
        synchronized (Bmob.class) {
            BmobUser current = getCurrentUser(BmobUser.class);
            JsonArray rows = Bmob.table("_User");
            JsonObject stored = current == null ? null : Bmob.find(rows, "objectId", current.getObjectId());
            if (stored == null) {
                error = new BmobException(9024, "no user is logged in.");
            } else if (!stored.get("password").getAsString().equals(oldPassword)) {
                error = new BmobException(210, "old password incorrect.");
            } else {
                stored.addProperty("password", newPassword);
                Bmob.write("_User", rows);
            }
        }
        answered(listener, error);
    }

    @Override
    void updated(JsonObject stored) {
        BmobUser current = getCurrentUser(BmobUser.class);
        if (current != null && current.getObjectId().equals(getObjectId())) {
            setCurrent(stored);
        }
    }

    @Override
    JsonObject row() {
        JsonObject row = super.row();
        if (password != null) {
            // The password goes in plain text into the on-device _User table, whereas the SDK
            // sends it to Bmob's server.
            row.addProperty("password", password);
        }
        return row;
    }

    /**
     * Keeps the given user, without its password, as the logged-in one.
     */
    private static void setCurrent(JsonObject user) {
        JsonObject kept = user.deepCopy();
        kept.remove("password");
        Bmob.store.edit().putString(Bmob.CURRENT_USER, kept.toString()).commit();
    }

    private static <T> void answered(final SaveListener<T> listener, final JsonObject user, final BmobException error) {
        @SuppressWarnings("unchecked")
        final T result = user == null ? null : (T) Bmob.GSON.fromJson(user, Bmob.typeOf(listener));
        Bmob.answer(new Runnable() {
            @Override
            public void run() {
                listener.done(result, result == null ? error : null);
            }
        });
    }
}
