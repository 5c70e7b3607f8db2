/*
 * Stores and restores lists as JSON text in one private SharedPreferences file, with each kind of
 * list under its own key. The save methods turn the list into a JSON string with Gson and queue
 * the write with apply(). The get methods read the same key back and rebuild the list through a
 * TypeToken. The object holds no state of its own: each call opens the preferences again and
 * builds a new Gson. A get before any save returns null, while a clear writes an empty JSON array,
 * so a get after a clear returns an empty list.
 */
package drarolia.prtc.staff.provider;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import drarolia.prtc.staff.model.SubDetailDateRegno;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class MySharedPreference {
    /**
     * Every key below is stored in this one preferences file, so the vehicle, driver, conductor
     * and stop lists sit beside each other in the same storage.
     */
    public static final String PREFS_NAME = "login_user_pass";
    public static final String VEHICLE_LIST = "vehicle_list";
    public static final String DRIVER_LIST = "driver_list";
    public static final String STOP_LIST = "stop_list";
    public static final String CONDUCTOR_LIST = "conductor_list";


    public void saveArrayList(Context context, ArrayList<String> list) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        // A null list serializes as the JSON literal null, and reading that back gives null again.
        String json = gson.toJson(list);
        editor.putString(VEHICLE_LIST, json);
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // get call made right after it in the same process already sees the new list.
        editor.apply();
    }

    public void saveArrayListDriver(Context context, ArrayList<String> list) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(DRIVER_LIST, json);
        editor.apply();
    }

    public ArrayList<String> getArrayListDriver(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The null default makes gson.fromJson return null when no driver list was ever saved, so
        // callers must check for null before using the result.
        String json = prefs.getString(DRIVER_LIST, null);
        // The anonymous TypeToken subclass keeps the generic type ArrayList<String> at runtime;
        // without it Gson could not know the element type.
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void saveArrayListConductor(Context context, ArrayList<String> list) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(CONDUCTOR_LIST, json);
        editor.apply();
    }

    public ArrayList<String> getArrayListConductor(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(CONDUCTOR_LIST, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }


    public ArrayList<String> getArrayList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // The same key is written by saveArrayList and by clearArrayList.
        String json = prefs.getString(VEHICLE_LIST, null);
        Type type = new TypeToken<ArrayList<String>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    /**
     * Writes "[]" under VEHICLE_LIST rather than removing the key, so a later getArrayList returns
     * an empty list, not null.
     */
    public void clearArrayList(Context context) {
        ArrayList<String> list = new ArrayList<String>();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(VEHICLE_LIST, json);
        editor.apply();
    }

    public void setStopArrayList(Context context, ArrayList<SubDetailDateRegno> list) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(STOP_LIST, json);
        editor.apply();
    }

    public ArrayList<SubDetailDateRegno> getStopArrayList(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        String json = prefs.getString(STOP_LIST, null);
        // Giving SubDetailDateRegno as the element type makes Gson build objects of that class;
        // without it the elements would come back as generic maps.
        Type type = new TypeToken<ArrayList<SubDetailDateRegno>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    public void clearStopArrayList(Context context) {
        // The element type here differs from setStopArrayList, but an empty list serializes to
        // "[]" either way, so getStopArrayList reads it back as an empty list of
        // SubDetailDateRegno.
        ArrayList<String> list = new ArrayList<String>();
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        Gson gson = new Gson();
        String json = gson.toJson(list);
        editor.putString(STOP_LIST, json);
        editor.apply();
    }


}
