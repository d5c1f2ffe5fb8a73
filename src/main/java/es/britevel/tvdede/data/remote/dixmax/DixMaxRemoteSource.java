/*
 * Implements the MediaService contract over three Retrofit clients: a primary content client, a
 * cache client with matching methods, and a third client that supplies the minimum version and the
 * VIP flag. Most operations queue an asynchronous call on the primary client. If that call fails,
 * or its body or result is null, the same request is repeated on the cache client before anything
 * reaches the caller's callback. Wire models are mapped to internal models through ModelMapper and
 * wrapped in holder objects, and failures mostly arrive as holders carrying null. Every content
 * request reads the session hash from UserPreferences when it is built, so a user must already be
 * stored there.
 */
package es.britevel.tvdede.data.remote.dixmax;

import android.util.Log;

import es.britevel.tvdede.App;
import es.britevel.tvdede.R;
import es.britevel.tvdede.util.Converter;
import es.britevel.tvdede.data.mapper.ModelMapper;
import es.britevel.tvdede.data.model.dixmax.CaratulaParentDM;
import es.britevel.tvdede.data.model.dixmax.ExploreDM;
import es.britevel.tvdede.data.model.dixmax.ExploreParentDM;
import es.britevel.tvdede.data.model.dixmax.FichasDM;
import es.britevel.tvdede.data.model.dixmax.LinkDM;
import es.britevel.tvdede.data.model.dixmax.UserDM;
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
import es.britevel.tvdede.data.remote.kocomp.KoCompClient;
import es.britevel.tvdede.data.remote.kocomp.KoCompRetrofit;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless apart from the three clients built in the constructor, so one instance can serve
 * overlapping requests; each request keeps its own start time and callback inside its anonymous
 * Callback.
 */
public class DixMaxRemoteSource implements MediaService {

    /**
     * Shared tag for the duration logs. Null-response and failure messages are tagged with the
     * simple name of this class or of MediaService instead, so filter on all three when tracing a
     * request.
     */
    private static final String TAG = "RestClientHelper";

    /**
     * Used only by getMinVersion and getUserData. It never has a cache fallback, so its failures
     * are absorbed locally rather than retried.
     */
    private KoCompClient koCompClient;
    /**
     * Primary backend for login, listings, detail, search, status updates and links; every call
     * through it is queued with enqueue, never run synchronously.
     */
    private DixMaxClient dixMaxClient;
    /**
     * Secondary backend with the same method signatures as the primary one. It is reached only
     * from the *Cache methods after a primary miss, and is never tried first.
     */
    private DixMaxCacheClient dixMaxCacheClient;

    /**
     * Each client comes from its own Retrofit wrapper, so base URLs and converters are whatever
     * those wrappers configure; building one of these objects creates three Retrofit instances.
     */
    public DixMaxRemoteSource() {
        koCompClient = new KoCompRetrofit().getRetrofit()
                .create(KoCompClient.class);
        dixMaxClient = new DixMaxRetrofit().getRetrofit()
                .create(DixMaxClient.class);
        dixMaxCacheClient = new PlayMaxLiteRetrofit().getRetrofit()
                .create(DixMaxCacheClient.class);
    }

    /**
     * Answers synchronously on the caller's thread, with no network call, reporting a false flag
     * and a null message.
     */
    @Override
    public void getCaptcha(SearchCallback callback) {
        callback.onResult(new FlaggedMessage(false, null));
    }

    /**
     * The callback always receives exactly one VersionHolder: the parsed Version on a non-null
     * body, otherwise a holder with null. That includes HTTP errors, where Retrofit leaves body()
     * null, and network failures reported through onFailure.
     */
    @Override
    public void getMinVersion(HostCallback callback) {

        // Captured before enqueue, so the logged duration covers queueing, the network round trip
        // and parsing.
        long start = System.currentTimeMillis();
        koCompClient.getVersionDixMaxTV().enqueue(new Callback<Version>() {
            @Override
            public void onResponse(Call<Version> call, Response<Version> response) {
                if (response.body() != null) {
                    callback.onResult(new VersionHolder(response.body()));
                } else {
                    callback.onResult(new VersionHolder(null));
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "getMinVersion() response is null");
                }
                Log.i(TAG, "getMinVersion() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<Version> call, Throwable t) {
                callback.onResult(new VersionHolder(null));
                t.printStackTrace();
                Log.i(TAG, "getMinVersion() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });

    }

    /**
     * Two-step login: credentials go to the primary client, and on success the mapped user is
     * passed to getUserData, which makes the single callback to the caller. On any failure the
     * callback gets a UserTokenHolder with a null user and a message instead.
     */
    @Override
    public void login(UserCallback callback, User user) {
        long start = System.currentTimeMillis();
        dixMaxClient.login("YOUR_API_KEY", user.getUsername(), user.getPassword()).enqueue(new Callback<APIResponse<UserDM>>() {
            @Override
            public void onResponse(Call<APIResponse<UserDM>> call, Response<APIResponse<UserDM>> response) {
                // Success needs both a body and a non-null result; a body carrying only an error
                // field falls through to the error branch.
                if (response.body() != null && response.body().getResult() != null) {
                    User newUser = ModelMapper.toUser(response.body().getResult());
                    // The mapped user is rebuilt from the server model, so the password is copied
                    // back from the request to keep it available for later updateLogin calls.
                    newUser.setPassword(user.getPassword());
                    getUserData(callback, newUser);
                } else {
                    // Error text is chosen in this order: any non-200 status gives the offline
                    // text; a 200 with a body gives the server's own error string; a 200 with no
                    // body keeps the generic login error. For example, a 500 yields the offline
                    // text even if the server sent an error body.
                    String error = App.getInstance().getResources().getString(R.string.login_error);
                    if (response.code() != 200) {
                        error = App.getInstance().getResources().getString(R.string.login_offline);
                    } else if (response.body() != null) {
                        error = response.body().getError();
                    }
                    callback.onResult(new UserTokenHolder(null,error));
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "login() response is null");
                }
                Log.i(TAG, "login() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<UserDM>> call, Throwable t) {
                // Transport failures, such as no connectivity or a timeout, are reported with the
                // same offline text as a non-200 response.
                callback.onResult(new UserTokenHolder(null, App.getInstance().getResources().getString(R.string.login_offline)));
                Log.d(DixMaxRemoteSource.class.getSimpleName(), "login() " + t.getMessage());
                t.printStackTrace();
                Log.i(TAG, "login() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    /**
     * Final step of login and updateLogin. Whatever happens here, the callback receives the given
     * user with a null error, so this enrichment can never turn a successful login into a failure.
     * Only the VIP flag is updated, and only when a body arrives.
     */
    private void getUserData(UserCallback callback, User user) {
        long start = System.currentTimeMillis();
        koCompClient.getUserDataDixMaxTV(user.getUsername(), user.getEmail()).enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() != null) {
                    // Only isVip is taken from the returned User; every other field of the
                    // response is ignored, and the local user object is mutated in place.
                    user.setVip(response.body().isVip());
                    callback.onResult(new UserTokenHolder(user, null));
                } else {
                    // A missing body still reports success with the user unchanged, keeping
                    // whatever VIP value it already had.
                    callback.onResult(new UserTokenHolder(user, null));
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "getUserData() response is null");
                }
                Log.i(TAG, "getUserData() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                callback.onResult(new UserTokenHolder(user, null));
                Log.d(DixMaxRemoteSource.class.getSimpleName(), "getUserData() " + t.getMessage());
                t.printStackTrace();
                Log.i(TAG, "getUserData() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    /**
     * Refreshes the hash of an already stored user. Unlike login, it never reports an error: on a
     * bad response or a network failure it continues to getUserData with newLocal unchanged, so
     * the caller always receives a user.
     */
    @Override
    public void updateLogin(UserCallback callback, User newLocal) {
        long start = System.currentTimeMillis();
        dixMaxClient.login("YOUR_API_KEY", newLocal.getUsername(), newLocal.getPassword()).enqueue(new Callback<APIResponse<UserDM>>() {
            @Override
            public void onResponse(Call<APIResponse<UserDM>> call, Response<APIResponse<UserDM>> response) {
                // Only the hash is copied from the fresh server user; the rest of newLocal,
                // including username and password, stays as supplied.
                if (response.body() != null && response.body().getResult() != null) {
                    User user = ModelMapper.toUser(response.body().getResult());
                    newLocal.setHash(user.getHash());
                }
                // Runs on both the success and the empty-response path, so the VIP refresh happens
                // even when the hash could not be renewed.
                getUserData(callback, newLocal);
                Log.i(TAG, "updateLogin() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<UserDM>> call, Throwable t) {
                getUserData(callback, newLocal);
                Log.i(TAG, "updateLogin() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    /**
     * Starts two independent request chains at once: the grouped listing from fichas, and the two
     * top lists from getLastFilmsAndSeries. The callback can therefore fire several times and in
     * any order, once per CoversTyped group plus once per top list that succeeds.
     */
    @Override
    public void loadItems(ItemCallback callback) {
        long start = System.currentTimeMillis();
        // The trailing 0 is passed unchanged to both the primary and cache fichas endpoints; its
        // meaning lies in the client interface.
        dixMaxClient.fichas("YOUR_API_KEY", UserPreferences.getUser().getHash(), 0).enqueue(new Callback<APIResponse<FichasDM>>() {
            @Override
            public void onResponse(Call<APIResponse<FichasDM>> call, Response<APIResponse<FichasDM>> response) {
                if (response.body() != null && response.body().getResult() != null) {
                    List<CoversTyped> filmWithSeries = ModelMapper.toCoverGroups(response.body().getResult());
                    // One CoverListHolder is emitted per group, each tagged with that group's type
                    // and status, so the receiver has to route each result by type and status
                    // rather than by arrival order.
                    for (CoversTyped cover : filmWithSeries) {
                        callback.onResult(new CoverListHolder(cover.getCovers(), cover.getType(), cover.getStatus()));
                    }
                } else {
                    // Falls back to the cache server. If that also fails, nothing more is
                    // delivered for the grouped listing and the receiver simply sees no groups.
                    getFichasCache(callback);
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "getFichas() response is null");
                }
                Log.i(TAG, "getFichas() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<FichasDM>> call, Throwable t) {
                getFichasCache(callback);
                Log.i(TAG, "getFichas() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
        // Runs right after the fichas call is queued, not after it completes, so neither chain
        // waits for the other.
        getLastFilmsAndSeries(callback);
    }

    // Same request against the cache server, used when the main server fails
    public void getFichasCache(ItemCallback callback) {
        // Same single-shot behaviour as the primary call, but with no further fallback: on a null
        // result or a failure it only logs and never calls the callback.
        long start = System.currentTimeMillis();
        dixMaxCacheClient.fichas("YOUR_API_KEY", UserPreferences.getUser().getHash(), 0).enqueue(new Callback<APIResponse<FichasDM>>() {
            @Override
            public void onResponse(Call<APIResponse<FichasDM>> call, Response<APIResponse<FichasDM>> response) {
                if (response.body() != null && response.body().getResult() != null) {
                    List<CoversTyped> filmWithSeries = ModelMapper.toCoverGroups(response.body().getResult());
                    for (CoversTyped cover : filmWithSeries) {
                        callback.onResult(new CoverListHolder(cover.getCovers(), cover.getType(), cover.getStatus()));
                    }
                } else {
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "getFichasCache() response is null");
                }
                Log.i(TAG, "getFichasCache() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<FichasDM>> call, Throwable t) {
                Log.d(DixMaxRemoteSource.class.getSimpleName(), "getFichasCache() " + t.getMessage());
                t.printStackTrace();
                Log.i(TAG, "getFichasCache() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    /**
     * Requests two top lists in parallel. The first numeric argument selects the kind, using the
     * same codes as loadCoverInfo (2 for films, 1 for series), and each result is labelled
     * Status.TOP with the matching Type. The two remaining numbers are the same for both lists and
     * for their cache retries.
     */
    private void getLastFilmsAndSeries(ItemCallback callback) {
        long start = System.currentTimeMillis();
        dixMaxClient.explore("YOUR_API_KEY", UserPreferences.getUser().getHash(), 2, 1, 2)
                .enqueue(new Callback<APIResponse<ExploreDM>>() {
                    @Override
                    public void onResponse(Call<APIResponse<ExploreDM>> call, Response<APIResponse<ExploreDM>> response) {
                        if (response.body() != null && response.body().getResult() != null) {
                            // Repeats the outer result check, so it always passes here; only the
                            // outer condition decides between mapping and fallback.
                            if (response.body().getResult() != null) {
                                List<Cover> cover = ModelMapper.toCoverList(response.body().getResult().getFichas());
                                callback.onResult(new CoverListHolder(cover, Type.FILM, Status.TOP));
                            }
                        } else {
                            // The fallback is per list: a failed film request retries only films
                            // on the cache server, and the series list is unaffected.
                            getLastFilmsAndSeriesCache(callback, Type.FILM);
                            Log.d(DixMaxRemoteSource.class.getSimpleName(), "getLastFilms() response is null");
                        }
                        Log.i(TAG, "getLastFilms() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }

                    @Override
                    public void onFailure(Call<APIResponse<ExploreDM>> call, Throwable t) {
                        getLastFilmsAndSeriesCache(callback, Type.FILM);
                        Log.i(TAG, "getLastFilms() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }
                });
        // Queued immediately after the film request without waiting for it, so the film and series
        // results may reach the callback in either order.
        dixMaxClient.explore("YOUR_API_KEY", UserPreferences.getUser().getHash(), 1, 1, 2)
                .enqueue(new Callback<APIResponse<ExploreDM>>() {
                    @Override
                    public void onResponse(Call<APIResponse<ExploreDM>> call, Response<APIResponse<ExploreDM>> response) {
                        if (response.body() != null && response.body().getResult() != null) {
                            if (response.body().getResult() != null) {
                                List<Cover> cover = ModelMapper.toCoverList(response.body().getResult().getFichas());
                                callback.onResult(new CoverListHolder(cover, Type.SERIE, Status.TOP));
                            }
                        } else {
                            getLastFilmsAndSeriesCache(callback, Type.SERIE);
                            Log.d(DixMaxRemoteSource.class.getSimpleName(), "getLastSeries() response is null");
                        }
                        Log.i(TAG, "getLastSeries() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }

                    @Override
                    public void onFailure(Call<APIResponse<ExploreDM>> call, Throwable t) {
                        getLastFilmsAndSeriesCache(callback, Type.SERIE);
                        Log.i(TAG, "getLastSeries() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }
                });

    }

    // Asks the cache server for the list (films or series) whose main server call failed
    private void getLastFilmsAndSeriesCache(ItemCallback callback, Type type) {
        long start = System.currentTimeMillis();
        // The type selects which one of the two cache requests is sent; a type other than FILM or
        // SERIE sends nothing.
        if (type == Type.FILM) dixMaxCacheClient.explore("YOUR_API_KEY", UserPreferences.getUser().getHash(), 2, 1, 2)
                .enqueue(new Callback<APIResponse<ExploreDM>>() {
                    @Override
                    public void onResponse(Call<APIResponse<ExploreDM>> call, Response<APIResponse<ExploreDM>> response) {
                        if (response.body() != null && response.body().getResult() != null) {
                            if (response.body().getResult() != null) {
                                List<Cover> cover = ModelMapper.toCoverList(response.body().getResult().getFichas());
                                callback.onResult(new CoverListHolder(cover, Type.FILM, Status.TOP));
                            }
                        } else {
                            Log.d(DixMaxRemoteSource.class.getSimpleName(), "getLastFilmsCache() response is null");
                        }
                        Log.i(TAG, "getLastFilmsCache() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }

                    @Override
                    public void onFailure(Call<APIResponse<ExploreDM>> call, Throwable t) {
                        Log.d(DixMaxRemoteSource.class.getSimpleName(), "getLastFilmsCache() " + t.getMessage());
                        t.printStackTrace();
                        Log.i(TAG, "getLastFilmsCache() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }
                });
        // Mirrors the film branch with type code 1. As in the film branch, a failure here only
        // logs and never calls the callback, so the series top list just stays absent.
        if (type == Type.SERIE) dixMaxCacheClient.explore("YOUR_API_KEY", UserPreferences.getUser().getHash(), 1, 1, 2)
                .enqueue(new Callback<APIResponse<ExploreDM>>() {
                    @Override
                    public void onResponse(Call<APIResponse<ExploreDM>> call, Response<APIResponse<ExploreDM>> response) {
                        if (response.body() != null && response.body().getResult() != null) {
                            if (response.body().getResult() != null) {
                                List<Cover> cover = ModelMapper.toCoverList(response.body().getResult().getFichas());
                                callback.onResult(new CoverListHolder(cover, Type.SERIE, Status.TOP));
                            }
                        } else {
                            Log.d(DixMaxRemoteSource.class.getSimpleName(), "getLastSeriesCache() response is null");
                        }
                        Log.i(TAG, "getLastSeriesCache() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }

                    @Override
                    public void onFailure(Call<APIResponse<ExploreDM>> call, Throwable t) {
                        Log.d(DixMaxRemoteSource.class.getSimpleName(), "getLastFilmsCache() " + t.getMessage());
                        t.printStackTrace();
                        Log.i(TAG, "getLastSeriesCache() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }
                });
    }

    /**
     * Fetches full detail for one cover, sending 1 for a series and 2 for anything else. The
     * callback receives exactly one CoverHolder: from the primary server, or else from the cache
     * server, or null if both miss.
     */
    @Override
    public void loadCoverInfo(ListCallback callback, Cover cover) {
        long start = System.currentTimeMillis();
        dixMaxClient.fichaDetail("YOUR_API_KEY", UserPreferences.getUser().getHash(), cover.getId(),
                cover.getType() == Type.SERIE ? 1 : 2).enqueue(new Callback<APIResponse<CaratulaParentDM>>() {
            @Override
            public void onResponse(Call<APIResponse<CaratulaParentDM>> call, Response<APIResponse<CaratulaParentDM>> response) {
                if (response.body() != null && response.body().getResult() != null) {
                    // toCoverFromParent builds a new Cover from the response; the cover passed in
                    // is not modified here and is used only for its id and type.
                    Cover coverResponse = ModelMapper.toCoverFromParent(response.body().getResult());
                    callback.onResult(new CoverHolder(coverResponse));
                } else {
                    // The original cover is passed on so the cache request repeats exactly the
                    // same id and type code.
                    getCoverDetailCache(callback, cover);
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "getCoverDetail() response is null");
                }
                Log.i(TAG, "getCoverDetail() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<CaratulaParentDM>> call, Throwable t) {
                getCoverDetailCache(callback, cover);
                Log.i(TAG, "getCoverDetail() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    /**
     * Last stage of the detail lookup. It has no further fallback, and it always answers: a mapped
     * cover on success, otherwise a CoverHolder with null.
     */
    private void getCoverDetailCache(ListCallback callback, Cover cover) {
        long start = System.currentTimeMillis();
        dixMaxCacheClient.fichaDetail("YOUR_API_KEY", UserPreferences.getUser().getHash(), cover.getId(),
                cover.getType() == Type.SERIE ? 1 : 2).enqueue(new Callback<APIResponse<CaratulaParentDM>>() {
            @Override
            public void onResponse(Call<APIResponse<CaratulaParentDM>> call, Response<APIResponse<CaratulaParentDM>> response) {
                if (response.body() != null && response.body().getResult() != null) {
                    Cover coverResponse = ModelMapper.toCoverFromParent(response.body().getResult());
                    callback.onResult(new CoverHolder(coverResponse));
                } else {
                    callback.onResult(new CoverHolder(null));
                    Log.d(DixMaxRemoteSource.class.getSimpleName(), "getCoverDetailCache() response is null");
                }
                Log.i(TAG, "getCoverDetailCache() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<CaratulaParentDM>> call, Throwable t) {
                // This failure path, unlike the others, does not print the stack trace; only the
                // message is logged.
                callback.onResult(new CoverHolder(null));
                Log.d(DixMaxRemoteSource.class.getSimpleName(), "getCoverDetailCache() " + t.getMessage());
                Log.i(TAG, "getCoverDetailCache() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    /**
     * Sends the query with fixed numeric arguments 40 and 1, the same as the cache retry. The
     * callback receives exactly one CoverListHolder: the mapped list, or null once the cache
     * attempt has also missed.
     */
    @Override
    public void search(CoverCallback callback, String query) {
        long start = System.currentTimeMillis();
        dixMaxClient.search("YOUR_API_KEY", UserPreferences.getUser().getHash(), query, 40, 1)
                .enqueue(new Callback<APIResponse<ExploreParentDM>>() {
                    @Override
                    public void onResponse(Call<APIResponse<ExploreParentDM>> call, Response<APIResponse<ExploreParentDM>> response) {
                        // Also requires the fichas list itself, so a result object without a list
                        // counts as a miss and triggers the cache search.
                        if (response.body() != null && response.body().getResult() != null
                                && response.body().getResult().getFichas() != null) {
                            List<Cover> coverList = ModelMapper.toCoverListFromParents(response.body().getResult().getFichas());
                            callback.onResult(new CoverListHolder(coverList));
                        } else {
                            searchCache(callback, query);
                            Log.d(MediaService.class.getSimpleName(), "search() response is null");
                        }
                        Log.i(TAG, "search() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }

                    @Override
                    public void onFailure(Call<APIResponse<ExploreParentDM>> call, Throwable t) {
                        searchCache(callback, query);
                        Log.i(TAG, "search() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }
                });
    }

    /**
     * Final stage of search. It always calls the callback, with null on an empty response or a
     * failure, so the caller can stop a loading indicator on every outcome.
     */
    private void searchCache(CoverCallback callback, String query) {
        long start = System.currentTimeMillis();
        dixMaxCacheClient.search("YOUR_API_KEY", UserPreferences.getUser().getHash(), query, 40, 1)
                .enqueue(new Callback<APIResponse<ExploreParentDM>>() {
                    @Override
                    public void onResponse(Call<APIResponse<ExploreParentDM>> call, Response<APIResponse<ExploreParentDM>> response) {
                        if (response.body() != null && response.body().getResult() != null
                                && response.body().getResult().getFichas() != null) {
                            List<Cover> coverList = ModelMapper.toCoverListFromParents(response.body().getResult().getFichas());
                            callback.onResult(new CoverListHolder(coverList));
                        } else {
                            callback.onResult(new CoverListHolder(null));
                            Log.d(MediaService.class.getSimpleName(), "searchCache() response is null");
                        }
                        Log.i(TAG, "searchCache() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }

                    @Override
                    public void onFailure(Call<APIResponse<ExploreParentDM>> call, Throwable t) {
                        Log.d(MediaService.class.getSimpleName(), "searchCache() " + t.getMessage());
                        t.printStackTrace();
                        callback.onResult(new CoverListHolder(null));
                        Log.i(TAG, "searchCache() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }
                });
    }

    /**
     * Maps the cover type and the requested Status to server codes, then posts them. The callback
     * always receives one StatusFlagHolder; on success it also carries the cover id, so the
     * receiver can tell which cover changed.
     */
    @Override
    public void updateStatus(StatusCallback callback, Cover cover, Status newStatus) {
        long start = System.currentTimeMillis();
        // Only FILM maps to 2; every other type, series included, is sent as 1.
        Integer type = cover.getType() == Type.FILM ? 2 : 1;
        // Server status codes: 1 following (default), 2 favorite, 3 seen, 4 pending, 0 none
        Integer status = Status.FOLLOWING == newStatus ? 1 : 1;
        // The chained ternaries keep the previous value unless this status matches, so the last
        // matching line wins. For example, PENDING gives 1 at the first step, stays 1 through
        // FAVORITE and SEEN, becomes 4 at PENDING and stays 4 at NOTHING. Any status not listed
        // ends as 1.
        status = Status.FAVORITE == newStatus ? 2 : status;
        status = Status.SEEN == newStatus ? 3 : status;
        status = Status.PENDING == newStatus ? 4 : status;
        status = Status.NOTHING == newStatus ? 0 : status;
        dixMaxClient.setCoverStatus("YOUR_API_KEY", UserPreferences.getUser().getHash(), cover.getId(), type, status)
                .enqueue(new Callback<APIResponse<String>>() {
                    @Override
                    public void onResponse(Call<APIResponse<String>> call, Response<APIResponse<String>> response) {
                        // Any non-null result counts as success here; the content of the result
                        // string is not checked, unlike in setEpisodeStatus.
                        if (response.body() != null && response.body().getResult() != null) {
                            callback.onResult(new StatusFlagHolder(newStatus, true, cover.getId()));
                        } else {
                            // This two-argument holder carries no id, so on failure the receiver
                            // knows only the status it had requested.
                            callback.onResult(new StatusFlagHolder(newStatus, false));
                            Log.d(MediaService.class.getSimpleName(), "setCoverStatus() response is null");
                        }
                        Log.i(TAG, "setCoverStatus() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }

                    @Override
                    public void onFailure(Call<APIResponse<String>> call, Throwable t) {
                        callback.onResult(new StatusFlagHolder(newStatus, false));
                        Log.d(MediaService.class.getSimpleName(), "setCoverStatus() " + t.getMessage());
                        t.printStackTrace();
                        Log.i(TAG, "setCoverStatus() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }
                });
    }

    /**
     * Thin wrapper that shares setEpisodeStatus with setEpisodeUnseen; only the Status value
     * differs.
     */
    @Override
    public void setEpisodeSeen(LinksCallback callback, Cover cover, Integer seasonIndex, Integer episodeIndex) {
        setEpisodeStatus(callback, cover, seasonIndex, episodeIndex, Status.SEEN);
    }

    @Override
    public void setEpisodeUnseen(LinksCallback callback, Cover cover, Integer seasonIndex, Integer episodeIndex) {
        setEpisodeStatus(callback, cover, seasonIndex, episodeIndex, Status.UNSEEN);
    }

    /**
     * Marks a single episode as seen (sent as 1) or, for any other status, as not seen (sent as
     * 0). There is no cache fallback, and the callback always receives one StatusFlagHolder.
     */
    private void setEpisodeStatus(LinksCallback callback, Cover cover, Integer seasonIndex, Integer episodeIndex, Status status) {
        long start = System.currentTimeMillis();
        // Indexes are positions in the cover's in-memory lists, not season or episode numbers.
        // List.get throws IndexOutOfBoundsException on a bad index, synchronously and before any
        // request is made.
        Season season = cover.getSeasons().get(seasonIndex);
        Episode episode = season.getEpisodes().get(episodeIndex);
        // The server gets the episode's own season and episode numbers, so position 0 might
        // correspond to season 1, for example, depending on how the lists were filled.
        dixMaxClient.setEpisodeStatus("YOUR_API_KEY", UserPreferences.getUser().getHash(),
                cover.getId(), episode.getSeasonNumber(), episode.getEpisodeNumber(), Status.SEEN == status ? 1 : 0)
                .enqueue(new Callback<APIResponse<String>>() {
                    @Override
                    public void onResponse(Call<APIResponse<String>> call, Response<APIResponse<String>> response) {
                        // Stricter than updateStatus: the result must equal this exact string, and
                        // any other non-null result is reported as a failure.
                        if (response.body() != null && response.body().getResult() != null
                                && response.body().getResult().equals("\u00e9xito")) {
                            // Looks the episode up again by the same indexes at response time. If
                            // the cover's season lists change while the request is in flight, the
                            // id reported can differ from the episode that was sent.
                            callback.onResult(new StatusFlagHolder(status, true,
                                    cover.getSeasons().get(seasonIndex).getEpisodes().get(episodeIndex).getId()));
                        } else {
                            callback.onResult(new StatusFlagHolder(status, false));
                            Log.d(MediaService.class.getSimpleName(), "setEpisodeSeen() response is null");
                        }
                        Log.i(TAG, "setEpisodeSeen() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }

                    @Override
                    public void onFailure(Call<APIResponse<String>> call, Throwable t) {
                        callback.onResult(new StatusFlagHolder(status, false));
                        Log.d(MediaService.class.getSimpleName(), "setEpisodeSeen() " + t.getMessage());
                        t.printStackTrace();
                        Log.i(TAG, "setEpisodeSeen() duration: " + (System.currentTimeMillis() - start) + "ms");
                    }
                });
    }

    /**
     * Builds one links request for either a series episode or a film, then shares a single
     * response handler. The callback receives one LinkListHolder: the sorted links, or null after
     * the cache attempt also misses.
     */
    @Override
    public void getLinks(DetailCallback callback, Cover cover, Integer seasonIndex, Integer episodeIndex) {
        long start = System.currentTimeMillis();
        Call<APIResponse<List<LinkDM>>> callEpisodes;
        // For a series, the flag 1 plus the episode's season and episode numbers select the
        // episode. For any other type, the flag 0 with null numbers requests links for the whole
        // title. The trailing 0 is identical in both cases.
        if (cover.getType() == Type.SERIE) {
            Season season = cover.getSeasons().get(seasonIndex);
            Episode episode = season.getEpisodes().get(episodeIndex);
            callEpisodes = dixMaxClient.links("YOUR_API_KEY", UserPreferences.getUser().getHash(),
                    cover.getId(), 1, episode.getSeasonNumber(), episode.getEpisodeNumber(), 0);
        } else {
            callEpisodes = dixMaxClient.links("YOUR_API_KEY", UserPreferences.getUser().getHash(),
                    cover.getId(), 0, null, null, 0);
        }

        callEpisodes.enqueue(new Callback<APIResponse<List<LinkDM>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<LinkDM>>> call, Response<APIResponse<List<LinkDM>>> response) {
                if (response.body() != null && response.body().getResult() != null) {
                    // Mapping comes before sorting, so Converter.sortLinks orders internal Link
                    // objects; an empty list is still delivered as a successful result.
                    List<Link> links = Converter.sortLinks(ModelMapper.toLinks(response.body().getResult()));
                    callback.onResult(new LinkListHolder(links));
                } else {
                    // The cache retry repeats the index lookup against the cover, so the season
                    // and episode lists must still hold the same entries when the primary call
                    // fails.
                    getLinksCache(callback, cover, seasonIndex, episodeIndex);
                    Log.d(MediaService.class.getSimpleName(), "getLinks() response is null");
                }
                Log.i(TAG, "getLinks() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<List<LinkDM>>> call, Throwable t) {
                getLinksCache(callback, cover, seasonIndex, episodeIndex);
                Log.i(TAG, "getLinks() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    /**
     * Same request construction as getLinks but sent to the cache client. It is the last stage and
     * always calls the callback.
     */
    private void getLinksCache(DetailCallback callback, Cover cover, Integer seasonIndex, Integer episodeIndex) {
        long start = System.currentTimeMillis();
        Call<APIResponse<List<LinkDM>>> callEpisodes;
        if (cover.getType() == Type.SERIE) {
            Season season = cover.getSeasons().get(seasonIndex);
            Episode episode = season.getEpisodes().get(episodeIndex);
            callEpisodes = dixMaxCacheClient.links("YOUR_API_KEY", UserPreferences.getUser().getHash(),
                    cover.getId(), 1, episode.getSeasonNumber(), episode.getEpisodeNumber(), 0);
        } else {
            callEpisodes = dixMaxCacheClient.links("YOUR_API_KEY", UserPreferences.getUser().getHash(),
                    cover.getId(), 0, null, null, 0);
        }

        callEpisodes.enqueue(new Callback<APIResponse<List<LinkDM>>>() {
            @Override
            public void onResponse(Call<APIResponse<List<LinkDM>>> call, Response<APIResponse<List<LinkDM>>> response) {
                if (response.body() != null && response.body().getResult() != null) {
                    List<Link> links = Converter.sortLinks(ModelMapper.toLinks(response.body().getResult()));
                    callback.onResult(new LinkListHolder(links));
                } else {
                    // Null, not an empty list, signals that no source answered, which lets the
                    // receiver tell "no links exist" apart from "could not load".
                    callback.onResult(new LinkListHolder(null));
                    Log.d(MediaService.class.getSimpleName(), "getLinksCache() response is null");
                }
                Log.i(TAG, "getLinksCache() duration: " + (System.currentTimeMillis() - start) + "ms");
            }

            @Override
            public void onFailure(Call<APIResponse<List<LinkDM>>> call, Throwable t) {
                callback.onResult(new LinkListHolder(null));
                Log.d(MediaService.class.getSimpleName(), "getLinksCache() " + t.getMessage());
                t.printStackTrace();
                Log.i(TAG, "getLinksCache() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    /**
     * Resolves the playable URL on a new plain thread because StreamResolver.resolveStream is
     * called directly and may block. The callback therefore runs on that background thread, not on
     * the main thread, so any UI work inside it has to be posted back by the receiver.
     */
    @Override
    public void loadStreamLink(final FichaCallback callback, final Host host, final String link) {
        // A new thread is started on every call with no pooling or cancellation, so repeated taps
        // start concurrent resolutions, each of which reports separately.
        new Thread(new Runnable() {
            @Override
            public void run() {
                long start = System.currentTimeMillis();
                try {
                    StreamURL streamURL = StreamResolver.resolveStream(host, link);
                    // An empty URL string is treated the same as a missing result, so receivers
                    // only need a null check on the holder's StreamURL.
                    if (streamURL == null || streamURL.getUrl() == null || streamURL.getUrl().equals("")) {
                        Log.d(TAG, "StreamURL: null");
                        callback.onResult(new StreamHolder(null));
                    } else {
                        Log.d(TAG, "StreamURL: " + streamURL.getUrl());
                        callback.onResult(new StreamHolder(streamURL));
                    }
                } catch (Exception e) {
                    // Catching Exception makes any resolver failure, checked or runtime, end in a
                    // null StreamHolder instead of killing the thread; Errors are not caught and
                    // would bypass the callback.
                    Log.d(TAG, "StreamURL: " + e.getMessage());
                    callback.onResult(new StreamHolder(null));
                }
                Log.i(TAG, "getStreamUrl() duration: " + (System.currentTimeMillis() - start) + "ms");
            }
        }).start();
    }

    /**
     * The callback is never invoked, so a caller that waits on it gets no result from this source.
     */
    @Override
    public void getEpisodesPending(ItemCallback callback) {

    }

}
