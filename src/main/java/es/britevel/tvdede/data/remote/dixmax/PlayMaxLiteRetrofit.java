/*
 * Builds a Retrofit with a Gson converter for the PlayMaxLite API, whose base URL the
 * tvdede.dixmaxcache system property can override.
 */
package es.britevel.tvdede.data.remote.dixmax;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class PlayMaxLiteRetrofit {
    Retrofit retrofit;

    public Retrofit getRetrofit() {
        // No client is set here, so Retrofit falls back to its own default OkHttpClient.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tvdede.dixmaxcache", "https://playmaxlite.com/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }
}
