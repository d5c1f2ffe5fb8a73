/*
 * Shows a series screen by inflating the activity_serie layout when created; the activity holds no
 * other state or logic.
 */
package es.britevel.tvdede.ui.screens.seriesscreen;

import android.app.Activity;
import android.os.Bundle;

import es.britevel.tvdede.R;

/**
 * Activity to show the full serie
 */

public class SerieActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_serie);
    }
}
