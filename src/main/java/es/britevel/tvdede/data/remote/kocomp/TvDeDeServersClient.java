/*
 * Posts a ServerBody to one endpoint per hosting service and parses each reply as a
 * ServerResponse. All seventeen methods share that request and response shape and differ only in
 * their relative path. Supporting another host means adding a method with its own POST path here.
 */
package es.britevel.tvdede.data.remote.kocomp;

import androidx.annotation.Keep;

import es.britevel.tvdede.data.model.internal.ServerBody;
import es.britevel.tvdede.data.model.internal.ServerResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

@Keep
public interface TvDeDeServersClient {

    /**
     * Body makes Retrofit serialize the ServerBody with the converter registered on its Retrofit
     * instance; because the paths are relative, they resolve beneath the base URL only when that
     * URL ends with a slash.
     */
    @POST("clipwatching")
    Call<ServerResponse> clipwatching(@Body ServerBody body);

    @POST("cloudvideo")
    Call<ServerResponse> cloudvideo(@Body ServerBody body);

    @POST("flix555")
    Call<ServerResponse> flix555(@Body ServerBody body);

    @POST("gamovideo")
    Call<ServerResponse> gamovideo(@Body ServerBody body);

    @POST("gounlimited")
    Call<ServerResponse> gounlimited(@Body ServerBody body);

    @POST("onlystream")
    Call<ServerResponse> onlystream(@Body ServerBody body);

    @POST("openload")
    Call<ServerResponse> openload(@Body ServerBody body);

    @POST("powvideo")
    Call<ServerResponse> powvideo(@Body ServerBody body);

    @POST("rapidvideo")
    Call<ServerResponse> rapidvideo(@Body ServerBody body);

    @POST("streamango")
    Call<ServerResponse> streamango(@Body ServerBody body);

    @POST("streamcherry")
    Call<ServerResponse> streamcherry(@Body ServerBody body);

    @POST("streamcloud")
    Call<ServerResponse> streamcloud(@Body ServerBody body);

    @POST("streamplay")
    Call<ServerResponse> streamplay(@Body ServerBody body);

    @POST("thevideome")
    Call<ServerResponse> thevideome(@Body ServerBody body);

    @POST("verystream")
    Call<ServerResponse> verystream(@Body ServerBody body);

    @POST("videofiles")
    Call<ServerResponse> videofiles(@Body ServerBody body);

    @POST("vidoza")
    Call<ServerResponse> vidoza(@Body ServerBody body);
}
