package com.calrovio.express.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * The app's stored settings: one SharedPreferences file, each value kept as Gson JSON under its
 * Filed name. The "User" variants keep one value per logged-in user (key suffixed with the
 * user's uuid).
 */
public final class AppConfig {
    private static final String PREFS_NAME = "app_config";
    private static AppConfig mInstance;

    private final SharedPreferences sharedPreferences;
    private final Gson gson = new Gson();

    /**
     * The stored entries.
     */
    public enum Filed {
        /** The logged-in user (User). */
        UserData,
        /** Whether push messages are on (Boolean). */
        TagPushSwitch,
        /** Whether the low-volume note is still to be shown (Boolean). */
        ShowAudioNote,
        /** Last warehouse-in choices, per user (InputSaveInfo). */
        InputSave,
        /** The bound printer: its name followed by its Bluetooth address (String). */
        PrintDevice,
        /** The user's own payment QR code URL (String). */
        MyQrCodeURL
    }

    private AppConfig(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized AppConfig getInstance() {
        if (mInstance == null) {
            mInstance = new AppConfig(App.getContext());
        }
        return mInstance;
    }

    public SharedPreferences getSharedPreferences() {
        return sharedPreferences;
    }

    /**
     * Stores value under the field; null removes it.
     */
    public void commitSerializable(Filed filed, Object value) {
        commit(filed.name(), value);
    }

    /**
     * The stored value, or null when nothing (readable) is stored.
     */
    public <T> T getSerializable(Filed filed, Class<T> type) {
        return read(filed.name(), type, null);
    }

    public <T> T getSerializable(Filed filed, Class<T> type, T defaultValue) {
        return read(filed.name(), type, defaultValue);
    }

    public void commitUserSerializable(Filed filed, Object value) {
        commit(userKey(filed), value);
    }

    public <T> T getUserSerializable(Filed filed, Class<T> type) {
        return read(userKey(filed), type, null);
    }

    private String userKey(Filed filed) {
        return filed.name() + "_" + App.getUser().getUuid();
    }

    private void commit(String key, Object value) {
        if (value == null) {
            sharedPreferences.edit().remove(key).apply();
        } else {
            sharedPreferences.edit().putString(key, gson.toJson(value)).apply();
        }
    }

    private <T> T read(String key, Class<T> type, T defaultValue) {
        String json = sharedPreferences.getString(key, null);
        if (json == null) {
            return defaultValue;
        }
        try {
            T value = gson.fromJson(json, type);
            return value != null ? value : defaultValue;
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
