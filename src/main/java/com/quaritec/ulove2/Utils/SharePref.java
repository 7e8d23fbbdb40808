/*
 * Wraps one private SharedPreferences file named "settings" behind static getters and setters, so
 * any screen can read or write tokens, device ids, the last-sent program and assorted flags
 * without holding a preferences object. Every accessor goes through prefs, which uses the passed
 * context or, when that is null, the application context stored by setContext. setContext
 * therefore has to run before any call made with a null context. Writes use apply, so later reads
 * see them at once while the disk write happens afterwards.
 */
package com.quaritec.ulove2.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Static access to the app's "settings" preferences. Each value has a get_/set_ pair keyed by its
 * own name; the seat-status bit strings are kept under "status_" plus their key.
 */
public class SharePref {
    /**
     * Holds the application context rather than an activity, so this static field does not keep a
     * closed screen alive; it is null until setContext runs.
     */
    private static Context appContext;

    /**
     * Keeps only the application context of whatever context is passed; a second call replaces the
     * stored one.
     */
    public static void setContext(Context context) {
        appContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs(Context context) {
        // The passed context is used when it is non-null; with a null context and no earlier
        // setContext this throws NullPointerException. MODE_PRIVATE keeps the file readable only
        // by this app.
        return (context != null ? context : appContext).getSharedPreferences("settings", Context.MODE_PRIVATE);
    }

    private static String getString(Context context, String key, String def) {
        // Returns def only when the key was never written; a stored empty string comes back as
        // empty, not as def.
        return prefs(context).getString(key, def);
    }

    private static void putString(Context context, String key, String value) {
        // apply updates the in-memory copy at once and writes the file in the background, so a get
        // right after a set sees the new value before it is on disk.
        prefs(context).edit().putString(key, value).apply();
    }

    private static boolean getBoolean(Context context, String key) {
        // Unwritten boolean keys read as false; get_first_terms is the one accessor that uses its
        // own default instead.
        return prefs(context).getBoolean(key, false);
    }

    private static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    /**
     * A key never written reads as "00", the all-clear bit pattern.
     */
    public static String get_status(Context context, String key) {
        // The "status_" prefix keeps status entries apart from the fixed keys below: for key
        // "seat" the stored entry is "status_seat".
        return getString(context, "status_" + key, "00");
    }

    public static void set_status(Context context, String key, String value) {
        // Stores the value as given; nothing checks that it is a two-character bit string, so
        // get_status returns whatever was written.
        putString(context, "status_" + key, value);
    }

    public static String get_access_token(Context context) {
        // The tokens and ids below all default to the empty string, so an empty result, not null,
        // means nothing is stored.
        return getString(context, "access_token", "");
    }

    public static void set_access_token(Context context, String value) {
        // Overwrites the previous token; passing null removes the key, so the next read returns
        // the empty default.
        putString(context, "access_token", value);
    }

    public static String get_id_token(Context context) {
        return getString(context, "id_token", "");
    }

    public static void set_id_token(Context context, String value) {
        putString(context, "id_token", value);
    }

    public static String get_refresh_token(Context context) {
        return getString(context, "refresh_token", "");
    }

    public static void set_refresh_token(Context context, String value) {
        putString(context, "refresh_token", value);
    }

    public static String get_device_token(Context context) {
        return getString(context, "device_token", "");
    }

    public static void set_device_token(Context context, String value) {
        putString(context, "device_token", value);
    }

    public static String get_bluetooth_id(Context context) {
        return getString(context, "bluetooth_id", "");
    }

    public static void set_bluetooth_id(Context context, String value) {
        putString(context, "bluetooth_id", value);
    }

    public static String get_serial_number(Context context) {
        return getString(context, "serial_number", "");
    }

    public static void set_serial_number(Context context, String value) {
        putString(context, "serial_number", value);
    }

    public static String get_login_type(Context context) {
        return getString(context, "login_type", "");
    }

    public static void set_login_type(Context context, String value) {
        putString(context, "login_type", value);
    }

    public static String get_last_send_program(Context context) {
        return getString(context, "last_send_program", "");
    }

    public static void set_last_send_program(Context context, String value) {
        putString(context, "last_send_program", value);
    }

    public static String get_last_well_being_assessment(Context context) {
        return getString(context, "last_well_being_assessment", "");
    }

    public static void set_last_well_being_assessment(Context context, String value) {
        putString(context, "last_well_being_assessment", value);
    }

    public static String get_voice_lang(Context context) {
        return getString(context, "voice_lang", "");
    }

    public static void set_voice_lang(Context context, String value) {
        putString(context, "voice_lang", value);
    }

    public static String getUserEmail(Context context) {
        // The current user's address and LastEmail are separate keys, so writing one never changes
        // the other.
        return getString(context, "UserEmail", "");
    }

    public static void setUserEmail(Context context, String value) {
        putString(context, "UserEmail", value);
    }

    public static String getLastEmail(Context context) {
        return getString(context, "LastEmail", "");
    }

    public static void setLastEmail(Context context, String value) {
        putString(context, "LastEmail", value);
    }

    public static String getFacebookId(Context context) {
        return getString(context, "FacebookId", "");
    }

    public static void setFacebookId(Context context, String value) {
        putString(context, "FacebookId", value);
    }

    public static boolean get_is_logged_in(Context context) {
        // A missing key reads as false, so a fresh install starts signed out.
        return getBoolean(context, "is_logged_in");
    }

    public static void set_is_logged_in(Context context, boolean value) {
        putBoolean(context, "is_logged_in", value);
    }

    /** True until the terms are accepted, so a first run shows them. */
    public static boolean get_first_terms(Context context) {
        // Reads with default true, so an install that never wrote this key sees true until
        // set_first_terms(false) is stored.
        return prefs(context).getBoolean("first_terms", true);
    }

    public static void set_first_terms(Context context, boolean value) {
        putBoolean(context, "first_terms", value);
    }

    public static boolean get_second_terms(Context context) {
        // Unlike first_terms this defaults to false, so an unwritten second flag reads as not set.
        return getBoolean(context, "second_terms");
    }

    public static void set_second_terms(Context context, boolean value) {
        putBoolean(context, "second_terms", value);
    }

    public static boolean get_mute_notification(Context context) {
        return getBoolean(context, "mute_notification");
    }

    public static void set_mute_notification(Context context, boolean value) {
        putBoolean(context, "mute_notification", value);
    }

    public static boolean get_param_written_bool(Context context) {
        return getBoolean(context, "param_written_bool");
    }

    public static void set_param_written_bool(Context context, boolean value) {
        putBoolean(context, "param_written_bool", value);
    }

    public static boolean get_rationale_voice_record(Context context) {
        return getBoolean(context, "rationale_voice_record");
    }

    public static void set_rationale_voice_record(Context context, boolean value) {
        putBoolean(context, "rationale_voice_record", value);
    }

    public static boolean get_remove_audio_jack(Context context) {
        return getBoolean(context, "remove_audio_jack");
    }

    public static void set_remove_audio_jack(Context context, boolean value) {
        putBoolean(context, "remove_audio_jack", value);
    }

    public static boolean get_massage_tracker_reminder(Context context) {
        return getBoolean(context, "massage_tracker_reminder");
    }

    public static void set_massage_tracker_reminder(Context context, boolean value) {
        putBoolean(context, "massage_tracker_reminder", value);
    }

    public static boolean get_is_last_send_trial(Context context) {
        return getBoolean(context, "is_last_send_trial");
    }

    public static void set_is_last_send_trial(Context context, boolean value) {
        putBoolean(context, "is_last_send_trial", value);
    }

    public static void set_last_send_success(Context context, boolean value) {
        putBoolean(context, "last_send_success", value);
    }
}
