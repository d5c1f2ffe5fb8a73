/*
 * Wraps LinkBaseActivity so that view-dependent setup can run once a layout is attached. onCreate
 * makes this activity's OnViewChangedNotifier the current notifier around init and super.onCreate,
 * then restores the previous one. Each setContentView overload then calls notifyViewChanged, and
 * listeners fetch views through internalFindViewById.
 */
package es.britevel.tvdede.ui.screens.linkscreen;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

public final class LinkActivity_ extends LinkBaseActivity
    implements org.androidannotations.api.view.HasViews
{

    private final org.androidannotations.api.view.OnViewChangedNotifier viewHelper = new org.androidannotations.api.view.OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        org.androidannotations.api.view.OnViewChangedNotifier previousViewHelper = org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(viewHelper);
        init(savedInstanceState);
        super.onCreate(savedInstanceState);
        org.androidannotations.api.view.OnViewChangedNotifier.replaceNotifier(previousViewHelper);
    }

    @Override
    public <T extends View> T internalFindViewById(int id)
    {
        return findViewById(id);
    }

    @Override
    public void setContentView(int layoutResID)
    {
        super.setContentView(layoutResID);
        // The notification comes after super.setContentView so the new views exist when listeners
        // query them. Setting the content again notifies the listeners again.
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params)
    {
        super.setContentView(view, params);
        viewHelper.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view)
    {
        super.setContentView(view);
        viewHelper.notifyViewChanged(this);
    }

    private void init(Bundle savedInstanceState)
    {
    }
}
