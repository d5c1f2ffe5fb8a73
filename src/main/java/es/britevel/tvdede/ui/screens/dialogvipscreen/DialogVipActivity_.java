package es.britevel.tvdede.ui.screens.dialogvipscreen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.a.a.b.c;

public final class DialogVipActivity_ extends DialogVipBaseActivity
    implements org.a.a.b.a_2
{

    private final c viewHelper = new c();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        org.a.a.b.c previousViewHelper = org.a.a.b.c.a(viewHelper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.a.a.b.c.a(previousViewHelper);
    }

    @Override
    public <T extends View> T c(int id)
    {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewHelper.a(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewHelper.a(this);
    }

    public static DialogVipIntentBuilder intentBuilder(Context context)
    {
        return new DialogVipIntentBuilder(context);
    }

    private void init(Bundle savedInstanceState)
    {
    }

    public static class DialogVipIntentBuilder extends org.a.a.a.a_2<DialogVipIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public org.a.a.a.d a(int requestCode)
        {
            if(supportFragment != null)
                supportFragment.a(c, requestCode);
            else
            if(fragment != null)
                fragment.startActivityForResult(c, requestCode, a);
            else
            if(b instanceof Activity)
                androidx.core.app.a_2.a((Activity)b, c, requestCode, a);
            else
                b.startActivity(c, a);
            return new org.a.a.a.d(b);
        }

        public DialogVipIntentBuilder(Context context)
        {
            super(context, es.britevel.tvdede.ui.screens.dialogvipscreen.DialogVipActivity_.class);
        }
    }

}
