/*
 * Extends DialogVipBaseActivity so that view-dependent setup can run once a layout is attached,
 * and offers an intent builder for launching this activity. During onCreate, this activity's own
 * OnViewChangedNotifier becomes the current notifier around init and super.onCreate, and the
 * previous one is restored afterwards. Each setContentView overload calls notifyViewChanged after
 * the layout is attached, and listeners then look views up through internalFindViewById.
 */
package es.britevel.tvdede.ui.screens.dialogvipscreen;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DialogVipActivity_ extends DialogVipBaseActivity
    implements org.androidannotations.api.view.HasViews
{

    private final OnViewChangedNotifier viewHelper = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The swap must happen before init and super.onCreate and be undone after them, so
        // registrations with the current notifier reach this activity's notifier without carrying
        // over to later activities.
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
        // Notifying after super.setContentView means the views already exist when listeners look
        // them up. Calling setContentView again notifies again.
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

    public static DialogVipIntentBuilder intentBuilder(Context context)
    {
        return new DialogVipIntentBuilder(context);
    }

    private void init(Bundle savedInstanceState)
    {
    }

    public static class DialogVipIntentBuilder extends org.androidannotations.api.builder.ActivityIntentBuilder<DialogVipIntentBuilder>
    {

        private Fragment fragment;
        private androidx.fragment.app.Fragment supportFragment;

        @Override
        public org.androidannotations.api.builder.PostActivityStarter startForResult(int requestCode)
        {
            // The launcher is chosen in order: support fragment, then platform fragment, then an
            // Activity context. Any other context falls back to plain startActivity, which ignores
            // requestCode, so no result comes back.
            if(supportFragment != null)
                supportFragment.startActivityForResult(intent, requestCode);
            else
            if(fragment != null)
                fragment.startActivityForResult(intent, requestCode, lastOptions);
            else
            if(context instanceof Activity)
                androidx.core.app.ActivityCompat.startActivityForResult((Activity)context, intent, requestCode, lastOptions);
            else
                context.startActivity(intent, lastOptions);
            return new org.androidannotations.api.builder.PostActivityStarter(context);
        }

        public DialogVipIntentBuilder(Context context)
        {
            // The intent targets DialogVipActivity_ rather than the base class, so the notifier
            // wiring above runs on launch.
            super(context, es.britevel.tvdede.ui.screens.dialogvipscreen.DialogVipActivity_.class);
        }
    }

}
