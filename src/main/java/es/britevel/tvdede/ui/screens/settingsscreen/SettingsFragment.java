/*
 * Hosts the Leanback settings screens, all read from R.xml.prefs. The first screen and each nested
 * PreferenceScreen are shown in a new PrefsFragment. Its arguments carry the XML resource and the
 * key of the screen to root at, where null means the whole file. Inside PrefsFragment, a click on
 * the logout preference opens the login screen instead of the default handling.
 */
package es.britevel.tvdede.ui.screens.settingsscreen;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import androidx.leanback.preference.LeanbackPreferenceFragment;
import androidx.leanback.preference.LeanbackSettingsFragment;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.PreferenceFragment;

import es.britevel.tvdede.R;
import es.britevel.tvdede.ui.Navigator;

import java.util.Arrays;
import java.util.Stack;

/*
 * Settings fragment that shows the root preferences and the sub-screens declared in
 * R.xml.prefs. The actual UI is delegated into different instances of PrefsFragment.
 */
public class SettingsFragment extends LeanbackSettingsFragment implements DialogPreference.TargetFragment {

    @Override
    public void onPreferenceStartInitialScreen() {
        // A null root makes the new fragment load the whole preference file.
        startPreferenceFragment(createPrefsFragment(R.xml.prefs, null));
    }

    private final Stack<Fragment> fragmentStack = new Stack<>();

    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference preference) {
        // Returning false reports that fragment-type preferences are not handled here.
        return false;
    }

    @Override
    public boolean onPreferenceStartScreen(PreferenceFragment caller, PreferenceScreen pref) {
        // The nested screen's key becomes the root, and returning true marks the change of screen
        // as handled.
        startPreferenceFragment(createPrefsFragment(R.xml.prefs, pref.getKey()));
        return true;
    }

    @Override
    public Preference findPreference(CharSequence prefKey) {
        return ((PreferenceFragment) fragmentStack.peek()).findPreference(prefKey);
    }

    /**
     * The argument keys must match those read back in PrefsFragment.onCreatePreferences.
     */
    private PreferenceFragment createPrefsFragment(int preferencesResId, String root) {
        PreferenceFragment fragment = new PrefsFragment();

        Bundle args = new Bundle();
        args.putInt("preferenceResource", preferencesResId);
        args.putString("root", root);
        fragment.setArguments(args);

        return fragment;
    }

    public static class PrefsFragment extends LeanbackPreferenceFragment {

        @Override
        public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
            // The root comes from the arguments set in createPrefsFragment rather than from
            // rootKey.
            String root = getArguments().getString("root", null);
            int prefResId = getArguments().getInt("preferenceResource");
            // With no root the whole file is added; with a root, only the subtree under that key
            // is set as the screen.
            if (root == null) {
                addPreferencesFromResource(prefResId);
            } else {
                setPreferencesFromResource(prefResId, root);
            }
        }

        @Override
        public boolean onPreferenceTreeClick(Preference preference) {

            // Keys in this list are consumed here and never reach the default handling. A
            // preference with no key falls through to super.
            if (Arrays.asList(new String[] {
                    "prefs_user_logout"
            }).contains(preference.getKey())) {
                if (preference.getKey().equals("prefs_user_logout")) {
                    Navigator.openLogin(getActivity());
                }
                return true;
            }

            return super.onPreferenceTreeClick(preference);
        }

        @Override
        public void onAttach(Context context) {
            super.onAttach(context);
        }

        @Override
        public void onDetach() {
            super.onDetach();
        }
    }


}
