/*
 * Fetches user data and version info from three parallel sets of GET endpoints, one set each for
 * DixMaxTV, TvDeDe and Ultradede, parsing replies straight into User or Version with no
 * APIResponse wrapper.
 */
package es.britevel.tvdede.data.remote.kocomp;

import androidx.annotation.Keep;

import es.britevel.tvdede.data.model.internal.User;
import es.britevel.tvdede.data.model.internal.Version;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

@Keep
public interface KoCompClient {

    /**
     * User name and email are path segments, so Retrofit URL-encodes them and rejects null values.
     */
    @GET("tvdede/getUserDataDixMaxTV/{userName}/{email}")
    Call<User> getUserDataDixMaxTV(@Path("userName") String userName, @Path("email") String email);

    @GET("tvdede/getUserData/{userName}/{email}")
    Call<User> getUserDataTvDeDe(@Path("userName") String userName, @Path("email") String email);

    @GET("tvdede/getUserDataUltradede/{userName}/{email}")
    Call<User> getUserDataUltradede(@Path("userName") String userName, @Path("email") String email);

    @GET("tvdede/getVersionDixMaxTV")
    Call<Version> getVersionDixMaxTV();

    @GET("tvdede/getVersion")
    Call<Version> getVersionTvDeDe();

    @GET("tvdede/getVersionUltradede")
    Call<Version> getVersionUltradede();
}
