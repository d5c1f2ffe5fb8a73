/*
 * Binds a list of Cover items to cards that are all inflated from one mobile card layout, loading
 * each poster with Picasso and each status icon through Converter. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which cast and forward to the typed
 * createCoverViewHolder and bindViewHolder. Focus changes scale and recolour a card. Clicks and
 * long presses pass the bound Cover to the OnCoverActionListener given at construction. The list
 * is held by reference, so getItemCount reports its current size.
 */
package es.britevel.tvdede.ui.screens.covers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.util.Converter;
import es.britevel.tvdede.data.model.internal.Cover;

import java.util.List;

public class CoverAdapter extends RecyclerView.Adapter {
    private List<Cover> covers;
    private OnCoverActionListener listener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createCoverViewHolder.
        bindViewHolder((CoverViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCoverViewHolder(parent, viewType);
    }

    public interface OnCoverActionListener {
        void onCoverSelected(Cover cover);
        void onCoverLongPressed(Cover cover);
    }

    public CoverAdapter(List<Cover> covers, OnCoverActionListener listener) {
        this.listener = listener;
        this.covers = covers;
    }

    public CoverViewHolder createCoverViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, since every item uses the same layout; attachToRoot is false
        // because RecyclerView adds the view itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_view_mobile, parent, false);
        return new CoverViewHolder(v);
    }

    public void bindViewHolder(CoverViewHolder holder, int position) {
        final Cover cover = covers.get(position);

        Picasso.with(App.getContext()).load(cover.getCoverImage()).into(holder.coverImage);

        holder.titleView.setText(cover.getTitle());
        // Clears any subtitle left over on a recycled holder.
        holder.subtitleView.setText(null);

        Converter.setStatusIcon(holder.statusImage, cover.getStatus());

        // Listeners are replaced on every bind so that a recycled card acts on the Cover now at
        // this position, not the one it showed before.
        holder.rootLayout.setOnFocusChangeListener((v, hasFocus) ->
                onFocusChanged(holder, v, hasFocus));

        holder.rootLayout.setOnClickListener((v) -> onCoverClicked(cover, v));
        holder.rootLayout.setOnLongClickListener((v) -> onCoverLongClicked(cover, v));
    }

    private static void onFocusChanged(CoverViewHolder holder, View v, boolean hasFocus) {
        // setFillAfter keeps the animation's end state, so a focused card stays scaled up until
        // the scale-out runs when it loses focus.
        if (hasFocus) {
            Animation scaleIn = AnimationUtils.loadAnimation(App.getContext(), R.anim.scale_in_tv);
            holder.boxLayout.setBackgroundColor(v.getResources().getColor(R.color.accent_color));
            holder.rootLayout.startAnimation(scaleIn);
            scaleIn.setFillAfter(true);
        } else {
            Animation scaleOut = AnimationUtils.loadAnimation(App.getContext(), R.anim.scale_out_tv);
            holder.boxLayout.setBackgroundColor(v.getResources().getColor(R.color.no_selected_cover));
            holder.rootLayout.startAnimation(scaleOut);
            scaleOut.setFillAfter(true);
        }
    }

    private void onCoverClicked(Cover cover, View v) {
        listener.onCoverSelected(cover);
    }

    /**
     * Returning true consumes the long press, so the click listener does not also fire.
     */
    private boolean onCoverLongClicked(Cover cover, View v) {
        listener.onCoverLongPressed(cover);
        return true;
    }

    @Override
    public int getItemCount() {
        return covers.size();
    }

    /**
     * Looks up the card's child views once per inflated view, so binding only has to set their
     * contents.
     */
    public class CoverViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout, boxLayout;
        ImageView coverImage;
        ImageView statusImage;
        TextView titleView;
        TextView subtitleView;

        CoverViewHolder(View itemView) {
            super(itemView);

            rootLayout = itemView.findViewById(R.id.root_layout);
            boxLayout = itemView.findViewById(R.id.box_layout);
            coverImage = itemView.findViewById(R.id.cover_image);
            statusImage = itemView.findViewById(R.id.cover_status);
            titleView = itemView.findViewById(R.id.cover_title);
            subtitleView = itemView.findViewById(R.id.cover_subtitle);
        }
    }

}
