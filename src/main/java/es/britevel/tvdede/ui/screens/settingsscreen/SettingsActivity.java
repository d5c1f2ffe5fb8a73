package es.britevel.tvdede.ui.screens.settingsscreen;

import android.app.Activity;
import android.os.Bundle;

import es.britevel.tvdede.R;

/**
 * Settings activity that list the preferences and have user
 * actions like logout
 */

public class SettingsActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
    }
}
