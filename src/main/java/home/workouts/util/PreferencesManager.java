/*
 * Keeps the app's preferences in one private file behind a single instance built from the
 * application context, so the instance holds no Activity. Setters write with apply, which makes
 * later reads see the value at once and saves to disk in the background.
 */
package home.workouts.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Singleton over the app's SharedPreferences. Favourites and hidden ids are JSON strings, "" when
 * there are none.
 */
public class PreferencesManager {
    private static final String PREFERENCES = "home_workouts";
    private static final String OPEN_FROM_RATE = "openFromRate";
    private static final String FAVOURITES = "favourites";
    /**
     * Stored data is kept under this exact key spelling, so renaming it would lose hidden ids that
     * are already saved.
     */
    private static final String HIDEN = "hiden";
    private static PreferencesManager mInstance = null;
    private final SharedPreferences mPreferences;

    public static synchronized PreferencesManager getInstance(Context context) {
        // synchronized so that concurrent first calls create only one instance.
        if (mInstance == null) mInstance = new PreferencesManager(context.getApplicationContext());
        return mInstance;
    }

    private PreferencesManager(Context context) {
        mPreferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public boolean isOpenFromRate() {
        return mPreferences.getBoolean(OPEN_FROM_RATE, false);
    }

    public void setOpenFromRate(boolean openFromRate) {
        mPreferences.edit().putBoolean(OPEN_FROM_RATE, openFromRate).apply();
    }

    public String getFavourites() {
        // Returned as stored and unparsed, so callers must treat "" as no favourites.
        return mPreferences.getString(FAVOURITES, "");
    }

    public void setFavourites(String favourites) {
        mPreferences.edit().putString(FAVOURITES, favourites).apply();
    }

    public String getHiden() {
        return mPreferences.getString(HIDEN, "");
    }

    public void setHiden(String hiden) {
        mPreferences.edit().putString(HIDEN, hiden).apply();
    }
}
