/*
 * Fills the Leanback details description with a Cover's title, its date as subtitle and its
 * description. Items must be Cover instances for the cast to succeed.
 */
package es.britevel.tvdede.ui.presenter;

import androidx.leanback.widget.AbstractDetailsDescriptionPresenter;

import es.britevel.tvdede.data.model.internal.Cover;

public class DetailsDescriptionPresenter extends AbstractDetailsDescriptionPresenter {

    @Override
    protected void onBindDescription(ViewHolder viewHolder, Object item) {
        Cover cover = (Cover) item;
        viewHolder.getTitle().setText(cover.getTitle());
        viewHolder.getSubtitle().setText(cover.getDate());
        viewHolder.getBody().setText(cover.getDescription());
    }
}
