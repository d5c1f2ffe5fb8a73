package es.britevel.tvdede.ui.screens.settingsscreen;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

import androidx.leanback.preference.f;
import androidx.preference.DialogPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;
import androidx.preference.g;

import es.britevel.tvdede.R;
import es.britevel.tvdede.ui.Navigator;

import java.util.Arrays;
import java.util.Stack;

/*
 * Settings fragment that shows the root preferences and the sub-screens declared in
 * R.xml.prefs. The actual UI is delegated into different instances of PrefsFragment.
 */
public class SettingsFragment extends f implements DialogPreference.a_2 {

    @Override
    public void a() {
        a(createPrefsFragment(R.xml.prefs, null));
    }

    private final Stack<Fragment> fragmentStack = new Stack<>();

    @Override
    public boolean b(g caller, Preference preference) {
        return false;
    }

    @Override
    public boolean a(g caller, PreferenceScreen pref) {
        a(createPrefsFragment(R.xml.prefs, pref.C()));
        return true;
    }

    @Override
    public Preference b(CharSequence prefKey) {
        return ((g) fragmentStack.peek()).b(prefKey);
    }

    private g createPrefsFragment(int preferencesResId, String root) {
        g fragment = new PrefsFragment();

        Bundle args = new Bundle();
        args.putInt("preferenceResource", preferencesResId);
        args.putString("root", root);
        fragment.setArguments(args);

        return fragment;
    }

    public static class PrefsFragment extends androidx.leanback.preference.d {

        @Override
        public void a(Bundle savedInstanceState, String rootKey) {
            String root = getArguments().getString("root", null);
            int prefResId = getArguments().getInt("preferenceResource");
            if (root == null) {
                b(prefResId);
            } else {
                a(prefResId, root);
            }
        }

        @Override
        public boolean a(Preference preference) {

            if (Arrays.asList(new String[] {
                    "prefs_user_logout"
            }).contains(preference.C())) {
                if (preference.C().equals("prefs_user_logout")) {
                    Navigator.openLogin(getActivity());
                }
                return true;
            }

            return super.a(preference);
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
