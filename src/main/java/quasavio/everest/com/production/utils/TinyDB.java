/*
 * Stores lists of four model types as Gson JSON strings, each list under a key in the app's
 * default shared preferences. Each typed getter passes a TypeToken so that Gson rebuilds elements
 * of the right class. Each put replaces the whole list at that key, so callers read, change and
 * write back the full list.
 */
package quasavio.everest.com.production.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

import quasavio.everest.com.production.models.ImageData;
import quasavio.everest.com.production.models.ImageUploadData;
import quasavio.everest.com.production.models.SyncFormData;
import quasavio.everest.com.production.models.SyncVisitScheduleData;

/**
 * Keeps lists as JSON strings in the default shared preferences. A key never written gives null.
 */
public class TinyDB {

    private final SharedPreferences preferences;
    private final Gson gson = new Gson();

    public TinyDB(Context appContext) {
        preferences = PreferenceManager.getDefaultSharedPreferences(appContext);
    }

    public ArrayList<SyncFormData> getListObject(String key) {
        // The anonymous TypeToken subclass keeps the generic element type that erasure would
        // otherwise drop; a raw ArrayList type would make Gson build untyped maps instead of
        // SyncFormData objects.
        return getList(key, new TypeToken<ArrayList<SyncFormData>>() {}.getType());
    }

    public void putListObject(String key, ArrayList<SyncFormData> list) {
        putList(key, list);
    }

    public ArrayList<SyncVisitScheduleData> getListObjectVisit(String key) {
        return getList(key, new TypeToken<ArrayList<SyncVisitScheduleData>>() {}.getType());
    }

    public void putListObjectVisit(String key, ArrayList<SyncVisitScheduleData> list) {
        putList(key, list);
    }

    public ArrayList<ImageUploadData> getListObjectImage(String key) {
        return getList(key, new TypeToken<ArrayList<ImageUploadData>>() {}.getType());
    }

    public void putListObjectImage(String key, ArrayList<ImageUploadData> list) {
        putList(key, list);
    }

    public ArrayList<ImageData> getListObjectImageData(String key) {
        return getList(key, new TypeToken<ArrayList<ImageData>>() {}.getType());
    }

    public void putListObjectImageData(String key, ArrayList<ImageData> list) {
        putList(key, list);
    }

    private <T> ArrayList<T> getList(String key, Type type) {
        String json = preferences.getString(key, null);
        // A stored empty list comes back as an empty list, not null, so a queue emptied by a put
        // can be told apart from a key that was never written.
        return json == null ? null : gson.<ArrayList<T>>fromJson(json, type);
    }

    private void putList(String key, ArrayList<?> list) {
        // apply() updates memory at once and writes to disk in the background, so a read right
        // after a put sees the new list. A null list is stored as the text null and reads back as
        // null.
        preferences.edit().putString(key, gson.toJson(list)).apply();
    }
}
