/*
 * Starts the app's screens with explicit Intents. Each target screen reads its data from the
 * extras set here, so the keys must match on both sides. cover_extra serves details, links and
 * video; Serie serves the series screen; extra_season and extra_episode carry an episode. openLink
 * and openVideo share mediaIntent, and openLogin also clears the stored users before it leaves.
 */
package es.britevel.tvdede.ui;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Bundle;

import androidx.leanback.widget.Presenter;

import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.cards.CoverCardView;
import es.britevel.tvdede.ui.screens.detailscreen.detail.MovieDetailsActivity;
import es.britevel.tvdede.ui.screens.detailscreen.detail.MovieDetailsFragmentBase;
import es.britevel.tvdede.ui.screens.linkscreen.LinkActivity_;
import es.britevel.tvdede.ui.screens.loginscreen.LoginActivity_;
import es.britevel.tvdede.ui.screens.seriesscreen.SerieActivity;
import es.britevel.tvdede.ui.screens.settingsscreen.SettingsActivity;
import es.britevel.tvdede.ui.screens.videoscreen.VideoActivity;

public class Navigator {

    /**
     * itemViewHolder may be null or hold another view type. Then options stays null and the screen
     * opens without the shared poster transition.
     */
    public static void openMovieDetails(Activity activity, Presenter.ViewHolder itemViewHolder, Cover cover) {
        Intent intent = new Intent(activity, MovieDetailsActivity.class);
        intent.putExtra("cover_extra", cover);
        Bundle options = null;
        if (itemViewHolder != null && itemViewHolder.view instanceof CoverCardView) {
            // Animates the card image into the details poster. The transition name must match the
            // one the details fragment gives its view.
            options = ActivityOptions.makeSceneTransitionAnimation(activity,
                    ((CoverCardView) itemViewHolder.view).getImage(),
                    MovieDetailsFragmentBase.posterTransitionName).toBundle();
        }
        activity.startActivity(intent, options);
    }

    public static void openSerie(Activity activity, Cover cover) {
        Intent intent = new Intent(activity, SerieActivity.class);
        // Uses the key Serie, not cover_extra, so the series screen reads a different extra.
        intent.putExtra("Serie", cover);
        activity.startActivity(intent);
    }

    // season and episode are list indices; both null for a film
    public static void openLink(Activity activity, Cover cover, Integer season, Integer episode) {
        activity.startActivity(mediaIntent(new Intent(activity, LinkActivity_.class), cover, season, episode));
    }

    public static void openVideo(Activity activity, Cover cover, Integer season, Integer episode) {
        activity.startActivity(mediaIntent(new Intent(activity, VideoActivity.class), cover, season, episode));
    }

    public static void openSettings(Activity activity) {
        activity.startActivity(new Intent(activity, SettingsActivity.class));
    }

    public static void openLogin(Activity activity) {
        // Users are cleared first, so the login screen starts with no stored account.
        UserPreferences.clearUsers();
        Intent intent = new Intent(activity, LoginActivity_.class);
        // CLEAR_TASK together with NEW_TASK finishes every activity in the task. Back from login
        // then leaves the app instead of going back.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }

    private static Intent mediaIntent(Intent intent, Cover cover, Integer season, Integer episode) {
        intent.putExtra("cover_extra", cover);
        // Both indices are needed. openLink(activity, cover, 1, 4) stores 1 and 4, but a null in
        // either one writes neither extra, and the receiver treats that as a film.
        if (season != null && episode != null) {
            // Stored as int extras, so the receiver must read them with getIntExtra.
            intent.putExtra("extra_season", season.intValue());
            intent.putExtra("extra_episode", episode.intValue());
        }
        return intent;
    }
}
