package es.britevel.tvdede.ui.screens.linkscreen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class LinkActivity_ extends LinkBaseActivity
    implements org.a.a.b.a_2
{

    private final org.a.a.b.c viewHelper = new org.a.a.b.c();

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

    private void init(Bundle savedInstanceState)
    {
    }
}
