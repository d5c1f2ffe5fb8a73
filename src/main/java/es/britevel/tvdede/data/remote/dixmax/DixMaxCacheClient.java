/*
 * Declares Retrofit GET endpoints for browsing, episode detail, listings, links and search, each
 * returning a Call that yields a parsed APIResponse once executed or enqueued. Every path begins
 * with the API key and a session id as path segments, so both must be non-null. Optional filters
 * travel as query parameters, which Retrofit drops when passed null. The method signatures match
 * the matching read-only methods of DixMaxClient, but the relative paths lack the v1/get prefix.
 */
package es.britevel.tvdede.data.remote.dixmax;

import androidx.annotation.Keep;

import es.britevel.tvdede.data.model.dixmax.CaratulaParentDM;
import es.britevel.tvdede.data.model.dixmax.ExploreDM;
import es.britevel.tvdede.data.model.dixmax.ExploreParentDM;
import es.britevel.tvdede.data.model.dixmax.FichasDM;
import es.britevel.tvdede.data.model.dixmax.LinkDM;
import es.britevel.tvdede.data.model.internal.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Keep stops code shrinking from removing or renaming the interface, which Retrofit inspects
 * through reflection at runtime.
 */
@Keep
public interface DixMaxCacheClient {

    @GET("explore/{apiKey}/{sid}")
    Call<APIResponse<ExploreDM>> explore(@Path("apiKey") String apiKey, @Path("sid") String sid, @Query("fichaType[]") Integer fichaType, @Query("full") Integer full, @Query("order") Integer order);

    @GET("episodes/{apiKey}/{sid}/{id}/{fichaType}")
    Call<APIResponse<CaratulaParentDM>> fichaDetail(@Path("apiKey") String apiKey, @Path("sid") String sid, @Path("id") String id, @Path("fichaType") Integer fichaType);

    @GET("fichas/{apiKey}/{sid}")
    Call<APIResponse<FichasDM>> fichas(@Path("apiKey") String apiKey, @Path("sid") String sid, @Query("fichaType") Integer fichaType);

    @GET("links/{apiKey}/{sid}/{id}/{fichaType}")
    Call<APIResponse<List<LinkDM>>> links(@Path("apiKey") String apiKey, @Path("sid") String sid, @Path("id") String id, @Path("fichaType") Integer fichaType, @Query("season") Integer season, @Query("episode") Integer episode, @Query("all") Integer all);

    @GET("search/{apiKey}/{sid}")
    Call<APIResponse<ExploreParentDM>> search(@Path("apiKey") String apiKey, @Path("sid") String sid, @Query("query") String query, @Query("limit") Integer limit, @Query("full") Integer full);
}
