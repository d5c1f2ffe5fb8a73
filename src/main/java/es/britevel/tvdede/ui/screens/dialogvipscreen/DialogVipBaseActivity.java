/*
 * Shows DialogVipFragment as the whole content of a plain activity. addAsRoot adds no back stack
 * entry, so Back closes the activity.
 */
package es.britevel.tvdede.ui.screens.dialogvipscreen;

import android.app.Activity;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepFragment;

public class DialogVipBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment, so it is added only on
        // first creation.
        if (savedInstanceState == null) {
            GuidedStepFragment.addAsRoot(this, new DialogVipFragment(), android.R.id.content);
        }
    }
}
