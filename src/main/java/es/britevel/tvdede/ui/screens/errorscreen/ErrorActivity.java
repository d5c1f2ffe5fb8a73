package es.britevel.tvdede.ui.screens.errorscreen;

import android.app.Activity;
import android.os.Bundle;

import es.britevel.tvdede.R;

public class ErrorActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);
        // leanback's ErrorFragment needs a container, so it can't be a <fragment> of the layout
        if (savedInstanceState == null) {
            // The fragment is added only on first creation. After recreation the fragment manager
            // restores it, and adding again would stack a second copy.
            getFragmentManager().beginTransaction().add(R.id.error_frame, new ErrorPageFragment()).commit();
        }
    }
}
