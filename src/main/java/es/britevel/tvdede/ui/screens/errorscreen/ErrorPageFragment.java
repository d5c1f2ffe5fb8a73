/*
 * Leanback error panel titled with the app name, showing a sad-cloud image, an error message and a
 * dismiss button over the default background. The button removes only this fragment from its
 * fragment manager and leaves the hosting activity running.
 */
package es.britevel.tvdede.ui.screens.errorscreen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.leanback.app.ErrorFragment;

import es.britevel.tvdede.R;

public class ErrorPageFragment extends ErrorFragment {
    private static final String TAG = "ErrorPageFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        setTitle(getResources().getString(R.string.app_name));
        // Configured in onCreate, after super, so text, image and button are set before the
        // fragment builds its view.
        setupErrorView();
    }

    void setupErrorView() {
        setImageDrawable(getActivity().getDrawable(R.drawable.lb_ic_sad_cloud));
        setMessage(getResources().getString(R.string.error_link_message));
        setDefaultBackground(true);
        setButtonText(getResources().getString(R.string.dismiss_error));
        setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any exception thrown by the removal transaction is caught and dropped, so a
                    // click never propagates an error out of the listener.
                    getFragmentManager().beginTransaction().remove(ErrorPageFragment.this).commit();
                } catch (Exception e) {
                }
            }
        });
    }
}
