/*
 * Leanback guided-step screen that tells the user about an update. The guidance pane takes its
 * title and description from string resources, and the only action has id 1. Clicking that action
 * finishes the hosting activity.
 */
package es.britevel.tvdede.ui.screens.dialogupdatescreen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.GuidedStepFragment;
import androidx.leanback.widget.GuidanceStylist;
import androidx.leanback.widget.GuidedAction;

import es.britevel.tvdede.R;

import java.util.List;

public class DialogUpdateFragment extends GuidedStepFragment {

    @Override
    public GuidanceStylist.Guidance onCreateGuidance(Bundle savedInstanceState) {
        String title = getString(R.string.dialog_update_title);
        String description = getString(R.string.dialog_update_description);
        // An empty breadcrumb and a null badge show no breadcrumb text and no icon.
        String breadcrumb = "";
        Drawable badge = null;
        return new GuidanceStylist.Guidance(title, description, breadcrumb, badge);
    }

    @Override
    public void onCreateActions(List<GuidedAction> actions, Bundle savedInstanceState) {
        // Id 1 is the value onGuidedActionClicked checks, so changing one means changing the
        // other.
        GuidedAction action = new GuidedAction.Builder()
                .id(1L)
                .title(getString(R.string.dialog_update_button_positive))
                .build();
        actions.add(action);
    }

    @Override
    public void onGuidedActionClicked(GuidedAction action) {
        // Only id 1 is handled, and any other id is ignored.
        if (1 == action.getId()) {
            getActivity().finish();
        }
    }
}
