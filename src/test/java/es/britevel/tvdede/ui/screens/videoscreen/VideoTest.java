/*
 * Plays a stream in the video screen for the first episode of the second season of a test series.
 * It checks that the stream address and headers reach the platform VideoView, that playback past
 * 70 percent marks the episode seen and shows a next-chapter button, that back must be pressed
 * twice to leave, and that refused streams are retried only a limited number of times.
 */
package es.britevel.tvdede.ui.screens.videoscreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;

import com.devbrackets.android.exomedia.ExoMedia;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import es.britevel.tvdede.AppTest;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.StreamURL;
import es.britevel.tvdede.ui.screens.linkscreen.LinkActivity_;

public class VideoTest extends AppTest {

    private VideoActivity play(Cover serie) {
        StreamURL stream = new StreamURL();
        stream.setUrl(server.base() + "/streams/9321.mp4");
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", server.base() + "/hosts/powvideo/9321");
        stream.setHeaders(headers);
        // Season index 1 and episode index 0 match the extras passed to intent below.
        serie.getSeasons().get(1).getEpisodes().get(0).setStreamURL(stream);
        ExoMedia.setDataSourceFactoryProvider(null); // the app's first playback: no factory registered yet
        return launch(VideoActivity.class, intent(VideoActivity.class, serie, 1, 0));
    }

    @Test
    public void playsTheStreamMarksItSeenPast70PercentAndOffersTheNextChapter() {
        server.setVip("ana", true);
        login("ana", "palomitas");
        VideoActivity video = play(cover("costa"));
        android.widget.VideoView player = (android.widget.VideoView) shown(video, view -> view instanceof android.widget.VideoView);
        // mUri and mHeaders are private VideoView fields, read by reflection to see what the
        // player was asked to play.
        assertTrue(runUntil(() -> ReflectionHelpers.getField(player, "mUri") != null));
        assertEquals(Uri.parse(server.base() + "/streams/9321.mp4"), ReflectionHelpers.getField(player, "mUri"));
        Map<String, String> sent = ReflectionHelpers.getField(player, "mHeaders");
        assertEquals(server.base() + "/hosts/powvideo/9321", sent.get("Referer"));

        ShadowVideoView shadow = shadowOf(player);
        // With a duration of 100000 ms and a seek to 80000, playback stands at 80 percent, past
        // the 70 percent mark, when prepared fires.
        shadow.setDuration(100000);
        player.seekTo(80000);
        shadow.getOnPreparedListener().onPrepared(null);
        assertTrue(runUntil(() -> server.isEpisodeSeen("ana", "2121")));
        View next = video.findViewById(R.id.next_chapter);
        assertTrue(runUntil(() -> next.getVisibility() == View.VISIBLE));
        next.performClick();
        assertTrue(runUntil(() -> opened(LinkActivity_.class)));
        // The next chapter is the episode after index 0, so index 1.
        assertEquals(1, host.find(LinkActivity_.class).getIntent().getIntExtra("extra_episode", -1));
    }

    @Test
    public void backTwiceLeaves() {
        login("ana", "palomitas");
        VideoActivity video = play(cover("costa"));
        video.onBackPressed();
        assertFalse(video.isFinishing());
        video.onBackPressed();
        assertTrue(video.isFinishing());
    }

    @Test
    public void refusedStreamIsAskedAgainThreeTimesAtMostAndAnotherPrepareReplacesTheTimer() {
        login("ana", "palomitas");
        VideoActivity video = play(cover("costa"));
        android.widget.VideoView player = (android.widget.VideoView) shown(video, view -> view instanceof android.widget.VideoView);
        ShadowVideoView shadow = shadowOf(player);
        Exception forbidden = new Exception(new HttpDataSource.InvalidResponseCodeException(403));
        // Five 403 errors are more than the three retries allowed; after a manual start, one more
        // error must leave the player in its started state.
        for (int i = 0; i < 5; i++) video.onError(forbidden);
        player.start();
        video.onError(forbidden);
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());

        shadow.getOnPreparedListener().onPrepared(null);
        // progressTimer is private; it is read after the first prepare so the test can show that
        // the second prepare cancels it.
        Timer first = ReflectionHelpers.getField(video, "progressTimer");
        shadow.getOnPreparedListener().onPrepared(null);
        // Scheduling on a cancelled java.util.Timer throws IllegalStateException, so this proves
        // the first timer was cancelled.
        assertThrows(IllegalStateException.class, () -> first.schedule(new TimerTask() {
            public void run() { }
        }, 0));
    }
}
