/*
 * Activity that shows the details screen for one Cover. On first creation it reads the cover from
 * the intent extra and puts a MovieDetailsFragment into the base frame; it saves the cover under
 * the same key so it can be restored.
 */
package es.britevel.tvdede.ui.screens.detailscreen.detail;

import android.os.Bundle;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.ui.screens.base.BaseActivity;

public class MovieDetailsActivity extends BaseActivity {
    private Cover cover;
    private MovieDetailsFragment detailFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the framework brings back the fragment it already added, so only the
        // cover is read back and no new fragment is created.
        if (savedInstanceState != null) {
            cover = (Cover) savedInstanceState.getSerializable("cover_extra");
        } else {
            cover = (Cover) getIntent().getSerializableExtra("cover_extra");
            detailFragment = MovieDetailsFragment.newInstance(cover);
            replaceFragment(detailFragment);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("cover_extra", cover);
        super.onSaveInstanceState(outState);
    }

}
