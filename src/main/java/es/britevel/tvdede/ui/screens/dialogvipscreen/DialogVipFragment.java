package es.britevel.tvdede.ui.screens.dialogvipscreen;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import androidx.leanback.app.l;
import androidx.leanback.widget.y;
import androidx.leanback.widget.z;

import es.britevel.tvdede.R;

import java.util.List;

public class DialogVipFragment extends l {

    @Override
    public y.a_2 a(Bundle savedInstanceState) {
        String title = getString(R.string.dialog_vip_title);
        String description = getString(R.string.dialog_vip_description);
        String breadcrumb = "";
        Drawable badge = null;
        return new y.a_2(title, description, breadcrumb, badge);
    }

    @Override
    public void a(List<z> actions, Bundle savedInstanceState) {
        z action_1 = new z.a_2()
                .a(1L)
                .a(getString(R.string.dialog_update_button_positive))
                .a();
        actions.add(action_1);
    }

    @Override
    public void a(z action) {
        if (1 == action.a()) {
            getActivity().finish();
        }
    }
}
