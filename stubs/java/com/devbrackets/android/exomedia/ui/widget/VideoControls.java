// Stand-in for ExoMedia 4 (not served by any registry here): a title and a subtitle over the video.
package com.devbrackets.android.exomedia.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

public class VideoControls extends LinearLayout {

    private final TextView title;
    private final TextView subTitle;

    public VideoControls(Context context) {
        super(context);
        setOrientation(VERTICAL);
        title = new TextView(context);
        subTitle = new TextView(context);
        addView(title);
        addView(subTitle);
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public void setSubTitle(CharSequence text) {
        subTitle.setText(text);
    }

    // This stand-in draws no seek buttons
    public void setRewindButtonRemoved(boolean removed) {
    }

    public void setFastForwardButtonRemoved(boolean removed) {
    }
}
