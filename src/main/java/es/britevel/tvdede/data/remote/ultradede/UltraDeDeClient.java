/*
 * Declares the Retrofit calls for a second media service, where the session id sits in the URL
 * path instead of a query parameter. login posts credentials under an apiKey path segment and
 * wraps the UserUDD in an APIResponse. Every other call uses sid as its first path segment.
 * Numeric parameters are boxed Integers, so a caller can pass null and Retrofit then leaves that
 * parameter out of the query.
 */
package es.britevel.tvdede.data.remote.ultradede;

import androidx.annotation.Keep;

import es.britevel.tvdede.data.model.internal.APIResponse;
import es.britevel.tvdede.data.model.ultradede.FichaDetalleUDD;
import es.britevel.tvdede.data.model.ultradede.GetFichasUDD;
import es.britevel.tvdede.data.model.ultradede.LinksUDD;
import es.britevel.tvdede.data.model.ultradede.MediaListUDD;
import es.britevel.tvdede.data.model.ultradede.SearchUDD;
import es.britevel.tvdede.data.model.ultradede.SetStatusUDD;
import es.britevel.tvdede.data.model.ultradede.UserUDD;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

@Keep
public interface UltraDeDeClient {

    /**
     * A null apiKey makes Retrofit throw, because path values cannot be null.
     */
    @FormUrlEncoded
    @POST("{apiKey}/login")
    Call<APIResponse<UserUDD>> login(
            @Path("apiKey") String apiKey,
            @Field("username") String username,
            @Field("password") String password);

    /**
     * Unlike the other service's media.list, page is an Integer here, so a null page drops the
     * parameter entirely.
     */
    @GET("{sid}/media.list")
    Call<MediaListUDD> media(
            @Path("sid") String sid,
            @Query("page") Integer page,
            @Query("ref_model") Integer refModel,
            @Query("status") String status);

    @GET("{sid}/item.info")
    Call<FichaDetalleUDD> fichaDetail(
            @Path("sid") String sid,
            @Query("id") String id,
            @Query("ref_model") Integer refModel);

    /**
     * season and episode may each be null, which omits them from the request.
     */
    @GET("{sid}/aportes.getLinks")
    Call<LinksUDD> links(
            @Path("sid") String sid,
            @Query("id") String id,
            @Query("ref_model") Integer refModel,
            @Query("season") Integer season,
            @Query("episode") Integer episode);

    @GET("{sid}/getFichas")
    Call<GetFichasUDD> fichas(
            @Path("sid") String sid,
            @Query("ref_model") Integer refModel,
            @Query("status") String status);

    @GET("{sid}/search")
    Call<SearchUDD> search(
            @Path("sid") String sid,
            @Query("query") String query);

    @GET("{sid}/media.setStatus")
    Call<SetStatusUDD> setCoverStatus(
            @Path("sid") String sid,
            @Query("id") String id,
            @Query("ref_model") Integer refModel,
            @Query("status") String status);
}
