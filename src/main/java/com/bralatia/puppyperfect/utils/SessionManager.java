/*
 * Keeps per-dog country text, the current dog id and per-dog integer flags in one private
 * SharedPreferences file, building each key from the dog id. Every setter writes through the
 * editor made in the constructor and commits at once. Getters return "" or 0 when nothing has been
 * stored.
 */
package com.bralatia.puppyperfect.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {
    public Context _context;
    private static final String PREF_NAME = "PuppyPrefect";
    SharedPreferences pref;
    SharedPreferences.Editor editor;

    public SessionManager(Context context) {
        _context = context;
        pref = _context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // One editor is reused by every setter; commit() writes synchronously, so each setter
        // blocks until the value is saved.
        editor = pref.edit();
    }

    public void setCountry(String dogId, String country) {
        // The dog id is the key, so getCountry needs that same id, and setting it again overwrites
        // the stored country.
        editor.putString(dogId, country);
        editor.commit();
    }

    public String getCountry(String key) {
        return pref.getString(key,"");
    }

    public void setOtherCountry(long dogId, String country) {
        // Appending "Other" keeps this apart from setCountry's entry for the same id: dog 7 is
        // stored under "7Other", and setCountry("7", …) under "7".
        editor.putString(dogId+"Other", country);
        editor.commit();
    }

    public String getOtherCountry(long dogId) {
        return pref.getString(dogId+"Other","");
    }

    public void setCurrentDogId(String dogId) {
        editor.putString("CurrentDogID",dogId);
        editor.commit();
    }

    public String getCurrentDogId() {
        // Returns "" when no dog has been chosen yet, so callers must handle an empty id.
        return pref.getString("CurrentDogID","");
    }

    public void setParentWeightlessApp(int dogId, int dismissed) {
        // Combines the dog id with a column constant, so each dog keeps its own flag. A flag never
        // set reads back as 0.
        editor.putInt(dogId + Constants.COL_PARENT_WEIGHT_LESS_APP,dismissed);
        editor.commit();
    }

    public int getParentWeightlessApp(int dogId) {
        return pref.getInt(dogId + Constants.COL_PARENT_WEIGHT_LESS_APP,0);
    }

    public void setParentMindsetApp(int dogId, int dismissed) {
        editor.putInt(dogId + Constants.COL_PARENT_MINDSET_APP,dismissed);
        editor.commit();
    }

    public int getParentMindsetApp(int dogId) {
        return pref.getInt(dogId + Constants.COL_PARENT_MINDSET_APP,0);
    }
    public void setParentEbook(int dogId, int dismissed) {
        editor.putInt(dogId + Constants.COL_PARENT_EBOOK,dismissed);
        editor.commit();
    }

    public int getParentEbook(int dogId) {
        return pref.getInt(dogId + Constants.COL_PARENT_EBOOK,0);
    }

    public void setParentFeedBack(int dogId, int dismissed) {
        editor.putInt(dogId + Constants.COL_PARENT_FEEDBACK,dismissed);
        editor.commit();
    }

    public int getParentFeedBack(int dogId) {
        return pref.getInt(dogId + Constants.COL_PARENT_FEEDBACK,0);
    }
}
