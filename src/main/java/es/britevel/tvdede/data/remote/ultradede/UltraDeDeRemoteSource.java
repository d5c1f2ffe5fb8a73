/*
 * Implements the media service against two remote APIs. Login, catalog lists, detail, search,
 * status changes and links go to the client built by UltraDeDeClientFactory, while the minimum
 * version and the VIP flag come from the KoComp client. Each request is enqueued asynchronously
 * and reports through the callback it was given, wrapped in a holder object whose payload is null
 * when the body is missing or the call fails. Every catalog call reads the session hash from
 * UserPreferences, so a user must be stored there before those calls run. Films are sent with type
 * index 4 and other types usually with 5. Stream links are resolved separately on a worker thread.
 */
package es.britevel.tvdede.data.remote.ultradede;

import android.util.Log;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.util.Converter;
import es.britevel.tvdede.data.mapper.ModelMapper;
import es.britevel.tvdede.data.model.internal.APIResponse;
import es.britevel.tvdede.data.model.internal.Cover;
import es.britevel.tvdede.data.model.internal.CoversTyped;
import es.britevel.tvdede.data.model.internal.Episode;
import es.britevel.tvdede.data.model.internal.Host;
import es.britevel.tvdede.data.model.internal.Link;
import es.britevel.tvdede.data.model.internal.Season;
import es.britevel.tvdede.data.model.internal.Status;
import es.britevel.tvdede.data.model.internal.StreamURL;
import es.britevel.tvdede.data.model.internal.Type;
import es.britevel.tvdede.data.model.internal.User;
import es.britevel.tvdede.data.model.internal.Version;
import es.britevel.tvdede.data.model.ultradede.FichaDetalleUDD;
import es.britevel.tvdede.data.model.ultradede.GetFichasUDD;
import es.britevel.tvdede.data.model.ultradede.LinksUDD;
import es.britevel.tvdede.data.model.ultradede.MediaListUDD;
import es.britevel.tvdede.data.model.ultradede.SearchUDD;
import es.britevel.tvdede.data.model.ultradede.SetStatusUDD;
import es.britevel.tvdede.data.model.ultradede.UserUDD;
import es.dorvaro.tvdede.data.remote.MediaService;
import es.dorvaro.tvdede.data.remote.StreamResolver;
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

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UltraDeDeRemoteSource implements MediaService {

    /**
     * Serves the minimum-version check and the per-user lookup that sets the VIP flag.
     */
    private KoCompClient koCompClient;

    /**
     * Serves login and all catalog requests; every request except login carries the session hash.
     */
    private UltraDeDeClient ultraDeDeClient;


    /**
     * Both clients are built here, so the base URL system property must be set before this
     * constructor runs to have any effect.
     */
    public UltraDeDeRemoteSource() {
        koCompClient = new KoCompRetrofit().getRetrofit().create(KoCompClient.class);
        ultraDeDeClient = new UltraDeDeClientFactory().createClient().create(UltraDeDeClient.class);
    }

    @Override
    public void getCaptcha(SearchCallback callback){
        // Answers at once with a message flagged false and no content, without making a network
        // call.
        callback.onResult(new FlaggedMessage(false, null));
    }

    @Override
    public void getMinVersion(final HostCallback callback) {
        // Taken before enqueueing, so the logged duration covers the whole round trip, including
        // the wait for the network.
        final long startTime = System.currentTimeMillis();
        koCompClient.getVersionUltradede().enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                // A missing body, such as on an error status, and a transport failure both deliver
                // a VersionHolder holding null, so callers must treat null as an unknown version.
                if (response.body() != null) {
                    callback.onResult(new VersionHolder(response.body()));
                } else {
                    callback.onResult(new VersionHolder(null));
                    Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getMinVersion() response is null");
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

    @Override
    public void login(final UserCallback callback, final User user) {
        final long startTime = System.currentTimeMillis();
        ultraDeDeClient.login("YOUR_ULTRADEDE_API_KEY", user.getUsername(), user.getPassword()).enqueue(new Callback<APIResponse<UserUDD>>() {
            @Override
            public void onResponse(Call<APIResponse<UserUDD>> call, Response<APIResponse<UserUDD>> response) {
                // Success needs both a body and a non-null result. The mapped user is not reported
                // here but is passed to loadUserData, which makes the single callback for this
                // login.
                if (response.body() != null && response.body().getResult() != null) {

                    final User currentUser = ModelMapper.mapUser(response.body().getResult());
                    loadUserData(callback, currentUser);

                } else {
                    // Picks the error text in this order. A non-200 status always gives the
                    // offline text, even when a body exists. A 200 with a body but no result gives
                    // the server's error string. Only a 200 without a body keeps the generic login
                    // error. For example, status 500 gives login_offline, and status 200 with a
                    // null result gives body.getError().
                    String errorMsg = App.getInstance().getResources().getString(R.string.login_error);

                    if (response.code() != 200)
                        errorMsg = App.getInstance().getResources().getString(R.string.login_offline);
                    else if (response.body() != null)
                        errorMsg = response.body().getError();

                    callback.onResult(new UserTokenHolder(null, errorMsg));
                    Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "login() response is null");
                }
                Log.i("RestClientHelper", "login() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<UserUDD>> call, Throwable t) {
                // A transport failure reports a null user together with the offline text.
                callback.onResult(new UserTokenHolder(null, App.getInstance().getResources().getString(R.string.login_offline)));
                Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "login() " + t.getMessage());
                t.printStackTrace();
                Log.i("RestClientHelper", "login() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    /**
     * Adds the VIP flag to a user who has already logged in. Every outcome, including a null body
     * or a failed call, reports the same user with no error. A failed lookup therefore never turns
     * a successful login into a failure; it only leaves the VIP flag as it was.
     */
    private void loadUserData(final UserCallback callback, final User user) {
        final long startTime = System.currentTimeMillis();
        koCompClient.getUserDataUltradede(user.getUsername(), user.getEmail()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() != null) {
                    user.setVip(response.body().isVip());
                    callback.onResult(new UserTokenHolder(user, null));
                } else {
                    callback.onResult(new UserTokenHolder(user, null));
                    Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getUserData() response is null");
                }
                Log.i("RestClientHelper", "getUserData() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                callback.onResult(new UserTokenHolder(user, null));
                Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getUserData() " + t.getMessage());
                t.printStackTrace();
                Log.i("RestClientHelper", "getUserData() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    @Override
    public void updateLogin(final UserCallback callback, final User user) {
        final long startTime = System.currentTimeMillis();
        ultraDeDeClient.login("YOUR_ULTRADEDE_API_KEY", user.getUsername(), user.getPassword()).enqueue(new Callback<APIResponse<UserUDD>>() {
            @Override
            public void onResponse(Call<APIResponse<UserUDD>> call, Response<APIResponse<UserUDD>> response) {
                // Unlike login, a response without a result is not treated as an error here: the
                // passed user simply keeps its existing hash.
                if (response.body() != null && response.body().getResult() != null) {


                    final User currentUser = ModelMapper.mapUser(response.body().getResult());

                    // Only the hash is copied from the fresh login; every other field of the
                    // passed user object stays as it was.
                    user.setHash(currentUser.getHash());

                }

                // Reached for any HTTP response, so updateLogin ends through loadUserData and
                // reports the user as successful whenever the server answered at all.
                loadUserData(callback, user);
                Log.i("RestClientHelper", "login() duration: " + (System.currentTimeMillis() - startTime) + "ms");

            }

            @Override
            public void onFailure(Call<APIResponse<UserUDD>> call, Throwable t) {
                // Only a transport failure ends with a null user and the offline text.
                callback.onResult(new UserTokenHolder(null, App.getInstance().getResources().getString(R.string.login_offline)));
                Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "login() " + t.getMessage());
                t.printStackTrace();
                Log.i("RestClientHelper", "login() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    @Override
    public void loadItems(final ItemCallback callback) {
        // Starts six independent requests, two fichas and four media lists, which complete in any
        // order. The callback fires once for each list delivered. A request with a null body or a
        // failure delivers nothing, so callers cannot wait for a fixed number of results.
        loadFichas(callback, Type.FILM);
        loadFichas(callback, Type.SERIE);

        loadLastCovers(callback);
    }

    // ----------------------------------------------------------------------------- PRIVATE

    private void loadFichas(final ItemCallback callback, final Type type) {
        final long startTime = System.currentTimeMillis();

        // FILM is sent as 4 and any other type as 5. The same choice is repeated in loadMedia,
        // loadCoverInfo and updateStatus.
        Integer typeIndex = 4;

        if(type != Type.FILM){
            typeIndex = 5;
        }

        // Reading the hash requires a stored user; if UserPreferences.getUser() returned null, a
        // NullPointerException would be thrown here before the request is sent.
        ultraDeDeClient.fichas(UserPreferences.getUser().getHash(),
                typeIndex, "all").enqueue(new Callback<GetFichasUDD>() {
            @Override
            public void onResponse(Call<GetFichasUDD> call, Response<GetFichasUDD> response) {
                if (response.body() != null) {
                    // The mapper splits one response into groups, each with its own type and
                    // status. Each group is delivered as its own CoverListHolder, so a response
                    // that maps to no groups produces no callback.
                    List<CoversTyped> groups = ModelMapper.mapCoverGroups(response.body(), type);
                    for (CoversTyped group : groups) {
                        callback.onResult(new CoverListHolder(group.getCovers(), group.getType(), group.getStatus()));
                    }
                } else {
                    Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getFichas() response is null");
                }
                Log.i("RestClientHelper", "getFichas() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<GetFichasUDD> call, Throwable t) {
                Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getFichas() " + t.getMessage());
                t.printStackTrace();
                Log.i("RestClientHelper", "getFichas() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    /**
     * Requests the all list and the top list for films and for series, four calls in total, each
     * reporting separately.
     */
    private void loadLastCovers(ItemCallback callback) {
        loadMedia(callback, Type.FILM, Status.ALL);
        loadMedia(callback, Type.FILM, Status.TOP);
        loadMedia(callback, Type.SERIE, Status.ALL);
        loadMedia(callback, Type.SERIE, Status.TOP);
    }

    private void loadMedia(final ItemCallback callback, final Type type, final Status status) {
        final long startTime = System.currentTimeMillis();

        Integer typeIndex = 4;

        if(type != Type.FILM){
            typeIndex = 5;
        }

        // Every status except ALL, including TOP, is sent as top.
        String statusIndex = "top";

        if(status == Status.ALL){
            statusIndex = "all";
        }

        // The second argument is fixed at 1 for every list requested here.
        ultraDeDeClient.media(UserPreferences.getUser().getHash(), 1, typeIndex, statusIndex).enqueue(new Callback<MediaListUDD>() {
            @Override
            public void onResponse(Call<MediaListUDD> call, Response<MediaListUDD> response) {
                if (response.body() != null) {
                    List<Cover> covers = ModelMapper.mapCoverList(response.body());
                    // Each mapped cover is given the requested type before the list is delivered
                    // with that same type and status.
                    for (Cover cover : covers) {
                        cover.setType(type);
                    }
                    callback.onResult(new CoverListHolder(covers, type, status));

                } else {
                    Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getLast() response is null");
                }
                Log.i("RestClientHelper", "getLast() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<MediaListUDD> call, Throwable t) {
                Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getLast() " + t.getMessage());
                t.printStackTrace();
                Log.i("RestClientHelper", "getLast() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    // ----------------------------------------------------------------------------- COVERS

    @Override
    public void loadCoverInfo(final ListCallback callback, final Cover cover) {
        final long startTime = System.currentTimeMillis();

        Integer typeIndex = 4;

        // The index is chosen from the type stored on the cover passed in, so that cover must
        // already carry its type.
        if(cover.getType() != Type.FILM){
            typeIndex = 5;
        }

        ultraDeDeClient.fichaDetail(UserPreferences.getUser().getHash(), cover.getId(), typeIndex).enqueue(new Callback<FichaDetalleUDD>() {
            @Override
            public void onResponse(Call<FichaDetalleUDD> call, Response<FichaDetalleUDD> response) {
                if (response.body() != null) {
                    // The type handed to the mapper comes from the requested cover, not from the
                    // response.
                    Cover newDetailCover = ModelMapper.mapDetailCover(response.body(), cover.getType());
                    callback.onResult(new CoverHolder(newDetailCover));
                } else {
                    // A null body and a failed call both deliver a null cover, and a failure
                    // prints no stack trace.
                    callback.onResult(new CoverHolder(null));
                    Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getCoverDetail() response is null");
                }
                Log.i("RestClientHelper", "getCoverDetail() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<FichaDetalleUDD> call, Throwable t) {
                callback.onResult(new CoverHolder(null));
                Log.d(UltraDeDeRemoteSource.class.getSimpleName(), "getCoverDetail() " + t.getMessage());
                Log.i("RestClientHelper", "getCoverDetail() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }


    @Override
    public void search(final CoverCallback callback, final String query) {
        final long startTime = System.currentTimeMillis();
        ultraDeDeClient.search(UserPreferences.getUser().getHash(), query).enqueue(new Callback<SearchUDD>() {
            @Override
            public void onResponse(Call<SearchUDD> call, Response<SearchUDD> response) {
                // A body without a result counts as a failure. Both that case and a transport
                // failure deliver a null list rather than an empty one.
                if (response.body() != null && response.body().getResult() != null) {
                    List<Cover> covers = ModelMapper.mapCoverList(response.body().getResult());
                    callback.onResult(new CoverListHolder(covers));
                } else {
                    callback.onResult(new CoverListHolder(null));
                    Log.d(MediaService.class.getSimpleName(), "search() response is null");
                }
                Log.i("RestClientHelper", "search() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<SearchUDD> call, Throwable t) {
                Log.d(MediaService.class.getSimpleName(), "search() " + t.getMessage());
                t.printStackTrace();
                callback.onResult(new CoverListHolder(null));
                Log.i("RestClientHelper", "search() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    @Override
    public void updateStatus(final StatusCallback callback, final Cover cover, final Status status) {
        final long startTime = System.currentTimeMillis();

        // Maps five statuses to their request values; note that SEEN is sent as viewed. Any other
        // status, such as ALL, TOP or UNSEEN, keeps the empty string and is still sent to the
        // server.
        String statusIndex = "";

        if(Status.FOLLOWING == status){
            statusIndex = "following";
        }

        if(Status.FAVORITE == status){
            statusIndex = "favorite";
        }

        if(Status.SEEN == status){
            statusIndex = "viewed";
        }

        if(Status.PENDING == status){
            statusIndex = "pending";
        }

        if(Status.NOTHING == status){
            statusIndex = "nothing";
        }

        Integer mediatypeIndex = 4;

        if(cover.getType() != Type.FILM){
            mediatypeIndex = 5;
        }

        ultraDeDeClient.setCoverStatus(UserPreferences.getUser().getHash(), cover.getId(), mediatypeIndex, statusIndex).enqueue(new Callback<SetStatusUDD>() {
            @Override
            public void onResponse(Call<SetStatusUDD> call, Response<SetStatusUDD> response) {
                // Success requires a 2xx status, a body and a result exactly equal to ok. Only
                // then does the holder carry the cover id. For example, a 200 response whose
                // result is any other string reports false.
                if (response.isSuccessful() && response.body() != null && response.body().getResult() != null && response.body().getResult().equals("ok")) {
                    callback.onResult(new StatusFlagHolder(status, true, cover.getId()));
                } else {
                    callback.onResult(new StatusFlagHolder(status, false));
                    Log.d(MediaService.class.getSimpleName(), "setCoverStatus() response is null");
                }
                Log.i("RestClientHelper", "setCoverStatus() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<SetStatusUDD> call, Throwable t) {
                callback.onResult(new StatusFlagHolder(status, false));
                Log.d(MediaService.class.getSimpleName(), "setCoverStatus() " + t.getMessage());
                t.printStackTrace();
                Log.i("RestClientHelper", "setCoverStatus() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    @Override
    public void setEpisodeSeen(final LinksCallback callback, final Cover cover, final Integer seasonIdx, final Integer episodeIdx) {
        setEpisodeStatus(callback, cover, seasonIdx, episodeIdx, Status.SEEN);
    }

    @Override
    public void setEpisodeUnseen(final LinksCallback callback, final Cover cover, final Integer seasonIdx, final Integer episodeIdx) {
        setEpisodeStatus(callback, cover, seasonIdx, episodeIdx, Status.UNSEEN);
    }

    // Episode status updates are not sent to this backend.
    private void setEpisodeStatus(final LinksCallback callback, final Cover cover, final Integer seasonIdx, final Integer episodeIdx, final Status status) {
        final long startTime = System.currentTimeMillis();
    }

    // ----------------------------------------------------------------------------- MEDIA

    @Override
    public void getLinks(final DetailCallback callback, final Cover cover, final Integer seasonIndex, final Integer episodeIndex) {
        final long startTime = System.currentTimeMillis();


        Call<LinksUDD> call;

        // seasonIndex and episodeIndex are positions in the cover's loaded lists, not season or
        // episode numbers; the request sends the episode's own numbers. An index outside those
        // lists makes List.get throw before any request is made.
        if (cover.getType() == Type.SERIE) {
            Season season = cover.getSeasons().get(seasonIndex);
            Episode episode = season.getEpisodes().get(episodeIndex);

            call = ultraDeDeClient.links(UserPreferences.getUser().getHash(),
                    cover.getId(), 5, episode.getSeasonNumber(), episode.getEpisodeNumber());

        } else {
            // Every type other than SERIE takes this branch and is sent as 4 with no season or
            // episode, whereas the other methods send every non-film type as 5.
            call = ultraDeDeClient.links(UserPreferences.getUser().getHash(),
                    cover.getId(), 4, null, null);

        }

        call.enqueue(new Callback<LinksUDD>() {
            @Override
            public void onResponse(Call<LinksUDD> call, Response<LinksUDD> response) {
                if (response.body() != null && response.body().getData() != null) {
                    LinksUDD loadedLinks = response.body();

                    // Mapped links are reordered by Converter.sortLinks before delivery. A missing
                    // body or missing data, and a failed call, deliver a null list.
                    List<Link> uLinks = Converter.sortLinks(ModelMapper.mapLinks(loadedLinks.getData()));

                    callback.onResult(new LinkListHolder(uLinks));
                } else {
                    callback.onResult(new LinkListHolder(null));
                    Log.d(MediaService.class.getSimpleName(), "getLinks() response is null");
                }
                Log.i("RestClientHelper", "getLinks() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }

            @Override
            public void onFailure(Call<LinksUDD> call, Throwable t) {
                callback.onResult(new LinkListHolder(null));
                Log.d(MediaService.class.getSimpleName(), "getLinks() " + t.getMessage());
                t.printStackTrace();
                Log.i("RestClientHelper", "getLinks() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        });
    }

    @Override
    public void loadStreamLink(final FichaCallback callback, final Host host, final String streamCode) {
        // Resolution runs on a new thread, so the callback is invoked from that worker thread.
        // Retrofit on Android delivers the other callbacks on the main thread, so callers that
        // touch the UI from this callback must switch threads themselves.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long startTime = System.currentTimeMillis();

                StreamURL streamURL;

                try {
                    streamURL = StreamResolver.resolveStream(host, streamCode);

                    // A null result, a null URL and an empty URL all count as unresolved. For
                    // example, a StreamURL whose URL is "" delivers StreamHolder(null).
                    if (streamURL != null && streamURL.getUrl() != null && !streamURL.getUrl().equals("")) {
                        Log.d("RestClientHelper", "StreamURL: " + streamURL.getUrl());
                        callback.onResult(new StreamHolder(streamURL));

                    } else {
                        Log.d("RestClientHelper", "StreamURL: null");
                        callback.onResult(new StreamHolder(null));
                    }

                } catch (Exception ex) {
                    // Any exception thrown during resolution is caught and delivered as a null
                    // stream, so the callback is still invoked and the worker thread ends
                    // normally.
                    Log.d("RestClientHelper", "StreamURL: " + ex.getMessage());
                    callback.onResult(new StreamHolder(null));
                }
                Log.i("RestClientHelper", "getStreamUrl() duration: " + (System.currentTimeMillis() - startTime) + "ms");
            }
        }).start();
    }

    @Override
    public void getEpisodesPending(ItemCallback callback) {

    }
}
