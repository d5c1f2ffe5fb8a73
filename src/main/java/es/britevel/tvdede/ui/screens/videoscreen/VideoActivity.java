/*
 * Plays one movie or one series episode in an ExoMedia VideoView and reports viewing progress to
 * the media service. The cover and the season and episode indexes come from saved state or from
 * the launching Intent; -1 in both indexes means the cover's own stream is played. configurePlayer
 * sets the stream URL and copies its HTTP headers into the data source factory. Once playback is
 * prepared, a one-second timer marks the item as seen past 70% of its length and, for VIP users
 * watching a series, counts down to the next episode. Failed reports are retried from onResult,
 * and 403 or 301 stream errors rebuild the player.
 */
package es.britevel.tvdede.ui.screens.videoscreen;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.devbrackets.android.exomedia.ExoMedia;
import com.devbrackets.android.exomedia.listener.OnErrorListener;
import com.devbrackets.android.exomedia.listener.OnPreparedListener;
import com.devbrackets.android.exomedia.ui.widget.VideoView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Season;
import es.britevel.tvdede.data.model.internal.Status;
import es.dorvaro.tvdede.data.remote.MediaService;
import es.britevel.tvdede.data.response.StatusFlagHolder;
import es.britevel.tvdede.data.session.UserPreferences;
import es.britevel.tvdede.ui.Navigator;

import java.util.Timer;
import java.util.TimerTask;

public class VideoActivity extends Activity implements OnErrorListener, OnPreparedListener, MediaService.StatusCallback, MediaService.LinksCallback {
   private static final String TAG = "VideoActivity";
   private VideoView videoView;
   private Cover cover;
   /**
    * Zero-based index into the cover's seasons, or -1 when the cover's own stream is played.
    */
   private Integer season;
   /**
    * Zero-based index into the season's episodes, or -1 when the cover's own stream is played.
    */
   private Integer episode;
   private Button nextChapterButton;
   /**
    * Ticks once a second after playback is prepared; it is replaced on each onPrepared and
    * cancelled when leaving.
    */
   private Timer progressTimer;
   /**
    * True for two seconds after a first back press; a second press within that time leaves the
    * video.
    */
   boolean backPressArmed = false;
   boolean playbackReady = false;
   /**
    * Position in milliseconds restored from saved state; it stays 0 on a fresh start.
    */
   private long savedPosition = 0L;
   /**
    * Set once the progress report past 70% has gone out, so that report is sent only once per
    * activity instance.
    */
   private boolean nextChapterPrompted;
   /**
    * Counts answers to status reports. Answers one to three may each trigger a new report, and the
    * fourth never does, so at most three retries follow the first report.
    */
   private int retryCount = 0;
   /**
    * Counts player rebuilds after HTTP 403 or 301 errors.
    */
   private int reconfigureCount = 0;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.setContentView(R.layout.activity_video);
      this.videoView = this.findViewById(R.id.video_view);
      this.nextChapterButton = this.findViewById(R.id.next_chapter);
      this.nextChapterButton.setOnClickListener(this::onNextChapterClick);
      // Saved state takes priority over the Intent, and only saved state carries a playback
      // position.
      if (savedInstanceState != null) {
         System.out.println("VideoActivity: SavedInstance != null");
         this.cover = (Cover)savedInstanceState.getSerializable("cover_extra");
         this.season = savedInstanceState.getInt("extra_season", -1);
         this.episode = savedInstanceState.getInt("extra_episode", -1);
         this.savedPosition = savedInstanceState.getLong("video_position");
      } else {
         System.out.println("VideoActivity: SavedInstance == null");
         this.cover = (Cover)this.getIntent().getSerializableExtra("cover_extra");
         this.season = this.getIntent().getIntExtra("extra_season", -1);
         this.episode = this.getIntent().getIntExtra("extra_episode", -1);
      }

      // Without a cover there is nothing to play, so the activity closes with an error toast.
      if (this.cover == null) {
         this.finish();
         Toast.makeText(this, this.getString(R.string.error), Toast.LENGTH_SHORT).show();
         return;
      }

      this.configurePlayer();
   }

   private void onNextChapterClick(View view) {
      this.playNextEpisode();
   }

   /**
    * Must run after cover, season and episode are set. The factory uses 8-second connect and read
    * timeouts, and its last argument allows redirects between HTTP and HTTPS.
    */
   private void configurePlayer() {
      if (this.videoView.getVideoControls() != null) {
         this.videoView.getVideoControls().setRewindButtonRemoved(false);
         this.videoView.getVideoControls().setFastForwardButtonRemoved(false);
      }

      this.videoView.setOnPreparedListener(this);
      this.videoView.setOnErrorListener(this);
      final DefaultHttpDataSourceFactory factory = new DefaultHttpDataSourceFactory(Util.getUserAgent(this, "mediaPlayerSample"), null, 8000, 8000, true);
      // The player takes the registered factory when the video URI is set
      ExoMedia.setDataSourceFactoryProvider(new ExoMedia.DataSourceFactoryProvider() {
         @Override
         public DataSource.Factory provide(String userAgent, TransferListener<? super DataSource> listener) {
            return factory;
         }
      });
      this.videoView.getVideoControls().setTitle(this.cover.getTitle());
      if (this.season != -1 && this.episode != -1) {
         // Both indexes must be in range for the cover's season and episode lists.
         Episode ep = this.cover.getSeasons().get(this.season).getEpisodes().get(this.episode);
         this.videoView.setVideoURI(Uri.parse(ep.getStreamURL().getUrl()));
         this.videoView.getVideoControls().setSubTitle(ep.getTitle());

         // Forward the link's HTTP headers with every stream request
         for (String key : ep.getStreamURL().getHeaders().keySet()) {
            factory.getDefaultRequestProperties().set(key, ep.getStreamURL().getHeaders().get(key));
         }
      } else {
         this.videoView.setVideoURI(Uri.parse(this.cover.getStreamURL().getUrl()));

         for (String key : this.cover.getStreamURL().getHeaders().keySet()) {
            factory.getDefaultRequestProperties().set(key, this.cover.getStreamURL().getHeaders().get(key));
         }
      }
   }

   @Override
   public void onPrepared() {
      this.videoView.start();
      // Positions up to 10 seconds are ignored, so playback starts from the beginning; a saved
      // 65000 ms instead resumes at 1:05.
      if (this.savedPosition > 10000L) {
         this.videoView.seekTo(this.savedPosition);
      }

      // An earlier timer, as after a player rebuild, is cancelled so that only one timer ticks.
      if (this.progressTimer != null) {
         this.progressTimer.cancel();
      }

      this.progressTimer = new Timer();
      this.progressTimer.schedule(new TimerTask() {
         public void run() {
            // Past 70% of the video, report it as watched once
            if (VideoActivity.this.videoView.getDuration() > 0L
               && VideoActivity.this.videoView.getCurrentPosition() > VideoActivity.this.videoView.getDuration() * 0.7
               && !VideoActivity.this.nextChapterPrompted) {
               // With a 100000 ms video, the report goes out once the position passes 70000 ms.
               VideoActivity.this.markEpisodeProgress();
               VideoActivity.this.nextChapterPrompted = true;
            }

            // The countdown runs only for VIP users playing a series episode. Remaining time is
            // rounded down to whole seconds. A 95500 ms video at 65000 ms gives 30, which shows
            // the button, and at 0 the next episode starts.
            if (UserPreferences.getUser().isVip() && VideoActivity.this.season != -1 && VideoActivity.this.episode != -1) {
               Long nextEpisodeCounter = (
                  (VideoActivity.this.videoView.getDuration() - VideoActivity.this.videoView.getCurrentPosition()) / 1000L
               );
               Log.d(VideoActivity.TAG, "Tiempo restante long:" + nextEpisodeCounter);
               Integer time = nextEpisodeCounter.intValue();
               Log.d(VideoActivity.TAG, "Tiempo restante:" + time);
               VideoActivity.this.postNextChapterUpdate(time, time <= 30);
               if (time == 0) {
                  VideoActivity.this.playNextEpisode();
               }
            }
         }
      }, 0L, 1000L);
   }

   @Override
   public boolean onError(Exception e) {
      // Only HTTP status errors are handled, and the method returns false in every case.
      if (e.getCause() instanceof HttpDataSource.InvalidResponseCodeException) {
         HttpDataSource.InvalidResponseCodeException err = (HttpDataSource.InvalidResponseCodeException)e.getCause();
         // The stream is asked again three times at most
         if ((err.responseCode == 403 || err.responseCode == 301) && this.reconfigureCount++ < 3) {
            // The player is reset before configurePlayer sets the URI and headers again.
            this.videoView.reset();
            this.configurePlayer();
         }
      }

      return false;
   }

   /**
    * Called from the timer's background thread, so the button is changed on the UI thread.
    */
   public void postNextChapterUpdate(final Integer time, final boolean isVisible) {
      this.runOnUiThread(() -> this.showNextChapterButton(time, isVisible));
   }

   private void showNextChapterButton(final Integer time, boolean isVisible) {
      this.nextChapterButton.setText(this.getString(R.string.next_chapter, time));
      if (isVisible) {
         this.nextChapterButton.setVisibility(View.VISIBLE);
      } else {
         this.nextChapterButton.setVisibility(View.GONE);
      }
   }

   /**
    * Tries the next episode in the same season, then the first episode of the next season, using
    * list lookups that throw when no such item exists. When neither exists, a toast says the
    * series is finished. The activity closes in every case.
    */
   private void playNextEpisode() {
      this.progressTimer.cancel();

      try {
         this.cover.getSeasons().get(this.season).getEpisodes().get(this.episode + 1);
         Navigator.openLink(this, this.cover, this.season, this.episode + 1);
      } catch (Exception noNextEpisode) {
         try {
            this.cover.getSeasons().get(this.season + 1).getEpisodes().get(0);
            Navigator.openLink(this, this.cover, this.season + 1, 0);
         } catch (Exception noNextSeason) {
            // May be reached from the timer thread, so the toast is shown on the UI thread.
            this.runOnUiThread(() -> this.showSeriesFinished());
         }
      }

      this.finish();
   }

   private void showSeriesFinished() {
      Toast.makeText(this, "Enhorabuena, \u00a1Has finalizado la serie!", Toast.LENGTH_LONG).show();
   }

   @Override
   public void onBackPressed() {
      // A second press within two seconds stops the timer and leaves; a first press only arms this
      // flag and shows a hint.
      if (this.backPressArmed) {
         if (this.progressTimer != null) {
            this.progressTimer.cancel();
         }

         super.onBackPressed();
      } else {
         this.backPressArmed = true;
         Toast.makeText(this, "Pulse ATR\u00c1S de nuevo si desea salir del video", Toast.LENGTH_SHORT).show();
         new Handler().postDelayed(new Runnable() {
            public void run() {
               VideoActivity.this.backPressArmed = false;
            }
         }, 2000L);
      }
   }

   @Override
   public void onStop() {
      super.onStop();

      // Exceptions are swallowed, as when the timer was never created because playback was never
      // prepared.
      try {
         this.progressTimer.cancel();
         this.videoView.stopPlayback();
      } catch (Exception ignored) {
      }
   }

   /**
    * Episodes are marked through setEpisodeSeen, and other covers by setting their status to SEEN.
    * The answer comes back in onResult(StatusFlagHolder).
    */
   private void markEpisodeProgress() {
      MediaService remoteApi = App.getMediaService();
      if (this.season != -1) {
         remoteApi.setEpisodeSeen(this, this.cover, this.season, this.episode);
      } else {
         remoteApi.updateStatus(this, this.cover, Status.SEEN);
      }
   }

   @Override
   public void onSaveInstanceState(Bundle outState) {
      outState.putSerializable("cover_extra", this.cover);
      outState.putInt("extra_season", this.season);
      outState.putInt("extra_episode", this.episode);
      // The current position is saved so that onCreate can resume from it through savedPosition.
      outState.putLong("video_position", this.videoView.getCurrentPosition());
      super.onSaveInstanceState(outState);
   }

   @Override
   public void onResult(StatusFlagHolder response) {
      this.retryMarkingIfNeeded(response);
   }

   private void retryMarkingIfNeeded(StatusFlagHolder response) {
      ++this.retryCount;
      // A disabled flag in the answer counts as a failed report and sends it again.
      if (!response.isEnabled() && this.retryCount < 4) {
         this.markEpisodeProgress();
      }
   }
}
