/*
 * Scrapes a media site's HTML pages with Jsoup to build covers, seasons, episodes and stream
 * links, posts watch-status changes to a second site, and reads the minimum app version through a
 * Retrofit client. Most methods start a new thread, load a page through fetchDocument, map
 * CSS-selected elements into model objects and hand exactly one holder to the callback, with a
 * null payload when anything throws. Session state lives in cookie maps: login stores them on App
 * and on the user, and the other requests read them from UserPreferences.getUser(). Callbacks
 * therefore run on the worker thread. Only getMinVersion is queued through Retrofit, and login
 * blocks the caller.
 */
package es.britevel.tvdede.data.remote.xdede;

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
import es.dorvaro.tvdede.data.remote.MediaService;
import es.dorvaro.tvdede.data.remote.StreamResolver;
import es.britevel.tvdede.data.remote.dixmax.DixMaxRemoteSource;
import es.britevel.tvdede.data.remote.kocomp.KoCompClient;
import es.britevel.tvdede.data.remote.kocomp.KoCompRetrofit;
import es.britevel.tvdede.data.response.CoverHolder;
import es.britevel.tvdede.data.response.CoverListHolder;
import es.britevel.tvdede.data.response.FlaggedMessage;
import es.britevel.tvdede.data.response.LinkListHolder;
import es.britevel.tvdede.data.response.StatusFlagHolder;
import es.britevel.tvdede.data.response.StreamHolder;
import es.britevel.tvdede.data.response.UserTokenHolder;
import es.britevel.tvdede.data.response.VersionHolder;
import es.britevel.tvdede.data.session.UserPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jsoup.Connection;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class XdedeRemoteSource implements MediaService {

    /**
     * ====================================================
     * VARIABLES
     * ====================================================
     */

    private KoCompClient koCompClient;

    /**
     * Base URL of the scraped site, overridable through a system property. Every listing, search
     * and login URL is built from it, and relative hrefs such as the film link button and the
     * visit button are prefixed with it.
     */
    private static final String SITE = System.getProperty("tvdede.xdede", "https://xdede.co");

    /**
     * Base URL for the status endpoints used by updateStatus, setEpisodeSeen and setEpisodeUnseen.
     * It can also be overridden through a system property.
     */
    private static final String MEGADEDE_SITE = System.getProperty("tvdede.megadede", "https://www.megadede.com");

    /**
     * The Retrofit client is built once per instance and is only used by getMinVersion.
     */
    public XdedeRemoteSource() {
        koCompClient = new KoCompRetrofit().getRetrofit().create(KoCompClient.class);
    }

    /**
     * ====================================================
     * PUBLIC METHODS
     * ====================================================
     */

    @Override
    public void getMinVersion(final HostCallback callback) {
        // The start time is taken before enqueue, so the logged duration covers the whole
        // asynchronous round trip.
        final long start = System.currentTimeMillis();
        koCompClient.getVersionTvDeDe().enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                // A missing body, as with a non-2xx response, yields a VersionHolder with null.
                // The caller cannot tell this apart from a network failure.
                if (response.body() != null) {
                    callback.onResult(new VersionHolder(response.body()));
                } else {
                    callback.onResult(new VersionHolder(null));
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "getMinVersion() response is null");
                }
                Log.i("RestClientHelper", "getMinVersion() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<Version> call, Throwable throwable) {
                // A network or conversion failure gives the same null holder as an empty body.
                callback.onResult(new VersionHolder(null));
                throwable.printStackTrace();
                Log.i("RestClientHelper", "getMinVersion() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    @Override
    public void getCaptcha(SearchCallback callback) {
        // This source has no captcha step, so it answers at once, on the caller's thread, with a
        // false flag and no message.
        callback.onResult(new FlaggedMessage(false, null));
    }

    @Override
    public void login(UserCallback callback, User user) {
        // Unlike the other methods, login runs synchronously on the calling thread. Android
        // rejects network calls on the main thread, so callers must invoke it from a background
        // thread.
        long start = System.currentTimeMillis();
        try {
            // These headers make the POST look like a browser's AJAX form submission.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("User-Agent", "Mozilla/5.0 AppleWebKit/537.36 (KHTML, like Gecko)  Chrome/61.0.3163.100 Safari/537.36");
            headers.put("Referer", SITE);
            headers.put("X-Requested-With", "XMLHttpRequest");
            headers.put("Content-Type", "application/x-www-form-urlencoded");

            HashMap<String, String> data = new HashMap<>();
            data.put("user", user.getUsername());
            data.put("pass", user.getPassword());
            data.put("submit", "Iniciar sesión");

            // ignoreContentType keeps Jsoup from throwing when the login reply is not HTML.
            Connection.Response response = Jsoup.connect(SITE + "/login")
                    .method(Connection.Method.POST)
                    .headers(headers)
                    .data(data)
                    .ignoreContentType(true)
                    .execute();

            // The POST's cookies are stored app-wide first so that the verification GET below
            // sends them.
            App.getInstance().setCookies(response.cookies());

            // The same login path is fetched again with the new cookies, and the resulting page is
            // then checked for the user's name.
            Document userDoc = Jsoup.connect(SITE + "/login")
                    .cookies(App.getInstance().getCookies())
                    .get();

            // Success is decided only by whether the username text appears somewhere in that
            // page's HTML. On success, the cookies from the POST response, not the GET, are
            // attached to the user.
            if (userDoc != null && userDoc.toString().contains(user.getUsername())) {
                user.setCookies(response.cookies());
                onLoginSuccess(callback, user);
            } else {
                // On a failed login the app-wide cookies are left as set above, and the caller
                // gets the login error string.
                callback.onResult(new UserTokenHolder(null, App.getInstance().getResources().getString(R.string.login_error)));
            }
        } catch (Exception e) {
            // Any exception, including a parsing one, clears the app-wide cookies and reports the
            // offline message instead of the login error.
            if (App.getInstance().getCookies() != null)
                App.getInstance().getCookies().clear();
            callback.onResult(new UserTokenHolder(null, App.getInstance().getResources().getString(R.string.login_offline)));
            e.printStackTrace();
        }
        Log.i("RestClientHelper", "login() duration: " + (System.currentTimeMillis() - start) + "ms");
    }

    /**
     * A successful login is reported with the user object itself, which now carries its cookies.
     */
    private void onLoginSuccess(UserCallback callback, User user) {
        callback.onResult(new UserTokenHolder(user, null));
    }

    @Override
    public void updateLogin(UserCallback callback, User user) {
        // No request is made; the given user is echoed back as if the session were still valid.
        callback.onResult(new UserTokenHolder(user, null));
    }

    /**
     * Performs a first GET whose response is discarded, then a second GET that is parsed and
     * returned. It requires UserPreferences.getUser() to be non-null and returns null when the
     * page title is "Login". Callers here call select on the result without a null check, so an
     * expired session surfaces as a NullPointerException in their catch blocks.
     */
    public static Document fetchDocument(String url) throws Exception {
        // Cookies set by this first response are not merged into the stored map here; the second
        // request reuses the stored map unchanged.
        if (UserPreferences.getUser().getCookies() != null) {
            Jsoup.connect(url)
                    .method(Connection.Method.GET)
                    .cookies(UserPreferences.getUser().getCookies())
                    .execute();
        } else {
            // Without stored cookies an empty map is attached first, so the cookies(...) call
            // below always gets a non-null map.
            UserPreferences.getUser().setCookies(new HashMap<>());
            Jsoup.connect(url)
                    .method(Connection.Method.GET)
                    .execute();
        }

        // maxBodySize(0) lifts Jsoup's default body size limit, so long listing pages are not
        // truncated before parsing.
        Document doc = Jsoup.connect(url)
                .maxBodySize(0)
                .cookies(UserPreferences.getUser().getCookies())
                .ignoreContentType(true)
                .get();
        // A login page means the session is not valid
        if (doc.select("title").text().equals("Login")) {
            return null;
        }
        return doc;
    }

    @Override
    public void loadItems(final ItemCallback callback) {
        // Six independent threads are started, so the callback is called six times in no fixed
        // order and possibly concurrently. Each result is told apart by its type and status pair,
        // for example FILM with TOP for the best-rated films page.
        loadCovers(callback, SITE + "/peliculas/estrenos", Type.FILM, Status.LAST);
        loadCovers(callback, SITE + "/peliculas/mejor-valoradas", Type.FILM, Status.TOP);
        loadCovers(callback, SITE + "/peliculas", Type.FILM, Status.ALL);
        loadCovers(callback, SITE + "/series/novedades", Type.SERIE, Status.LAST);
        loadCovers(callback, SITE + "/series/mejor-valoradas", Type.SERIE, Status.TOP);
        loadCovers(callback, SITE + "/series", Type.SERIE, Status.ALL);
    }

    /**
     * Scrapes one listing page into covers of the given type and reports them tagged with that
     * type and flag.
     */
    private void loadCovers(final ItemCallback callback,
                            final String url, final Type covertype, final Status coverFlag) {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();
                List<Cover> covers = new ArrayList<>();
                try {
                    Document doc = fetchDocument(url);
                    // Each article.Cards element is one card on the listing page.
                    Elements elements = doc.select("article.Cards");
                    for (Element element : elements) {
                        Cover cover = new Cover();
                        cover.setTitle(element.select("h2").text());
                        // Lazily loaded images keep their real URL in data-echo. Jsoup returns ""
                        // for a missing attribute, which triggers the fallback to src.
                        cover.setCoverImage(element.select("img").attr("data-echo"));
                        if (cover.getCoverImage() == null || cover.getCoverImage().equals("")) {
                            cover.setCoverImage(element.select("img").attr("src"));
                        }
                        cover.setBackgroundImage(cover.getCoverImage());
                        // The card's href becomes the detail page URL that loadCoverInfo later
                        // fetches.
                        cover.setAuxURL(element.select("a").attr("href"));
                        cover.setType(covertype);
                        covers.add(cover);
                    }
                    // A page with no cards produces an empty list. Null is only reported when an
                    // exception occurs, such as fetchDocument returning null for a login page.
                    callback.onResult(new CoverListHolder(covers, covertype, coverFlag));
                } catch (Exception e) {
                    callback.onResult(new CoverListHolder(null, covertype, coverFlag));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getCovers() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }.start();
    }

    @Override
    public void getEpisodesPending(final ItemCallback callback) {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();
                List<Cover> covers = new ArrayList<>();
                try {
                    String url = SITE + "/series/mypending";
                    Document doc = fetchDocument(url);
                    // The pending page uses media-container blocks, whose image sits in data-src
                    // rather than data-echo.
                    Elements elements = doc.select("div.media-container");
                    for (Element element : elements) {
                        Cover cover = new Cover();
                        cover.setTitle(element.select("a").attr("title"));
                        cover.setCoverImage(element.select("img").attr("data-src"));
                        if (cover.getCoverImage() == null || cover.getCoverImage().equals("")) {
                            cover.setCoverImage(element.select("img").attr("src"));
                        }
                        // String.replace swaps every "medium" for "big". For example,
                        // ".../medium/a.jpg" becomes ".../big/a.jpg" for the background image.
                        cover.setBackgroundImage(cover.getCoverImage().replace("medium", "big"));
                        // Jsoup's select also matches the container itself, and attr returns the
                        // value from the first matched div that has data-id.
                        cover.setId(element.select("div").attr("data-id"));
                        cover.setAuxURL(element.select("a").attr("href"));
                        cover.setType(Type.SERIE);
                        covers.add(cover);
                    }
                    // The covers are typed SERIE, but the holder is tagged EPISODE and PENDING so
                    // the receiver files them as pending episodes.
                    callback.onResult(new CoverListHolder(covers, Type.EPISODE, Status.PENDING));
                } catch (Exception e) {
                    callback.onResult(new CoverListHolder(null, Type.EPISODE, Status.PENDING));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getEpisodesPending() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }.start();
    }

    @Override
    public void loadCoverInfo(final ListCallback callback, final Cover cover) {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    // Fills in the passed cover in place and returns the same object. A failure
                    // partway through can leave the cover partly updated even though null is
                    // reported.
                    Document doc = fetchDocument(cover.getAuxURL());
                    cover.setDescription(doc.select("div.xBody article").text());
                    String url;
                    String name;
                    String linkClass;
                    // The presence of season blocks decides whether the cover is treated as a
                    // series or as a film.
                    Elements seasonsHtml = doc.select("div.season");
                    if (seasonsHtml != null && !seasonsHtml.isEmpty()) {
                        List<Season> seasons = new ArrayList<>();
                        for (int seasonIndex = 0; seasonIndex < seasonsHtml.size(); seasonIndex++) {
                            Element seasonHtml = seasonsHtml.get(seasonIndex);
                            Season season = new Season();
                            // The title comes from the class attribute, not from the text. For
                            // example, "season season-1" first loses "season " and becomes
                            // "season-1", then becomes "season 1".
                            season.setTitle(seasonHtml.attr("class").replaceAll("season ", "").replaceAll("-", " "));
                            // Season and episode numbers are 1-based page positions and indices
                            // are 0-based, so season three on the page has number 3 and index 2.
                            // getLinks and setEpisodeSeen look episodes up by these indices.
                            season.setSeasonNumber(seasonIndex + 1);
                            season.setSeasonIndex(seasonIndex);
                            Elements episodesHtml = seasonHtml.select("li");
                            List<Episode> episodes = new ArrayList<>();
                            for (int index = 0; index < episodesHtml.size(); index++) {
                                Element episodeHtml = episodesHtml.get(index);
                                Episode episode = new Episode();
                                episode.setId(episodeHtml.select("a").attr("data-id"));
                                episode.setSeasonIndex(seasonIndex);
                                episode.setSeasonNumber(seasonIndex + 1);
                                episode.setEpisodeIndex(index);
                                episode.setEpisodeNumber(index + 1);
                                episode.setCoverImage(episodeHtml.select("img").attr("data-echo"));
                                try {
                                    // The date is the second span. A missing span throws, the
                                    // exception is swallowed and the date stays unset.
                                    episode.setDate(episodeHtml.select("div span").get(1).text());
                                } catch (Exception e) {
                                }
                                url = episodeHtml.select("a").attr("href");
                                episode.setAuxURL(url);
                                // The name is reset for every episode because the variable is
                                // declared outside the loop.
                                name = "";
                                try {
                                    // The first span holds the numbering, with " - " turned into
                                    // "x". For example, "1 - 3" with heading "Pilot" gives the
                                    // title "1x3 Pilot". Without the span the title starts with a
                                    // space.
                                    String rawName = episodeHtml.select("div span").get(0).text();
                                    try {
                                        name = rawName.replaceAll(" - ", "x");
                                    } catch (Exception e) {
                                    }
                                } catch (Exception e) {
                                }
                                episode.setTitle(name + " " + episodeHtml.select("h2").text());
                                linkClass = episodeHtml.select("a").attr("class");
                                // The surrounding spaces mean "seen" only matches as a middle
                                // class token. If it is the first or last class, the status stays
                                // unset.
                                if (linkClass.contains(" seen ")) {
                                    episode.setStatus(Status.SEEN);
                                }
                                episodes.add(episode);
                            }
                            season.setEpisodes(episodes);
                            seasons.add(season);
                        }
                        cover.setSeasons(seasons);
                        cover.setType(Type.SERIE);
                    } else {
                        cover.setType(Type.FILM);
                        // For films the aux URL is replaced by the link page taken from the
                        // button's data-href. A later getLinks call with null indices reads that
                        // page.
                        cover.setAuxURL(SITE + doc.select("div.peli-link button").attr("data-href"));
                    }
                    callback.onResult(new CoverHolder(cover));
                } catch (Exception e) {
                    callback.onResult(new CoverHolder(null));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getCoverDetails() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }.start();

    }

    @Override
    public void search(final CoverCallback callback, final String query) {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();
                List<Cover> covers = new ArrayList<>();
                try {
                    String parseCriteria = "";
                    if (query != null && !query.isEmpty()) {
                        // The query is lowercased and spaces become hyphens. For example, "Star
                        // Wars" requests SITE + "/search/star-wars". A null or empty query
                        // requests "/search/".
                        parseCriteria = query.toLowerCase().replaceAll(" ", "-").replaceAll("Ã±", "n");
                    }
                    String url = SITE + "/search/" + parseCriteria;
                    Document doc = fetchDocument(url);
                    Elements elements = doc.select("div.media-container");
                    for (Element element : elements) {
                        Cover cover = new Cover();
                        cover.setTitle(element.select("a").attr("title"));
                        cover.setCoverImage(element.select("img").attr("data-src"));
                        if (cover.getCoverImage() == null || cover.getCoverImage().equals("")) {
                            cover.setCoverImage(element.select("img").attr("src"));
                        }
                        cover.setBackgroundImage(cover.getCoverImage().replace("medium", "big"));
                        cover.setId(element.select("div").attr("data-id"));
                        cover.setAuxURL(element.select("a").attr("href"));
                        // Unlike the listing methods, search results get no type, so their type is
                        // only set once loadCoverInfo runs.
                        covers.add(cover);
                    }
                    callback.onResult(new CoverListHolder(covers));
                } catch (Exception e) {
                    callback.onResult(new CoverListHolder(null));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getCovers() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }.start();
    }

    @Override
    public void updateStatus(final StatusCallback callback,
                             final Cover cover, final Status status) {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Origin", SITE);
                    headers.put("HOST", "www.megadede.com");
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    HashMap<String, String> data = new HashMap<>();
                    // Statuses not covered by the switch leave the code empty, so the URL ends
                    // with a trailing slash.
                    String actionCode = "";
                    switch (status) {
                        case PENDING:
                            actionCode = "pending";
                            break;

                        case FAVORITE:
                            actionCode = "favorite";
                            break;

                        case SEEN:
                            actionCode = "seen";
                            break;

                        case FOLLOWING:
                            actionCode = "following";
                            break;
                        case NOTHING:
                            actionCode = "nothing";
                    }
                    // Films send 4 and every other cover type sends 5 as the media type segment of
                    // the URL.
                    int type = 5;
                    if (cover.getType() == Type.FILM) {
                        type = 4;
                    }
                    // The POST carries only the stored session cookies and an empty form map.
                    Connection.Response response = Jsoup.connect(MEGADEDE_SITE + "/set/usermedia/" + type + "/" + cover.getId() + "/" + actionCode)
                            .method(Connection.Method.POST)
                            .cookies(UserPreferences.getUser().getCookies())
                            .headers(headers)
                            .data(data)
                            .ignoreContentType(true)
                            .execute();

                    // Jsoup throws on 4xx and 5xx by default, so those reach the catch block. Only
                    // an exact 200 counts as success, and the result then carries the cover id.
                    if (response.statusCode() == 200) {
                        callback.onResult(new StatusFlagHolder(status, true, cover.getId()));
                    } else {
                        callback.onResult(new StatusFlagHolder(status, false));
                    }
                } catch (Exception e) {
                    callback.onResult(new StatusFlagHolder(status, false));
                    Log.d(MediaService.class.getSimpleName(), "setCoverStatus() " + e.getMessage());
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "setCoverStatus() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }.start();
    }

    @Override
    public void setEpisodeSeen(final LinksCallback callback, final Cover cover, final Integer seasonIndex, final Integer episodeIndex) {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    // Indices are the 0-based positions set by loadCoverInfo. An out-of-range or
                    // null index throws, and the catch block reports failure.
                    Episode episode = cover.getSeasons().get(seasonIndex).getEpisodes().get(episodeIndex);
                    if (episode == null) {
                        Exception e = new Exception("Episode not found");
                    }
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Origin", SITE);
                    headers.put("HOST", "www.megadede.com");
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    HashMap<String, String> data = new HashMap<>();

                    // The episode id scraped from the season list's data-id is the only identifier
                    // the endpoint receives.
                    Connection.Response response = Jsoup.connect(MEGADEDE_SITE + "/set/episode/" + episode.getId() + "/seen")
                            .method(Connection.Method.POST)
                            .cookies(UserPreferences.getUser().getCookies())
                            .headers(headers)
                            .data(data)
                            .ignoreContentType(true)
                            .execute();

                    if (response.statusCode() == 200) {
                        // Success returns the episode id so the caller can update that one
                        // episode's state.
                        callback.onResult(new StatusFlagHolder(Status.SEEN, true, episode.getId()));
                    } else {
                        callback.onResult(new StatusFlagHolder(Status.SEEN, false));
                    }
                } catch (Exception e) {
                    callback.onResult(new StatusFlagHolder(Status.SEEN, false));
                    Log.d(MediaService.class.getSimpleName(), "setEpisodeSeen() " + e.getMessage());
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "setEpisodeSeen() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }.start();
    }

    @Override
    public void setEpisodeUnseen(final LinksCallback callback, final Cover cover, final Integer seasonIndex, final Integer episodeIndex) {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    // Looks the episode up the same way as setEpisodeSeen; only the endpoint
                    // suffix and the reported status differ.
                    Episode episode = cover.getSeasons().get(seasonIndex).getEpisodes().get(episodeIndex);
                    if (episode == null) {
                        Exception e = new Exception("Episode not found");
                    }
                    HashMap<String, String> headers = new HashMap<>();
                    headers.put("Origin", SITE);
                    headers.put("HOST", "www.megadede.com");
                    headers.put("X-Requested-With", "XMLHttpRequest");
                    HashMap<String, String> data = new HashMap<>();

                    Connection.Response response = Jsoup.connect(MEGADEDE_SITE + "/set/episode/" + episode.getId() + "/unseen")
                            .method(Connection.Method.POST)
                            .cookies(UserPreferences.getUser().getCookies())
                            .headers(headers)
                            .data(data)
                            .ignoreContentType(true)
                            .execute();

                    if (response.statusCode() == 200) {
                        // Reports UNSEEN with the episode id on a 200 response.
                        callback.onResult(new StatusFlagHolder(Status.UNSEEN, true, episode.getId()));
                    } else {
                        callback.onResult(new StatusFlagHolder(Status.UNSEEN, false));
                    }
                } catch (Exception e) {
                    callback.onResult(new StatusFlagHolder(Status.UNSEEN, false));
                    Log.d(MediaService.class.getSimpleName(), "setEpisodeUnseen() " + e.getMessage());
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "setEpisodeUnseen() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }.start();
    }

    @Override
    public void getLinks(final DetailCallback callback, final Cover cover,
                             final Integer seasonIndex, final Integer episodeIndex) {
        new Thread() {
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    List<Link> links = new ArrayList<>();
                    String url;
                    // Both indices null means a film, whose aux URL was pointed at the link page
                    // by loadCoverInfo. If only one index is null, unboxing it below throws and a
                    // null list is reported.
                    if (seasonIndex == null && episodeIndex == null) {
                        url = cover.getAuxURL();
                    } else {
                        Episode episode = cover.getSeasons().get(seasonIndex).getEpisodes().get(episodeIndex);
                        if (episode == null) {
                            Exception e = new Exception("Episode not found");
                        }
                        url = episode.getAuxURL();
                    }
                    Document doc = fetchDocument(url);
                    // Only anchors under the online tab are read as links.
                    Elements elements = doc.select("div.tab-content div#online a");
                    for (Element element : elements) {
                        Link link = new Link();
                        link.setServerURL(element.attr("href"));
                        // The first flag image gives the audio language and the second, when
                        // present, gives the subtitle language.
                        if (element.select("div.language img") != null && element.select("div.language img").size() > 0) {
                            link.setLanguage(StringParser.parseLanguage(element.select("div.language img").get(0).attr("src")));
                        }
                        if (element.select("div.language img") != null && element.select("div.language img").size() > 1) {
                            link.setSublanguage(StringParser.parseLanguage(element.select("div.language img").get(1).attr("src")));
                        }
                        link.setVideoQuality(StringParser.parseVideoQ(element.select("div.videoquality").text()));
                        link.setHost(StringParser.parseHost(element.select("div.host img").attr("src")));
                        // Links whose host icon StringParser cannot map to a host are dropped.
                        if (link.getHost() != null) {
                            links.add(link);
                        }
                    }
                    // Ordering is left to Converter.sortLinks, and that sorted list is what the
                    // callback receives.
                    links = Converter.sortLinks(links);
                    callback.onResult(new LinkListHolder(links));
                } catch (Exception e) {
                    callback.onResult(new LinkListHolder(null));
                    e.printStackTrace();
                }
                Log.i("RestClientHelper", "getLinks() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }.start();
    }

    @Override
    public void loadStreamLink(final FichaCallback callback, final Host host, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    // The url is a link's server page, whose visit button leads on to the host.
                    Document doc = XdedeRemoteSource.fetchDocument(url);
                    Elements element = doc.select("div.visit-buttons a");
                    // The visit button href is relative, so it is prefixed with SITE.
                    String visitUrl = SITE + element.attr("href");
                    // Redirects are not followed so that the target is read from the Location header
                    String locationUrl = Jsoup.connect(visitUrl)
                            .method(Connection.Method.GET)
                            .cookies(UserPreferences.getUser().getCookies())
                            .ignoreContentType(true)
                            .followRedirects(false)
                            .execute()
                            .header("location");
                    // The host decides how StreamResolver turns the redirect target into a
                    // playable stream.
                    StreamURL streamURL = StreamResolver.resolveStream(host, locationUrl);
                    // A null resolver result, a null URL and an empty URL are all reported the
                    // same way, as a null stream.
                    if (streamURL != null
                            && streamURL.getUrl() != null
                            && !streamURL.getUrl().equals("")) {
                        Log.d("RestClientHelper", "StreamURL: " + streamURL.getUrl());
                        callback.onResult(new StreamHolder(streamURL));
                    } else {
                        Log.d("RestClientHelper", "StreamURL: null");
                        callback.onResult(new StreamHolder(null));
                    }
                } catch (Exception e) {
                    // Unlike the other methods, failures here log only the exception message,
                    // without a stack trace.
                    Log.d("RestClientHelper", "StreamURL: " + e.getMessage());
                    callback.onResult(new StreamHolder(null));
                }

                Log.i("RestClientHelper", "getStreamUrl() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }).start();
    }
}
