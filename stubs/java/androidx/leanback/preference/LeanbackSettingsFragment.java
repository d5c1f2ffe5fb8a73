// Stand-in for androidx.leanback:leanback-preference (not served by any registry here): starts the
// initial preference screen and shows each preference fragment it is given in its own container.
package androidx.leanback.preference;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackSettingsFragment extends Fragment
        implements PreferenceFragment.OnPreferenceStartFragmentCallback,
        PreferenceFragment.OnPreferenceStartScreenCallback {

    private final int containerId = View.generateViewId();

    /**
     * This stub builds a bare frame holding one container with a generated id, while the library
     * inflates its own settings layout.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(inflater.getContext());
        FrameLayout preferences = new FrameLayout(inflater.getContext());
        preferences.setId(containerId);
        layout.addView(preferences);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            onPreferenceStartInitialScreen();
        }
    }

    public abstract void onPreferenceStartInitialScreen();

    public void startPreferenceFragment(Fragment fragment) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (getChildFragmentManager().findFragmentById(containerId) != null) {
            transaction.addToBackStack(null);
        }
        transaction.replace(containerId, fragment).commit();
    }
}
