// Stand-in for androidx.leanback:leanback-preference (not served by any registry here):
// a preference screen over the served androidx.preference PreferenceFragment.
package androidx.leanback.preference;

import android.app.Fragment;

import androidx.preference.PreferenceFragment;

public abstract class LeanbackPreferenceFragment extends PreferenceFragment {

    // Preference screens are started by the LeanbackSettingsFragment that holds this one
    @Override
    public Fragment getCallbackFragment() {
        return getParentFragment();
    }
}
