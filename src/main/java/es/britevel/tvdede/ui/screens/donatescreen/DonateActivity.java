/*
 * Shows R.layout.activity_donate as a static screen; onCreate does nothing beyond setting that
 * layout.
 */
package es.britevel.tvdede.ui.screens.donatescreen;

import android.app.Activity;
import android.os.Bundle;

import es.britevel.tvdede.R;

public class DonateActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_donate);
    }
}
