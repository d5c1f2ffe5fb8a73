package es.britevel.tvdede.ui.screens.mainscreen;

import android.app.Activity;
import android.os.Bundle;

import es.britevel.tvdede.R;

/**
 * Main screen: hosts the browse fragment (MainFragment_) declared in its layout.
 */
public class MainActivity extends Activity {

    private MainBrowseFragment mainFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

    public void setMainFragment(MainBrowseFragment mainFragment) {
        this.mainFragment = mainFragment;
    }
}
