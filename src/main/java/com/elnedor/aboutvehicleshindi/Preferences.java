/*
 * Wraps one private SharedPreferences file, named by Constant.PREF, behind a process-wide
 * singleton. Typed getters and setters cover level progress, a sound value, and device id,
 * location and email strings. getInstance must be called before any other method, because prefs
 * stays null until then. Each setter writes one key with commit(), which saves synchronously on
 * the calling thread. Getters return fixed defaults for absent keys, and the string defaults
 * double as "not set" markers that callers compare against.
 */
package com.elnedor.aboutvehicleshindi;

import android.content.Context;
import android.content.SharedPreferences;

public class Preferences {

    private static Preferences store = null;
    /**
     * Static, so every caller in the process shares one open preferences file.
     */
    private static SharedPreferences prefs = null;

    private static final String KEY_LEVEL = "level";
    private static final String KEY_LEVEL_QUIZ = "levelQuiz";
    private static final String KEY_SOUND = "soundBG";
    private static final String KEY_DEVICE_ID = "deviceID";
    private static final String KEY_LOCATION = "myLocation";
    private static final String KEY_EMAIL = "myEmail";

    private Preferences() {
    }

    public static Preferences getInstance(Context context) {
        if (store == null) {
            store = new Preferences();
        }
        // The file is opened from the first context passed in; contexts passed later are ignored.
        if (prefs == null) {
            prefs = context.getSharedPreferences(Constant.PREF, Context.MODE_PRIVATE);
        }
        return store;

    }

    // Clear Preferences
    public void clearPref() {
        // Removes every key, so all getters fall back to their defaults, including the "deviceID"
        // marker that Splash treats as a first launch.
        SharedPreferences.Editor edit = prefs.edit();
        edit.clear();
        edit.commit();
    }


    public int getSoundBG() {
        return prefs.getInt(KEY_SOUND, 0);
    }

    public void setSoundBG(int valueSound) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_SOUND, valueSound);
        edit.commit();
    }

    public int getLevelEasy() {
        // A default of 1 means level one counts as unlocked on a fresh install; LevelActivity
        // reads this for the learn track.
        return prefs.getInt(KEY_LEVEL, 1);
    }

    public void setLevelEasy(int level) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_LEVEL, level);
        edit.commit();
    }

    public int getLevelQuiz() {
        return prefs.getInt(KEY_LEVEL_QUIZ, 1);
    }

    public void setLevelQuiz(int level) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putInt(KEY_LEVEL_QUIZ, level);
        edit.commit();
    }


    public String getKeyDeviceId() {
        // The default equals the literal "deviceID", which Splash compares against to tell that no
        // id has been stored yet.
        return prefs.getString(KEY_DEVICE_ID, "deviceID");
    }

    public void setKeyDeviceId(String keyDeviceId) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_DEVICE_ID, keyDeviceId);
        edit.commit();
    }

    public String getMyLocation() {
        return prefs.getString(KEY_LOCATION, "location");
    }

    public void setMyLocation(String location) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_LOCATION, location);
        edit.commit();
    }

    public String getMyEmail() {
        return prefs.getString(KEY_EMAIL, "myEmail");
    }

    public void setMyEmail(String email) {
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(KEY_EMAIL, email);
        edit.commit();
    }

}
