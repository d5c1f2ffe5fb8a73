/*
 * Declares the Retrofit calls for one remote media service, with the base URL supplied wherever
 * the Retrofit instance is built. login is the only POST and returns a UserPDD; every other method
 * is a GET that carries a token as the access_token query parameter. Each method only builds a
 * Call, and nothing is sent until it is executed or enqueued. Three methods share the item.info
 * endpoint and differ only in the model the response is parsed into.
 */
package es.britevel.tvdede.data.remote.megadede;

import androidx.annotation.Keep;

import es.britevel.tvdede.data.model.plusdede.CoverPDD;
import es.britevel.tvdede.data.model.plusdede.CoverPDDMult;
import es.britevel.tvdede.data.model.plusdede.CoverPDDSimp;
import es.britevel.tvdede.data.model.plusdede.LinkPDD;
import es.britevel.tvdede.data.model.plusdede.SearchPDD;
import es.britevel.tvdede.data.model.plusdede.UserPDD;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Keep stops code shrinking from stripping or renaming the interface, which Retrofit must reach by
 * reflection.
 */
@Keep
public interface MegadedeClient {

    /**
     * The fields travel URL-encoded in the request body, not in the query string.
     */
    @FormUrlEncoded
    @POST("token")
    Call<UserPDD> login(
            @Field("grant_type") String grantType,
            @Field("client_id") String clientId,
            @Field("client_secret") String clientSecret,
            @Field("username") String username,
            @Field("password") String password);

    @GET("media.list")
    Call<List<CoverPDD>> getCovers(
            @Query("access_token") String token,
            @Query("page") String page,
            @Query("ref_model") int refModel,
            @Query("status") String status);

    /**
     * detailsMovie, detailsSimp and details send identical requests, so the caller chooses among
     * them by the response shape it expects.
     */
    @GET("item.info")
    Call<CoverPDD> detailsMovie(
            @Query("access_token") String token,
            @Query("ref_model") int refModel,
            @Query("slug") String slug);

    @GET("item.info")
    Call<CoverPDDSimp> detailsSimp(
            @Query("access_token") String token,
            @Query("ref_model") int refModel,
            @Query("slug") String slug);

    @GET("item.info")
    Call<CoverPDDMult> details(
            @Query("access_token") String token,
            @Query("ref_model") int refModel,
            @Query("slug") String slug);

    @GET("search.get")
    Call<SearchPDD> search(
            @Query("access_token") String token,
            @Query("query") String query);

    @GET("series.pending")
    Call<List<CoverPDD>> getEpisodesPending(
            @Query("access_token") String token);

    /**
     * The download flag is sent as whatever text the caller passes.
     */
    @GET("aportes.getByRef")
    Call<List<LinkPDD>> getLinks(
            @Query("access_token") String token,
            @Query("ref_id") int refId,
            @Query("ref_model") int refModel,
            @Query("download") String download);

    @GET("aportes.getLinks")
    Call<List<LinkPDD>> getLink(
            @Query("access_token") String token,
            @Query("slug") String slug);

    @GET("aportes.getFinalLink")
    Call<LinkPDD> getFinalLink(
            @Query("access_token") String token,
            @Query("slug") String slug);

    /**
     * The parameter order here differs from getCovers, so positional arguments must follow this
     * signature.
     */
    @GET("media.setStatus")
    Call<Integer> setCoverStatus(
            @Query("access_token") String token,
            @Query("ref_id") int refId,
            @Query("status") String status,
            @Query("ref_model") int refModel);

    @GET("episode.setStatus")
    Call<Integer> setEpisodeStatus(
            @Query("access_token") String token,
            @Query("episode_id") int episodeId,
            @Query("value") String value);
}
