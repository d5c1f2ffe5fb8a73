/*
 * Card used in Leanback rows to show a cover image, a title, an optional subtitle and a status
 * icon. The constructor calls init, which inflates the card_view layout into this card and caches
 * its child views. The setters then fill those children, and the getters hand out the two image
 * views so callers can load or change them directly.
 */
package es.britevel.tvdede.ui.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import com.squareup.picasso.Picasso;

import es.britevel.tvdede.R;

public class CoverCardView extends BaseCardView {
    private Context context;
    private ImageView imageView;
    private ImageView statusImage;
    private TextView titleView;
    private TextView subtitleView;

    public CoverCardView(Context context) {
        super(context);

        this.context = context;

        init();
    }

    /**
     * The card must be focusable and clickable so that D-pad navigation can select it and presses
     * reach the row's click listener.
     */
    protected void init() {
        setClickable(true);
        setFocusable(true);
        setFocusableInTouchMode(true);

        // Inflating with this card as the root attaches the layout's children to it, which lets
        // the findViewById calls below find them.
        LayoutInflater.from(getContext()).inflate(R.layout.card_view, this);

        imageView = findViewById(R.id.cover_image);
        statusImage = findViewById(R.id.cover_status);
        titleView = findViewById(R.id.cover_title);
        subtitleView = findViewById(R.id.cover_subtitle);
    }

    /**
     * Picasso loads the image in the background and sets it on imageView when it arrives; an
     * exception while starting the load is only printed.
     */
    public void setMainImage(String uri) {
        try {
            Picasso.with(getContext()).load(uri).into(imageView);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void setTitleText(String text) {
        if (titleView == null) return;
        titleView.setText(text);
    }

    /**
     * A null subtitle sets the view to GONE so it takes no space in the card; any other text,
     * including an empty string, makes it visible again.
     */
    public void setSubTitleText(String text) {
        if (text == null){
            subtitleView.setVisibility(GONE);
            return;
        }
        subtitleView.setVisibility(VISIBLE);
        subtitleView.setText(text);
    }

    public ImageView getImage() {
        return imageView;
    }

    public ImageView getStatusImage() {
        return statusImage;
    }
}
