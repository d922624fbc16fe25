/*
 * Persists small pieces of player and app state across launches through Android SharedPreferences.
 * Each setter and getter pair opens its own preferences file, named by one of the string constants
 * below, in mode 0 (private), and stores a single boolean, int or long under a fixed key. Setters
 * write with commit, which blocks until the value is written, so a getter called afterwards sees
 * the new value. Getters return false or 0 when nothing has been stored yet. getCurrentTheme
 * instead reads a stored theme name and maps it to a background value.
 */
package com.teltario.musicmp3.players.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * Contains all utils
 */
public class Utils {

    /**
     * Used as the preferences file name for the first-launch flag; the flag itself lives under the
     * key IS_FIRST inside that file.
     */
    public static final String CONSTANT_IS_FIRST = "CONSTANT_IS_FIRST";

    public static final int CONSTANT_WRITE_SETTING = 198;

    /**
     * These string fields are not final, so reassigning one at runtime would send the matching
     * getter and setter to a different file and leave earlier values behind in the old one.
     */
    public static String CONSTANT_SAVED_POSITION = "SAVED_POSITION";

    public static String CONSTANT_REPEAT_STATE = "REPEAT_STATE";
    public static String CONSTANT_SHUFFLE_STATE = "SHUFFLE_STATE";

    public static String CONSTANT_IS_REVIEWED = "IS_REVIEWED";
    /**
     * Its value differs from CONSTANT_SHUFFLE_STATE, so the search flag and the shuffle flag sit
     * in separate files and cannot overwrite each other.
     */
    public static String CONSTANT_SEARCH_CLICKED_STATE = "SHUFFLE_SEARCH_CLICKED_STATE";

    public static String CONSTANT_SHORT_I_STATE = "SHORT_I_STATE";
    public static String CONSTANT_SHORT_J_STATE = "SHORT_J_STATE";

    public static String CONSTANT_LAST_SONG_ID = "LAST_SONG_ID";
    public static String CONSTANT_CURRENT_TIME_OF_LAST_SONG = "CURRENT_TIME_OF_LAST_SONG";

    public static String CONSTANT_CHOOSE_GALLERY_STATE = "CHOOSE_GALLERY_STATE";

    /**
     * Both files keep their number under the same key COUNT; only the separate file names keep the
     * open count and the rate frequency independent.
     */
    public static String CONSTANT_OPEN_COUNT = "OPEN_COUNT";
    public static String CONSTANT_FREQ_COUNT = "FREQ_COUNT";

    public static String CONSTANT_IS_AUTOMATIC_OPEN = "ID_AUTOMATIC_OPEN";

    public static String CONSTANT_REMOVE_ADS_STATUS = "REMOVE_ADS_STATUS";

    public static void setIsFirst(Context activity, boolean isFirst) {
        // Mode 0 equals Context.MODE_PRIVATE; getIsFirst reads back this same file and key.
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_IS_FIRST, 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("IS_FIRST", isFirst);
        // commit writes synchronously and its boolean result is dropped here, so a failed write is
        // not reported to the caller.
        editor.commit();
    }

    public static boolean getIsFirst(Context activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_IS_FIRST, 0);
        // Defaults to false, so a fresh install reports false until setIsFirst has stored a value.
        return sharedPref.getBoolean("IS_FIRST", false);
    }

    public static void setAdStaus(Context activity, boolean status) {
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_REMOVE_ADS_STATUS + "", 0);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putBoolean("IS_PURCHASE", status);
        editor.commit();
    }

    public static boolean getAdStaus(Context activity) {
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_REMOVE_ADS_STATUS + "", 0);
        // Returns false until setAdStaus has committed true.
        return sharedPref.getBoolean("IS_PURCHASE", false);
    }

    public static void setAppOpenCount(Context activity,int count){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_OPEN_COUNT + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt("COUNT",count);
        editor.commit();
    }

    /**
     * Takes an Activity, unlike its Context-based setter, so it cannot be called with only an
     * application or service Context.
     */
    public static int getAppOpenCount(Activity activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_OPEN_COUNT + "", 0);
        // Returns 0 before any setAppOpenCount call.
        return sharedPref.getInt("COUNT",0);
    }

    public static int getRateOpenFrequency(Activity activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_FREQ_COUNT + "", 0);
        return sharedPref.getInt("COUNT",0);
    }

    public static void setRateOpenFrequency(Context activity,int count){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_FREQ_COUNT + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt("COUNT",count);
        editor.commit();
    }

    public static void setAutomaticAppOpen(Context activity,boolean automaticOpen){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_IS_AUTOMATIC_OPEN + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean("AUTOMATIC_OPEN",automaticOpen);
        editor.commit();
    }

    public static boolean getAutomaticAppOpen(Context activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_IS_AUTOMATIC_OPEN + "", 0);
        return sharedPref.getBoolean("AUTOMATIC_OPEN",false);
    }

    public static void setLastPosition(Context activity,int currentPosition){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_SAVED_POSITION + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt("POSITION",currentPosition);
        editor.commit();
    }

    public static int getLastPosition(Context activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_SAVED_POSITION + "", 0);
        // Returns 0 when nothing is saved, which cannot be told apart from a stored position of 0.
        return sharedPref.getInt("POSITION",0);
    }

    public static void setShuffle(Context activity,boolean shuffleState){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_SHUFFLE_STATE + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean("SHUFFLE",shuffleState);
        editor.commit();
    }

    public static boolean getShuffle(Context activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_SHUFFLE_STATE + "", 0);
        return sharedPref.getBoolean("SHUFFLE",false);
    }

    public static void setReviewed(Context activity,boolean reviewed){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_IS_REVIEWED + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean("REVIEWED",reviewed);
        editor.commit();
    }

    public static boolean getReviewed(Context activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_IS_REVIEWED + "", 0);
        return sharedPref.getBoolean("REVIEWED",false);
    }

    public static void setShortI(Context activity,int i){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_SHORT_I_STATE + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt("I",i);
        editor.commit();
    }

    public static int getShortI(Activity activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_SHORT_I_STATE + "", 0);
        return sharedPref.getInt("I",0);
    }

    public static void setShortJ(Context activity,int j){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_SHORT_J_STATE + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putInt("J",j);
        editor.commit();
    }

    public static int getShortJ(Activity activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_SHORT_J_STATE + "", 0);
        return sharedPref.getInt("J",0);
    }

    public static void setFromGalleryState(Context activity,boolean fromGallery){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_CHOOSE_GALLERY_STATE + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean("Gallery",fromGallery);
        editor.commit();
    }

    public static boolean getFromGalleryState(Context activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_CHOOSE_GALLERY_STATE + "", 0);
        return sharedPref.getBoolean("Gallery",false);
    }

    public static void setSearchClicked(Context activity,boolean searchFlag){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_SEARCH_CLICKED_STATE + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putBoolean("SEARCH_FLAG",searchFlag);
        editor.commit();
    }

    public static boolean getSearchClicked(Activity activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_SEARCH_CLICKED_STATE + "", 0);
        return sharedPref.getBoolean("SEARCH_FLAG",false);
    }

    public static void setLastSongId(Context activity,long songId){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_LAST_SONG_ID + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putLong("SONG_ID",songId);
        editor.commit();
    }

    public static long getLastSongId(Activity activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_LAST_SONG_ID + "", 0);
        // A default of 0 means a stored id of 0 looks the same as no saved song.
        return sharedPref.getLong("SONG_ID",0);
    }

    public static void setCurrentTimeOfLastSong(Context activity,long currentTime){
        SharedPreferences sh = activity.getSharedPreferences(CONSTANT_CURRENT_TIME_OF_LAST_SONG + "", 0);
        SharedPreferences.Editor editor = sh.edit();
        editor.putLong("CURRENT_TIME",currentTime);
        editor.commit();
    }

    public static long getCurrentTimeOfLastSong(Context activity){
        SharedPreferences sharedPref = activity.getSharedPreferences(CONSTANT_CURRENT_TIME_OF_LAST_SONG + "", 0);
        // Returns 0 when no time was saved, the same as a saved time of 0.
        return sharedPref.getLong("CURRENT_TIME",0);
    }

    /**
     * Unlike the other members this is an instance method, so it needs a Utils object to be
     * called.
     */
    public int getCurrentTheme(Context activity){
        int theme = 0;
        SharedPreferences sharedpreferences = activity.getSharedPreferences(Constant.shared_preference_name, Context.MODE_PRIVATE);
        // When THEME_VALUE was never written, the first theme name is used as the value, so the
        // first branch runs.
        String themeValue = sharedpreferences.getString("THEME_VALUE", Constant.themeNames[0]);
        // Names are matched ignoring case, and the result comes from the array for that theme at
        // index Constant.randomNumber; for example a stored value equal to the second theme name
        // yields backgrounds2[Constant.randomNumber].
        if (themeValue.equalsIgnoreCase(Constant.themeNames[0]))
            theme = Constant.backgrounds1[Constant.randomNumber];
        else if (themeValue.equalsIgnoreCase(Constant.themeNames[1]))
            theme = Constant.backgrounds2[Constant.randomNumber];
        else if (themeValue.equalsIgnoreCase(Constant.themeNames[2]))
            theme = Constant.backgrounds3[Constant.randomNumber];

        // Stays 0 when the stored name matches none of the first three theme names.
        return theme;
    }
}
