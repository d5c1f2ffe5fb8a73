/*
 * Defines the Retrofit calls for the versioned API: v1 GET endpoints for exploring, episodes,
 * listings, links and search, a v1 form POST for login, and v2 GET endpoints that mark a ficha or
 * an episode. Login is the only method without a sid path segment; every other call needs both the
 * API key and the sid. Each response is wrapped in APIResponse with a payload type fixed per
 * method.
 */
package es.britevel.tvdede.data.remote.dixmax;

import androidx.annotation.Keep;

import es.britevel.tvdede.data.model.dixmax.CaratulaParentDM;
import es.britevel.tvdede.data.model.dixmax.ExploreDM;
import es.britevel.tvdede.data.model.dixmax.ExploreParentDM;
import es.britevel.tvdede.data.model.dixmax.FichasDM;
import es.britevel.tvdede.data.model.dixmax.LinkDM;
import es.britevel.tvdede.data.model.dixmax.UserDM;
import es.britevel.tvdede.data.model.internal.APIResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Keep
public interface DixMaxClient {

    /**
     * The query name keeps its array-style brackets, so the single type value is sent as an array
     * parameter; fichas below uses a plain fichaType key instead.
     */
    @GET("v1/get/explore/{apiKey}/{sid}")
    Call<APIResponse<ExploreDM>> explore(@Path("apiKey") String apiKey, @Path("sid") String sid, @Query("fichaType[]") Integer fichaType, @Query("full") Integer full, @Query("order") Integer order);

    @GET("v1/get/episodes/{apiKey}/{sid}/{id}/{fichaType}")
    Call<APIResponse<CaratulaParentDM>> fichaDetail(@Path("apiKey") String apiKey, @Path("sid") String sid, @Path("id") String id, @Path("fichaType") Integer fichaType);

    @GET("v1/get/fichas/{apiKey}/{sid}")
    Call<APIResponse<FichasDM>> fichas(@Path("apiKey") String apiKey, @Path("sid") String sid, @Query("fichaType") Integer fichaType);

    /**
     * A null season, episode or all value is left off the URL, because Retrofit skips null query
     * parameters, while the path segments must all be non-null.
     */
    @GET("v1/get/links/{apiKey}/{sid}/{id}/{fichaType}")
    Call<APIResponse<List<LinkDM>>> links(@Path("apiKey") String apiKey, @Path("sid") String sid, @Path("id") String id, @Path("fichaType") Integer fichaType, @Query("season") Integer season, @Query("episode") Integer episode, @Query("all") Integer all);

    /**
     * FormUrlEncoded is required for the Field parameters and sends the username and password in
     * the request body rather than in the URL; the reply is parsed as UserDM.
     */
    @FormUrlEncoded
    @POST("v1/get/login/{apiKey}")
    Call<APIResponse<UserDM>> login(@Path("apiKey") String apiKey, @Field("username") String username, @Field("password") String password);

    @GET("v1/get/search/{apiKey}/{sid}")
    Call<APIResponse<ExploreParentDM>> search(@Path("apiKey") String apiKey, @Path("sid") String sid, @Query("query") String query, @Query("limit") Integer limit, @Query("full") Integer full);

    /**
     * The v2 mark endpoints change state through GET, sending the mark value as a query parameter
     * and returning a plain string payload inside APIResponse.
     */
    @GET("v2/get/ficha/mark/{apiKey}/{sid}/{id}/{fichaType}")
    Call<APIResponse<String>> setCoverStatus(@Path("apiKey") String apiKey, @Path("sid") String sid, @Path("id") String id, @Path("fichaType") Integer fichaType, @Query("mark") Integer mark);

    /**
     * Unlike the ficha mark, the episode is identified by the id path plus season and episode
     * query values, with no fichaType segment.
     */
    @GET("v2/get/episode/mark/{apiKey}/{sid}/{id}")
    Call<APIResponse<String>> setEpisodeStatus(@Path("apiKey") String apiKey, @Path("sid") String sid, @Path("id") String id, @Query("season") Integer season, @Query("episode") Integer episode, @Query("mark") Integer mark);

}
