/*
 * Binds every row item onto one CoverCardView. Covers and episodes give a title, image and status
 * icon, links give host and language text, and an integer picks one of three string resources.
 * Each bind first clears the subtitle, image and status, so a recycled card keeps nothing from its
 * earlier item. Clicks and long clicks go to the ActionListener given in the constructor, and
 * unbind removes both listeners.
 */
package es.britevel.tvdede.ui.presenter;

import android.view.ViewGroup;

import androidx.leanback.widget.Presenter;

import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.ui.cards.CoverCardView;
import es.britevel.tvdede.util.Converter;

/**
 * Presents covers, episodes, links and the action cards (0 empty row, 1 settings, 2 VIP).
 */
public class CardPresenter extends Presenter {

    private final ActionListener listener;

    public CardPresenter(ActionListener listener) {
        this.listener = listener;
    }

    public interface ActionListener {

        void onItemClick(Presenter.ViewHolder itemViewHolder, Object item);

        void onItemLongClick(Object item);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new CoverCardView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final Object item) {
        CoverCardView card = (CoverCardView) viewHolder.view;
        // Cleared first because leanback reuses views: a link sets no image and an integer sets
        // neither image nor subtitle, so they would otherwise show the previous item's.
        card.setSubTitleText(null);
        card.setMainImage(null);
        Converter.setStatusIcon(card.getStatusImage(), null);
        if (item instanceof Cover) {
            Cover cover = (Cover) item;
            card.setTitleText(cover.getTitle());
            card.setMainImage(cover.getCoverImage());
            Converter.setStatusIcon(card.getStatusImage(), cover.getStatus());
        } else if (item instanceof Episode) {
            Episode episode = (Episode) item;
            card.setTitleText(episode.getTitle());
            card.setMainImage(episode.getCoverImage());
            Converter.setStatusIcon(card.getStatusImage(), episode.getStatus());
        } else if (item instanceof Link) {
            Link link = (Link) item;
            // String.valueOf turns a null host into the text "null" instead of failing.
            card.setTitleText(String.valueOf(link.getHost()));
            if (link.getLanguage() != null) {
                // The subtitle is only set when a language exists, followed by " / " and the
                // sublanguage when there is one.
                card.setSubTitleText(link.getLanguage() + (link.getSublanguage() != null ? " / " + link.getSublanguage() : ""));
            }
        } else if (item instanceof Integer) {
            int action = (Integer) item;
            // Any number other than 1 or 2, for example 5, shows the empty row text.
            card.setTitleText(card.getResources().getString(action == 1 ? R.string.settings
                    : action == 2 ? R.string.vip : R.string.empty_row));
        }
        card.setOnClickListener(v -> listener.onItemClick(viewHolder, item));
        card.setOnLongClickListener(v -> {
            listener.onItemLongClick(item);
            // Returning true consumes the long press, so the click listener does not also fire.
            return true;
        });
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        viewHolder.view.setOnClickListener(null);
        viewHolder.view.setOnLongClickListener(null);
    }
}
