/*
 * Base screen whose layout has a frame for one content fragment and a shared progress bar.
 * Subclasses call replaceFragment to show their screen, and showProgress or hideProgress to toggle
 * the loading indicator.
 */
package es.britevel.tvdede.ui.screens.base;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import es.britevel.tvdede.R;

public class BaseActivity extends Activity {
    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base);
        progressBar = findViewById(R.id.tv_loading);
    }

    /**
     * The fragment replaces whatever is in tv_frame_content; commit runs the change later rather
     * than at once, and it must be called before the activity saves its state or the framework
     * throws IllegalStateException.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.tv_frame_content, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Alpha is set back to 1 together with visibility, since hideProgress sets it to 0. The null
     * checks cover calls made before onCreate has found the bar.
     */
    public void showProgress(){
        if (progressBar == null) return;
        progressBar.setAlpha(1f);
        progressBar.setVisibility(View.VISIBLE);
    }

    public void hideProgress(){
        if (progressBar == null) return;
        progressBar.setAlpha(0f);
        progressBar.setVisibility(View.GONE);
    }


}
