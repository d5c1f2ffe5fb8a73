package es.britevel.tvdede.ui.screens.errorscreen;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.leanback.app.j;

import es.britevel.tvdede.R;

public class ErrorPageFragment extends j {
    private static final String TAG = "ErrorPageFragment";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "onCreate");
        super.onCreate(savedInstanceState);
        a((CharSequence)(getResources().getString(R.string.app_name)));
        setupErrorView();
    }

    void setupErrorView() {
        a(getActivity().getDrawable(R.drawable.lb_ic_sad_cloud));
        b(getResources().getString(R.string.error_link_message));
        b(true);
        a(getResources().getString(R.string.dismiss_error));
        b(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    getFragmentManager().beginTransaction().remove(ErrorPageFragment.this).commit();
                } catch (Exception e) {
                }
            }
        });
    }
}
