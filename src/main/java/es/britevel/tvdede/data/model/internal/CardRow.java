/*
 * Bundles a row id, a Leanback ArrayObjectAdapter holding the row's items, a title and a page
 * counter. The id, adapter and title setters return this, so calls can be chained, as in new
 * CardRow().setId(1).setTitle(t). setPage returns nothing and cannot be chained.
 */
package es.britevel.tvdede.data.model.internal;

import androidx.annotation.Keep;
import androidx.leanback.widget.ArrayObjectAdapter;

@Keep
public class CardRow {

    private int id;
    private ArrayObjectAdapter adapter;
    private String title;
    /**
     * Starts at 0 in both constructors: set explicitly by the three-argument one, and left at the
     * int default by the empty one.
     */
    private int page;

    public CardRow(){}

    public CardRow(int id, ArrayObjectAdapter adapter, String title){
        this.id = id;
        this.adapter = adapter;
        this.title = title;
        this.page = 0;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page){
        this.page = page;
    }

    public int getId() {
        return id;
    }

    public CardRow setId(int id) {
        this.id = id;
        return this;
    }

    public ArrayObjectAdapter getAdapter() {
        return adapter;
    }

    public CardRow setAdapter(ArrayObjectAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public CardRow setTitle(String title) {
        this.title = title;
        return this;
    }
}
