package com.sytaza.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.sytaza.App;

/**
 * All reads and writes go to one private preferences file named "kinetic_app".
 */
public class SharePrefrences {

    App app;

    public SharePrefrences(App appObj)
    {
        app=appObj;
    }

    /**
     * Method to clear Preference values
     */
    public void clearPrefValues(){
        SharedPreferences.Editor pref = app.getSharedPreferences("kinetic_app", Context.MODE_PRIVATE).edit();
        // Wipes every key in the file at once.
        pref.clear();
        // commit writes synchronously on the calling thread, and each setter pays that disk cost.
        pref.commit();
    }

    /**
     * Method to set string value in preferences
     */
    public void setPref(String Key, String value){
        SharedPreferences.Editor pref = app.getSharedPreferences("kinetic_app", Context.MODE_PRIVATE).edit();
        pref.putString(Key, value);
        pref.commit();
    }

    /**
     * Method to set int value in preferences
     */
    public void setPref(String Key, int value){
        SharedPreferences.Editor pref = app.getSharedPreferences("kinetic_app",Context.MODE_PRIVATE).edit();
        pref.putInt(Key, value);
        pref.commit();
    }

    /**
     * Method to set boolean value in preferences
     */
    public void setPref(String Key, boolean value){
        SharedPreferences.Editor pref = app.getSharedPreferences("kinetic_app", Context.MODE_PRIVATE).edit();
        pref.putBoolean(Key, value);
        pref.commit();
    }

    /**
     * Method to get string value of preferences
     */
    public String getStringPref(String Key){
        SharedPreferences pref = app.getSharedPreferences("kinetic_app", Context.MODE_PRIVATE);
        // A missing key gives an empty string.
        return pref.getString(Key, "");
    }

    /**
     * Method to get Int value of preferences
     */
    public int getIntPref(String Key){
        SharedPreferences pref = app.getSharedPreferences("kinetic_app", Context.MODE_PRIVATE);
        // A missing key gives 0, which cannot be told apart from a stored 0.
        return pref.getInt(Key, 0);
    }

    /**
     * Method to get boolean value of preferences
     */
    public boolean getBooleanPref(String Key){
        SharedPreferences pref = app.getSharedPreferences("kinetic_app", Context.MODE_PRIVATE);
        // A missing key defaults to true, unlike the empty defaults of the other getters, so flags
        // read true after clearPrefValues.
        return pref.getBoolean(Key, true);
    }

}
