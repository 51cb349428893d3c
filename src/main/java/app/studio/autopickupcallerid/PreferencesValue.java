package app.studio.autopickupcallerid;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Boolean flags in the default shared preferences, such as ON and buliyan. An unset flag reads
 * false.
 */
public class PreferencesValue {

    public static boolean getbooleanOn(String key, Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
    }

    public static void setbooleanOn(String key, boolean value, Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
    }
}
