/*
 * Holds the process-wide state of the app: the running Application in a static field, the remote
 * media source, session cookies, and the ad and device-type checks. onCreate must run before any
 * static getter, since each one reads the instance it stores. getMediaService picks the source
 * from getPlatform on its first call and caches it. Later changes to the property have no effect
 * until the process restarts.
 */
package es.britevel.tvdede;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import es.britevel.tvdede.data.model.internal.Platform;
import es.britevel.tvdede.data.remote.dixmax.DixMaxRemoteSource;
import es.britevel.tvdede.data.remote.megadede.MegadedeDataSource;
import es.britevel.tvdede.data.remote.ultradede.UltraDeDeRemoteSource;
import es.britevel.tvdede.data.remote.xdede.XdedeRemoteSource;
import es.britevel.tvdede.data.session.UserPreferences;
import es.dorvaro.tvdede.data.remote.MediaService;

import java.util.Map;

public class App extends Application {

    /**
     * Set in onCreate. Before then getContext and getInstance return null, and getMediaService has
     * no instance to store its source in.
     */
    private static App instance;

    private MediaService mediaService;
    private Map<String, String> cookies;
    private boolean rewardedVideoCompleted;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }

    public static App getInstance() {
        return instance;
    }

    // The back end is chosen by the "tvdede.platform" setting (Platform values), tvdede by default
    public static Platform getPlatform() {
        // A value that matches no Platform value gets through the loop unmatched and ends at
        // TVDEDE.
        String value = System.getProperty("tvdede.platform", Platform.TVDEDE.getValue());
        for (Platform platform : Platform.values()) {
            if (platform.getValue().equals(value)) return platform;
        }
        return Platform.TVDEDE;
    }

    /**
     * synchronized so that two threads making the first call at once build only one source.
     */
    public static synchronized MediaService getMediaService() {
        if (instance.mediaService == null) {
            switch (getPlatform()) {
                case XDEDE:
                    instance.mediaService = new XdedeRemoteSource();
                    break;
                case DIXMAX:
                    instance.mediaService = new DixMaxRemoteSource();
                    break;
                case ULTRADEDE:
                    instance.mediaService = new UltraDeDeRemoteSource();
                    break;
                // Covers TVDEDE, which is also the fallback of getPlatform.
                default:
                    instance.mediaService = new MegadedeDataSource();
                    break;
            }
        }
        return instance.mediaService;
    }

    public Map<String, String> getCookies() {
        return cookies;
    }

    public void setCookies(Map<String, String> cookies) {
        this.cookies = cookies;
    }

    // Ads are shown to users who are not VIP until they watch a whole rewarded video
    public boolean isAdsEnabled() {
        // The reward flag lives only in this field, so it is lost when the process ends, and ads
        // come back for users who are not VIP.
        return !rewardedVideoCompleted && !UserPreferences.getUser().isVip();
    }

    public void onRewardedVideoCompleted() {
        rewardedVideoCompleted = true;
    }

    public boolean isTv() {
        return uiModeType() == Configuration.UI_MODE_TYPE_TELEVISION;
    }

    public boolean isMobile() {
        return uiModeType() == Configuration.UI_MODE_TYPE_NORMAL;
    }

    private int uiModeType() {
        // The mask keeps only the device-type bits of uiMode. A type such as car or watch makes
        // both isTv and isMobile false.
        return getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK;
    }
}
