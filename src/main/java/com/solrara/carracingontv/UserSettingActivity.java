/*
 * Shows a preferences screen loaded from a resource, with the settings label as its action bar
 * title and up navigation enabled.
 */
package com.solrara.carracingontv;

import android.app.ActionBar;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.util.Log;

public class UserSettingActivity extends PreferenceActivity {

  private static final String DBG_TAG = "UserSettingActivity";

   @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(DBG_TAG, "#! Entering UserSettingActivity.onCreate()");
        // The superclass setup must run before preferences are added.
        super.onCreate(savedInstanceState);

        addPreferencesFromResource(R.layout.activity_settings);

        String menuTitle = getResources().getString(R.string.action_settings);
        ActionBar actionBar = getActionBar();
        actionBar.setTitle(menuTitle);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setIcon(android.R.color.transparent);
  }
}
