/*
 * Holds one row of cards: a page number, an id, a title and a Leanback ArrayObjectAdapter with the
 * row's items. Each setter returns the same instance, so a row can be built in one chained
 * expression.
 */
package es.britevel.tvdede.data.model.plusdede;

import androidx.annotation.Keep;
import androidx.leanback.widget.ArrayObjectAdapter;

@Keep
public class CardRowPDD {

    private int page;
    private int id;
    private String title;
    private ArrayObjectAdapter adapter;

    public int getPage() {
        return page;
    }

    /**
     * Returning this lets the setters chain, e.g. new
     * CardRowPDD().setPage(1).setId(3).setTitle(t).setAdapter(a).
     */
    public CardRowPDD setPage(int page) {
        this.page = page;
        return this;
    }

    public int getId() {
        return id;
    }

    public CardRowPDD setId(int id) {
        this.id = id;
        return this;
    }

    public ArrayObjectAdapter getAdapter() {
        return adapter;
    }

    public CardRowPDD setAdapter(ArrayObjectAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CardRowPDD setTitle(String title) {
        this.title = title;
        return this;
    }

}
