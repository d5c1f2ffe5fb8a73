/*
 * Implements MediaService for one web site by loading its HTML pages with Jsoup and reading values
 * out of them with CSS selectors, plus a Retrofit client for the version and user-data lookups.
 * Most methods start a new Thread, make blocking HTTP calls, and report through the given
 * callback, passing a null payload when something fails. Session state is shared through static
 * and app-wide objects: the static csrfToken, cookies held on the App instance during captcha and
 * login, and the cookies stored on UserPreferences' user afterwards. getCaptcha must run before a
 * fresh login so that the session cookies and token exist, and login then moves the cookies onto
 * the User so that later page fetches and status updates use them.
 */
package es.britevel.tvdede.data.remote.megadede;

import android.util.Log;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.util.Converter;
import es.britevel.tvdede.data.mapper.StringParser;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Host;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.Season;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.StreamURL;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.data.model.internal.User;
import es.britevel.tvdede.data.model.internal.Version;
import es.britevel.tvdede.data.response.CoverHolder;
import es.britevel.tvdede.data.response.CoverListHolder;
import es.britevel.tvdede.data.response.FlaggedMessage;
import es.britevel.tvdede.data.response.LinkListHolder;
import es.britevel.tvdede.data.response.StatusFlagHolder;
import es.britevel.tvdede.data.response.StreamHolder;
import es.britevel.tvdede.data.response.UserTokenHolder;
import es.britevel.tvdede.data.response.VersionHolder;
import es.britevel.tvdede.data.session.UserPreferences;
import es.dorvaro.tvdede.data.remote.MediaService;
import es.dorvaro.tvdede.data.remote.StreamResolver;
import es.britevel.tvdede.data.remote.dixmax.DixMaxRemoteSource;
import es.britevel.tvdede.data.remote.kocomp.KoCompClient;
import es.britevel.tvdede.data.remote.kocomp.KoCompRetrofit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One instance per caller, but the token and base URL are static, so every instance and every
 * worker thread reads and writes the same session token.
 */
public class MegadedeDataSource implements MediaService {

    /**
     * Shared across all threads with no synchronization. getCaptcha fills it from the login form,
     * and login replaces it with the user's stored hash when the session is still valid. The mark,
     * seen and unseen calls send it as the CSRF header, so it starts empty until getCaptcha or
     * login has run.
     */
    private static String csrfToken = "";

    /**
     * Base URL for every request, read once at class load from a system property, with a default
     * when the property is unset. Paths are appended to it directly, so it must not end with a
     * slash.
     */
    private static final String SITE = System.getProperty("tvdede.megadede", "https://www.megadede.com");

    /**
     * Built once per instance; its calls are enqueued on Retrofit's own threads rather than on the
     * threads started here.
     */
    private KoCompClient koCompClient = new KoCompRetrofit().getRetrofit().create(KoCompClient.class);

    /**
     * Asynchronous Retrofit call that needs no thread of its own. The callback receives a
     * VersionHolder whose version is null on an empty body or a network failure, so callers must
     * treat null as unknown.
     */
    @Override
    public void getMinVersion(final HostCallback callback) {
        // Captured before enqueue, so the logged duration includes the whole network round trip.
        final long startTime = System.currentTimeMillis();

        koCompClient.getVersionTvDeDe().enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                if (response.body() != null) {
                    callback.onResult(new VersionHolder(response.body()));
                } else {
                    callback.onResult(new VersionHolder(null));
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "getMinVersion() response is null");
                }
                Log.i("RestClientHelper", "getMinVersion() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<Version> call, Throwable t) {
                callback.onResult(new VersionHolder(null));
                t.printStackTrace();
                Log.i("RestClientHelper", "getMinVersion() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    /**
     * Makes two GET requests on the login page. The first only collects fresh session cookies and
     * stores them on App. The second sends those cookies, so the form token and captcha image
     * belong to the same session that login will later POST with. Success reports
     * FlaggedMessage(true, captcha src) and any exception reports (false, null).
     */
    @Override
    public void getCaptcha(final SearchCallback callback) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    Connection.Response response = Jsoup
                            .connect(SITE + "/login")
                            .method(Connection.Method.GET)
                            .execute();
                    App.getInstance().setCookies(response.cookies());

                    Document doc = Jsoup
                            .connect(SITE + "/login")
                            .cookies(App.getInstance().getCookies())
                            .get();
                    // Jsoup's attr returns an empty string when nothing matches. A page without
                    // the token field still counts as success and leaves csrfToken empty.
                    csrfToken = doc.select("input[name=_token]").attr("value");
                    String captchaSrc = doc.select("img[alt=captcha]").attr("src");

                    // The src is passed on exactly as the page gives it; no base URL is added
                    // here.
                    callback.onResult(new FlaggedMessage(true, captchaSrc));

                } catch (Exception e) {
                    callback.onResult(new FlaggedMessage(false, null));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getCaptcha() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
    }

    /**
     * Takes one of two paths. If fetchDocument still gets a non-login page with the current
     * cookies, the stored session is reused without posting credentials. Otherwise the captcha
     * form is posted using the cookies and token that getCaptcha left behind, and the outcome is
     * checked by loading the config page. Both successful paths finish in fetchUserData, which
     * performs the callback.
     */
    @Override
    public void login(final UserCallback callback, final User user) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {
                    // A non-null document means the stored session is still logged in
                    Document doc = fetchDocument(SITE + "/login");
                    if (doc != null) {
                        // The hash saved at the last successful login becomes the token for later
                        // requests. The email falls back to the username so the user-data lookup
                        // always receives a value.
                        csrfToken = user.getHash();
                        if (user.getEmail() == null) user.setEmail(user.getUsername());

                        // The return skips the duration log below; fetchUserData logs its own
                        // timing.
                        fetchUserData(callback, user);
                        return;
                    } else {

                        // These headers make the POST look like a browser XHR. The token is sent
                        // both here and as the _token form field.
                        HashMap<String, String> headers = new HashMap<>();
                        headers.put("User-Agent", "Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko)  Chrome/61.0.3163.100 Safari/537.36");
                        headers.put("Referer", SITE);
                        headers.put("X-Requested-With", "XMLHttpRequest");
                        headers.put("X-CSRF-TOKEN", csrfToken);
                        headers.put("Content-Type", "application/x-www-form-urlencoded");

                        HashMap<String, String> data = new HashMap<>();
                        // The captcha answer typed by the user must match the image fetched by
                        // getCaptcha in the same cookie session, or the login fails.
                        data.put("app", "2131296469");
                        data.put("captcha", user.getCaptcha());
                        data.put("email", user.getUsername());
                        data.put("password", user.getPassword());
                        data.put("_token", csrfToken);

                        // ignoreContentType lets Jsoup accept a non-HTML reply. The response body
                        // is not inspected; only its cookies are kept, and they replace those on
                        // App.
                        Connection.Response response = Jsoup
                                .connect(SITE + "/login")
                                .method(Connection.Method.POST)
                                .cookies(App.getInstance().getCookies())
                                .headers(headers)
                                .data(data)
                                .ignoreContentType(true)
                                .execute();
                        App.getInstance().setCookies(response.cookies());

                        // Success is judged by whether the config page, loaded with the new
                        // cookies, shows the account form instead of redirecting to login.
                        doc = Jsoup
                                .connect(SITE + "/config")
                                .cookies(App.getInstance().getCookies())
                                .get();
                        // The cookies move onto the User and App's copy is cleared. From then on
                        // fetchDocument falls back to UserPreferences.getUser().getCookies(), and
                        // the status calls read the same source.
                        user.setCookies(App.getInstance().getCookies());
                        App.getInstance().setCookies(null);

                        // Only a page titled exactly "Configuración" counts as logged in. Any
                        // other title reports login_error, and the cookies already copied onto the
                        // user are left in place.
                        if (doc.select("title") != null && doc.select("title").text().equals("Configuraci\u00f3n")) {
                            // Username and email are read back from the config form, so the user
                            // may have typed either into the username field.
                            final String username = doc.select("input#input-username").attr("value");
                            user.setUsername(username);
                            // The token is stored as the user's hash so the reuse path above can
                            // restore it without a new getCaptcha.
                            user.setHash(csrfToken);

                            final String email = doc.select("input#input-email").attr("value");
                            user.setEmail(email);

                            fetchUserData(callback, user);

                        } else {
                            // The message comes from Android string resources; the user payload is
                            // null so the caller can tell a failure apart.
                            callback.onResult(new UserTokenHolder(null, App.getInstance().getResources().getString(R.string.login_error)));
                        }
                    }
                } catch (Exception e) {
                    if (App.getInstance().getCookies() != null) App.getInstance().getCookies().clear();
                    callback.onResult(new UserTokenHolder(null, App.getInstance().getResources().getString(R.string.login_offline)));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "login() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
    }

    /**
     * Looks up the VIP flag by username and email. Every outcome, including an empty body and a
     * network failure, reports the user with a null error, so this lookup can never turn a
     * completed login into a failure; only the vip flag depends on its result.
     */
    private void fetchUserData(final UserCallback callback, final User user) {
        final long startTime = System.currentTimeMillis();
        koCompClient.getUserDataTvDeDe(user.getUsername(), user.getEmail()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() != null) {
                    user.setVip(response.body().isVip());
                    callback.onResult(new UserTokenHolder(user, null));
                } else {
                    callback.onResult(new UserTokenHolder(user, null));
                    Log.d(MegadedeDataSource.class.getSimpleName(), "getUserData() response is null");
                }
                Log.i("RestClientHelper", "getUserData() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                callback.onResult(new UserTokenHolder(user, null));
                Log.d(DixMaxRemoteSource.class.getSimpleName(), "getUserData() " + t.getMessage());
                t.printStackTrace();
                Log.i("RestClientHelper", "getUserData() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    /**
     * Does no network work: the given user is echoed back as a successful login.
     */
    @Override
    public void updateLogin(final UserCallback callback, User user) {
        callback.onResult(new UserTokenHolder(user, null));
    }

    // Returns null when the page redirects to the login form
    public static Document fetchDocument(String url) throws Exception {
        // Cookies held on App during a login take priority. Otherwise the stored user's cookies
        // are used, so outside a login UserPreferences must hold a user or this line throws.
        Map<String, String> cookies = App.getInstance().getCookies();
        if (cookies == null) cookies = UserPreferences.getUser().getCookies();
        Jsoup
                .connect(url)
                .method(Connection.Method.GET)
                .cookies(cookies)
                .execute();
        // maxBodySize(0) removes Jsoup's body size limit so long listing pages are not cut short,
        // and ignoreContentType lets non-HTML replies parse as well.
        Document doc = Jsoup
                .connect(url)
                .maxBodySize(0)
                .cookies(cookies)
                .ignoreContentType(true)
                .get();

        // An expired session is detected only by the page title "Login". Callers that do not check
        // for null hit a NullPointerException on the next select, which their catch blocks report
        // as a failed load.
        if (doc.select("title").text().equals("Login")) return null;
        return doc;
    }

    /**
     * Starts eleven independent loadCovers threads, one per film or series list. Results reach the
     * callback in whatever order the requests finish, one CoverListHolder per list tagged with its
     * type and status. The callback must therefore cope with concurrent, unordered calls. The %3B
     * in the query is the URL-encoded semicolon separating the two years.
     */
    @Override
    public void loadItems(final ItemCallback callback) {
        loadCovers(callback, SITE + "/pelis/index/0?quality=2&year=1990%3B2019", Type.FILM, Status.LAST);
        loadCovers(callback, SITE + "/pelis/top/0?quality=2&year=1990%3B2019", Type.FILM, Status.TOP);
        loadCovers(callback, SITE + "/pelis/all/0?quality=2&year=1990%3B2019", Type.FILM, Status.ALL);
        loadCovers(callback, SITE + "/pelis/pending", Type.FILM, Status.PENDING);
        loadCovers(callback, SITE + "/pelis/favorites", Type.FILM, Status.FAVORITE);
        loadCovers(callback, SITE + "/series/index/0?quality=2&year=1990%3B2019", Type.SERIE, Status.LAST);
        loadCovers(callback, SITE + "/series/top/0?quality=2&year=1990%3B2019", Type.SERIE, Status.TOP);
        loadCovers(callback, SITE + "/series/all/0?quality=2&year=1990%3B2019", Type.SERIE, Status.ALL);
        loadCovers(callback, SITE + "/series/following", Type.SERIE, Status.FOLLOWING);
        loadCovers(callback, SITE + "/series/pending", Type.SERIE, Status.PENDING);
        loadCovers(callback, SITE + "/series/favorites", Type.SERIE, Status.FAVORITE);

    }

    /**
     * Parses every div.media-container on a listing page into a Cover. When the session has
     * expired, fetchDocument returns null, the first select throws, and the callback gets a null
     * list for that type and status instead of an empty one.
     */
    private void loadCovers(final ItemCallback callback, final String url, final Type type, final Status status) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                List<Cover> result = new ArrayList<>();
                try {
                    Document doc = fetchDocument(url);
                    // A page with no matching containers yields an empty list reported as success.
                    Elements fichas = doc.select("div.media-container");

                    for (Element ficha : fichas) {
                        Cover cover = new Cover();
                        cover.setTitle(ficha.select("a").attr("title"));
                        cover.setCoverImage(ficha.select("img").attr("data-src"));
                        // Lazily loaded images keep their URL in data-src, and others keep it in
                        // src. attr returns an empty string rather than null when neither is
                        // present.
                        if (cover.getCoverImage() == null || cover.getCoverImage().equals(""))
                            cover.setCoverImage(ficha.select("img").attr("src"));
                        // The backdrop is derived from the cover URL by swapping every "medium"
                        // for "big", for example "/img/medium/42.jpg" becomes "/img/big/42.jpg". A
                        // URL without "medium" is used unchanged.
                        cover.setBackgroundImage(cover.getCoverImage().replace("medium", "big"));
                        cover.setId(ficha.select("div").attr("data-id"));
                        // The anchor's href becomes the detail page URL that loadCoverInfo later
                        // fetches directly, so it is expected to be absolute.
                        cover.setAuxURL(ficha.select("a").attr("href"));
                        cover.setType(type);
                        result.add(cover);
                    }

                    callback.onResult(new CoverListHolder(result, type, status));
                } catch (Exception e) {
                    callback.onResult(new CoverListHolder(null, type, status));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getCovers() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
    }

    /**
     * Parses the pending-episodes page with the same card parsing as loadCovers. Each card is
     * typed SERIE so that opening it loads the whole series, while the holder is tagged
     * EPISODE/PENDING so the caller can file the list apart from the series lists.
     */
    @Override
    public void getEpisodesPending(final ItemCallback callback) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                List<Cover> result = new ArrayList<>();
                try {
                    Document doc = fetchDocument(SITE + "/series/mypending");
                    Elements fichas = doc.select("div.media-container");

                    for (Element ficha : fichas) {
                        Cover cover = new Cover();
                        cover.setTitle(ficha.select("a").attr("title"));
                        cover.setCoverImage(ficha.select("img").attr("data-src"));
                        if (cover.getCoverImage() == null || cover.getCoverImage().equals(""))
                            cover.setCoverImage(ficha.select("img").attr("src"));
                        cover.setBackgroundImage(cover.getCoverImage().replace("medium", "big"));
                        cover.setId(ficha.select("div").attr("data-id"));
                        cover.setAuxURL(ficha.select("a").attr("href"));
                        cover.setType(Type.SERIE);
                        result.add(cover);
                    }
                    callback.onResult(new CoverListHolder(result, Type.EPISODE, Status.PENDING));
                } catch (Exception e) {
                    callback.onResult(new CoverListHolder(null, Type.EPISODE, Status.PENDING));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getEpisodesPending() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
    }

    /**
     * Loads a cover's detail page and fills the given Cover in place, then returns the same
     * object. The presence of season lists decides between series and film. A film's auxURL is
     * overwritten with its play-page URL, so calling this twice on the same Cover fetches a
     * different page the second time.
     */
    @Override
    public void loadCoverInfo(final ListCallback callback, final Cover cover) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {

                    Document doc = fetchDocument(cover.getAuxURL());

                    // The page title replaces the title taken from the listing card.
                    cover.setDescription(doc.select("div.plot.expandable").text());
                    cover.setTitle(doc.select("head title").text());
                    try {
                        // The director is read from the first info block. A page without one
                        // throws IndexOutOfBounds, which is swallowed so the director stays unset
                        // and the rest still loads.
                        String director = doc.select("div.item-info-container").get(0).select("div.mini-content").text();
                        cover.setDirector(director);
                    } catch (Exception ignored) {
                    }

                    Elements seasons = doc.select("ul.nav.nav-pills.nav-stacked.episode-container.model");
                    // Jsoup never returns null from select, so only the empty check decides. An
                    // empty result means the page is treated as a film.
                    if (seasons != null && !seasons.isEmpty()) {
                        List<Season> result = new ArrayList<Season>();
                        for (int i = 0; i < seasons.size(); i++) {
                            Element seasonHtml = seasons.get(i);
                            Season season = new Season();
                            season.setTitle(seasonHtml.select("li.season-header").text().replaceAll("Desmarcar", "").replaceAll("Marcar", "").replaceAll("todos", ""));
                            // Both number and index are the zero-based position on the page.
                            // Episodes take their displayed season number from data-season
                            // instead.
                            season.setSeasonNumber(i);
                            season.setSeasonIndex(i);
                            Elements episodesHtml = seasonHtml.select("a.episode.model");
                            List<Episode> episodes = new ArrayList<>();
                            for (int j = 0; j < episodesHtml.size(); j++) {
                                Element episodeHtml = episodesHtml.get(j);
                                Episode episode = new Episode();
                                // The data-id read here is the id that setEpisodeSeen and
                                // setEpisodeUnseen post back to the site.
                                episode.setId(episodeHtml.select("a").attr("data-id"));
                                episode.setSeasonIndex(i);
                                episode.setSeasonNumber(0);
                                try {
                                    // Stays 0 when data-season is missing or Converter cannot
                                    // parse it.
                                    episode.setSeasonNumber(Converter.parseNumber(seasonHtml.attr("data-season")));
                                } catch (Exception ignored) {
                                }
                                episode.setEpisodeIndex(j);
                                // Episode numbers are positional (j + 1), not read from the page,
                                // so they are only correct if the page lists every episode in
                                // order.
                                episode.setEpisodeNumber(j + 1);
                                // Episodes reuse the series cover image.
                                episode.setCoverImage(cover.getCoverImage());
                                episode.setDate(episodeHtml.select("div.date").text());
                                // data-href is a site path, so SITE is prepended; getLinks fetches
                                // this URL for the episode.
                                episode.setAuxURL(SITE + episodeHtml.select("a").attr("data-href"));
                                episode.setTitle(episodeHtml.select("div.name").text());

                                // The episode number is zero-padded below 10. For example, season
                                // 2, episode 5 "Pilot" becomes "2x05 - Pilot" and episode 12
                                // becomes "2x12 - Pilot". The season number is not padded.
                                String epTitle = episode.getSeasonNumber() + "x";
                                if (episode.getEpisodeNumber() < 10) epTitle += "0";
                                epTitle += episode.getEpisodeNumber() + " - " + episode.getTitle();

                                episode.setTitle(epTitle);

                                // Matches "seen" only as a class between two other classes with
                                // spaces on both sides, so a class string ending in "seen" or a
                                // class such as "unseen" does not mark the episode.
                                String linkClass = episodeHtml.select("a").attr("class");
                                if (linkClass.contains(" seen ")) episode.setStatus(Status.SEEN);

                                episodes.add(episode);
                            }
                            season.setEpisodes(episodes);
                            result.add(season);
                        }

                        cover.setSeasons(result);
                        cover.setType(Type.SERIE);
                    } else {
                        cover.setType(Type.FILM);
                        // The play button's data-href, prefixed with SITE, replaces the film's
                        // detail URL. getLinks uses this URL when both indices are null.
                        cover.setAuxURL(SITE + doc.select("div.peli-link button").attr("data-href"));
                    }
                    callback.onResult(new CoverHolder(cover));
                } catch (Exception e) {
                    callback.onResult(new CoverHolder(null));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getCoverDetails() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
    }

    /**
     * Search uses the same card parsing as loadCovers, but the covers get no type and the holder
     * carries no type or status. The type is only known after loadCoverInfo runs.
     */
    @Override
    public void search(final CoverCallback callback, final String query) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                List<Cover> result = new ArrayList<>();
                try {
                    // The query is lowercased and spaces become hyphens, so "Breaking Bad" becomes
                    // "breaking-bad". A null or empty query requests SITE + "/search/" with
                    // nothing after it.
                    String search_url = query != null && !query.isEmpty() ? query.toLowerCase().replaceAll(" ", "-").replaceAll("Ã±", "n") : "";

                    Document doc = fetchDocument(SITE + "/search/" + search_url);

                    Elements fichas = doc.select("div.media-container");
                    for (Element ficha : fichas) {
                        Cover cover = new Cover();
                        cover.setTitle(ficha.select("a").attr("title"));
                        cover.setCoverImage(ficha.select("img").attr("data-src"));
                        if (cover.getCoverImage() == null || cover.getCoverImage().equals(""))
                            cover.setCoverImage(ficha.select("img").attr("src"));
                        cover.setBackgroundImage(cover.getCoverImage().replace("medium", "big"));
                        cover.setId(ficha.select("div").attr("data-id"));
                        cover.setAuxURL(ficha.select("a").attr("href"));

                        result.add(cover);
                    }

                    callback.onResult(new CoverListHolder(result));
                } catch (Exception e) {
                    callback.onResult(new CoverListHolder(null));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getCovers() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
    }

    /**
     * Posts one mark for a film or series to /set/usermedia/{kind}/{id}/{mark}, using the stored
     * user's cookies and the shared token. A FILM cover sends 4 and every other type sends 5.
     */
    @Override
    public void updateStatus(final StatusCallback callback, final Cover cover, final Status status) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("origin", SITE);
                    headers.put("accept", "*/*");
                    headers.put("accept-language", "es-ES,es;q=0.9,en;q=0.8");
                    headers.put("sec-fetch-mode", "cors");
                    headers.put("sec-fetch-site", "same-origin");
                    headers.put("x-requested-with", "XMLHttpRequest");
                    headers.put("x-csrf-token", csrfToken);

                    int type = cover.getType() == Type.FILM ? 4 : 5;
                    String mark = "";
                    // Only NOTHING, FOLLOWING, FAVORITE, PENDING and SEEN have a mark. Any other
                    // status leaves the mark empty, and the URL then ends in a slash.
                    switch (status) {
                        case NOTHING:
                            mark = "nothing";
                            break;
                        case FOLLOWING:
                            mark = "following";
                            break;
                        case FAVORITE:
                            mark = "favorite";
                            break;
                        case PENDING:
                            mark = "pending";
                            break;
                        case SEEN:
                            mark = "seen";
                            break;
                    }

                    // Jsoup throws on HTTP error statuses by default, so 4xx and 5xx replies reach
                    // the catch block rather than the check below.
                    int code = Jsoup
                            .connect(SITE + "/set/usermedia/" + type + "/" + cover.getId() + "/" + mark)
                            .method(Connection.Method.POST)
                            .cookies(UserPreferences.getUser().getCookies())
                            .headers(headers)
                            .data(new HashMap<String, String>())
                            .ignoreContentType(true)
                            .execute()
                            .statusCode();

                    // Only a 200 counts as success, and only a success carries the cover id so the
                    // caller can update that item.
                    if (code == 200) callback.onResult(new StatusFlagHolder(status, true, cover.getId()));
                    else callback.onResult(new StatusFlagHolder(status, false));

                } catch (Exception e) {
                    callback.onResult(new StatusFlagHolder(status, false));
                    Log.d(MediaService.class.getSimpleName(), "setCoverStatus() " + e.getMessage());
                    e.printStackTrace();

                }
                Log.i("RestClientHelper", "setCoverStatus() duration: " + (System.currentTimeMillis() - startTime) + "ms");

            }
        }).start();
    }

    /**
     * Marks one episode as seen. The episode is found by the season and episode positions assigned
     * in loadCoverInfo, so the Cover must come from that call. A cover without seasons, or an
     * index out of range, throws, and the call reports failure.
     */
    @Override
    public void setEpisodeSeen(final LinksCallback callback, final Cover cover, final Integer seasonIndex, final Integer episodeIndex) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {

                    // The indices are boxed, so a null index fails to unbox here and is reported
                    // as failure.
                    Season season = cover.getSeasons().get(seasonIndex);
                    Episode episode = season.getEpisodes().get(episodeIndex);
                    if (episode == null) new Exception("Episode not found");

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Origin", SITE);
                    headers.put("HOST", "www.megadede.com");
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    headers.put("X-CSRF-TOKEN", csrfToken);

                    int code = Jsoup
                            .connect(SITE + "/set/episode/" + episode.getId() + "/seen")
                            .method(Connection.Method.POST)
                            .cookies(UserPreferences.getUser().getCookies())
                            .headers(headers)
                            .data(new HashMap<String, String>())
                            .ignoreContentType(true)
                            .execute()
                            .statusCode();

                    // On success the episode id, not the cover id, is returned so the caller can
                    // flag that episode.
                    if (code == 200)
                        callback.onResult(new StatusFlagHolder(Status.SEEN, true, episode.getId()));
                    else callback.onResult(new StatusFlagHolder(Status.SEEN, false));

                } catch (Exception e) {
                    callback.onResult(new StatusFlagHolder(Status.SEEN, false));
                    Log.d(MediaService.class.getSimpleName(), "setEpisodeSeen() " + e.getMessage());
                    e.printStackTrace();

                }
                Log.i("RestClientHelper", "setEpisodeSeen() duration: " + (System.currentTimeMillis() - startTime) + "ms");

            }
        }).start();
    }

    /**
     * Mirrors setEpisodeSeen with the /unseen path and reports Status.UNSEEN. It has the same
     * index rules and the same failure reporting.
     */
    @Override
    public void setEpisodeUnseen(final LinksCallback callback, final Cover cover, final Integer seasonIndex, final Integer episodeIndex) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();
                try {

                    Season season = cover.getSeasons().get(seasonIndex);
                    Episode episode = season.getEpisodes().get(episodeIndex);
                    if (episode == null) new Exception("Episode not found");

                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Origin", SITE);
                    headers.put("HOST", "www.megadede.com");
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    headers.put("X-CSRF-TOKEN", csrfToken);


                    int code = Jsoup
                            .connect(SITE + "/set/episode/" + episode.getId() + "/unseen")
                            .method(Connection.Method.POST)
                            .cookies(UserPreferences.getUser().getCookies())
                            .headers(headers)
                            .data(new HashMap<String, String>())
                            .ignoreContentType(true)
                            .execute()
                            .statusCode();

                    if (code == 200)
                        callback.onResult(new StatusFlagHolder(Status.UNSEEN, true, episode.getId()));
                    else callback.onResult(new StatusFlagHolder(Status.UNSEEN, false));

                } catch (Exception e) {
                    callback.onResult(new StatusFlagHolder(Status.UNSEEN, false));
                    Log.d(MediaService.class.getSimpleName(), "setEpisodeSeen() " + e.getMessage());
                    e.printStackTrace();

                }
                Log.i("RestClientHelper", "setEpisodeUnseen() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
    }


    /**
     * Collects the streaming links from a film's play page or an episode page. The film page is
     * chosen only when both indices are null. If just one index is null, the else branch unboxes
     * it, throws, and the callback gets a null list.
     */
    @Override
    public void getLinks(final DetailCallback callback, final Cover cover, final Integer seasonIndex, final Integer episodeIndex) {
        (new Thread() {
            @Override
            public void run() {
                long startTime = System.currentTimeMillis();

                try {
                    List<Link> links = new ArrayList<>();
                    String ep_url;
                    // For films this relies on loadCoverInfo having replaced auxURL with the
                    // play-page URL.
                    if (seasonIndex == null && episodeIndex == null) ep_url = cover.getAuxURL();
                    else {
                        Season season = cover.getSeasons().get(seasonIndex);
                        Episode episode = season.getEpisodes().get(episodeIndex);
                        if (episode == null) new Exception("Episode not found");
                        ep_url = episode.getAuxURL();
                    }

                    Document doc = fetchDocument(ep_url);
                    // Each anchor in the online tab is one link; its href is the intermediate page
                    // that loadStreamLink later opens.
                    Elements elements = doc.select("div.tab-content div#online a");

                    for (Element element : elements) {
                        Link link = new Link();
                        // The first flag image sets the language and the second sets the
                        // sublanguage. Links with one flag have no sublanguage, and links with
                        // none have neither.
                        link.setServerURL(element.attr("href"));

                        Elements lang = element.select("div.language img");

                        if (lang != null && lang.size() > 0)
                            link.setLanguage(StringParser.parseLanguage(element.select("div.language img").get(0).attr("src")));
                        if (lang != null && lang.size() > 1)
                            link.setSublanguage(StringParser.parseLanguage(element.select("div.language img").get(1).attr("src")));

                        // Quality and host are mapped from the visible text and the host icon's
                        // URL by StringParser.
                        link.setVideoQuality(StringParser.parseVideoQ(element.select("div.videoquality").text()));
                        link.setHost(StringParser.parseHost(element.select("div.host img").attr("src")));

                        // A link is kept only when StringParser recognizes its host, so an
                        // unrecognized host drops the link silently.
                        if (link.getHost() != null) links.add(link);
                    }

                    // The order the caller sees is whatever Converter.sortLinks produces, not the
                    // page order.
                    links = Converter.sortLinks(links);

                    // A page with no usable links reports an empty list, while any exception
                    // reports null, so callers can tell the two apart.
                    callback.onResult(new LinkListHolder(links));

                } catch (Exception e) {
                    callback.onResult(new LinkListHolder(null));

                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getLinks() duration: " + (System.currentTimeMillis() - startTime) + "ms");

            }
        }).start();
    }

    /**
     * Turns a link page into a playable stream in three steps. It loads the page, requests the
     * visit button's target without following redirects, and passes the Location header with the
     * host to StreamResolver. Only a non-empty resolved URL is reported; anything else, including
     * exceptions, reports a null StreamHolder.
     */
    @Override
    public void loadStreamLink(final FichaCallback callback, final Host host, final String streamUrl) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                long startTime = System.currentTimeMillis();

                try {

                    // An expired session makes fetchDocument return null, and the select below
                    // then throws into the catch block.
                    Document doc = fetchDocument(streamUrl);

                    // The target link is taken from the redirect header instead of being followed
                    String url = Jsoup
                            .connect(SITE + doc.select("div.visit-buttons a").attr("href"))
                            .method(Connection.Method.GET)
                            .cookies(UserPreferences.getUser().getCookies())
                            .ignoreContentType(true)
                            .followRedirects(false)
                            .execute()
                            .header("location");

                    StreamURL streamURL = StreamResolver.resolveStream(host, url);

                    // A resolver result with a null or empty URL is treated the same as no result.
                    if (streamURL != null && streamURL.getUrl() != null && !streamURL.getUrl().equals("")) {

                        Log.d("RestClientHelper", "StreamURL: " + streamURL.getUrl());
                        callback.onResult(new StreamHolder(streamURL));
                    } else {
                        Log.d("RestClientHelper", "StreamURL: null");
                        callback.onResult(new StreamHolder(null));
                    }

                } catch (Exception e) {
                    // Unlike the other methods, failures here only log the message and do not
                    // print a stack trace.
                    Log.d("RestClientHelper", "StreamURL: " + e.getMessage());
                    callback.onResult(new StreamHolder(null));

                }
                // Runs on every path, so the duration is logged for failed resolutions as well.
                Log.i("RestClientHelper", "getStreamUrl() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
        thread.start();
    }
}
