/*
 * Hosts the link list for a cover, season and episode. On first creation it reads these from the
 * intent extras, with -1 as the default for season and episode, and installs a new LinkFragment_
 * through replaceFragment. On recreation it only restores the three values from saved state and
 * creates no new fragment. A new intent arriving while the screen is open restarts it as a fresh
 * LinkActivity_ carrying the same extras and finishes this instance.
 */
package es.britevel.tvdede.ui.screens.linkscreen;

import android.content.Intent;
import android.os.Bundle;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.ui.screens.base.BaseActivity;

public class LinkBaseActivity extends BaseActivity {

    /**
     * These three fields are assigned only from saved state, so on first creation they stay null
     * until a recreation restores them.
     */
    private Cover cover;
    private Integer season;
    private Integer episode;

    @Override
    protected void onNewIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        // The extras are copied unchanged, so the new instance reads the same keys in onCreate.
        Intent reopenIntent = new Intent(LinkBaseActivity.this, LinkActivity_.class);
        reopenIntent.putExtras(extras);
        startActivity(reopenIntent);
        // Finishing after startActivity replaces this instance rather than stacking a second link
        // screen on it.
        finish();
    }

    private LinkFragment_ fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            cover = (Cover) savedInstanceState.getSerializable("cover_extra");
            season = (Integer) savedInstanceState.getSerializable("extra_season");
            episode = (Integer) savedInstanceState.getSerializable("extra_episode");
        } else {
            fragment = LinkFragment_.newInstance(
                    (Cover) getIntent().getSerializableExtra("cover_extra"),
                    getIntent().getIntExtra("extra_season", -1),
                    getIntent().getIntExtra("extra_episode", -1)
            );
            replaceFragment(fragment);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones read back in onCreate and in LinkFragment's saved state.
        outState.putSerializable("cover_extra", cover);
        outState.putSerializable("extra_season", season);
        outState.putSerializable("extra_episode", episode);
        super.onSaveInstanceState(outState);
    }
}
