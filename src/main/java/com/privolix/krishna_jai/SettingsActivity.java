package com.privolix.krishna_jai;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * The live wallpaper's settings, stored in the default SharedPreferences that the renderers read:
 * scene, rotate and particle.
 */
public class SettingsActivity extends PreferenceActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
