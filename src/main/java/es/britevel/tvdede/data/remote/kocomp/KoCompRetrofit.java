/*
 * Builds a Retrofit with a Gson converter for the REST service at the base URL given by the
 * tvdede.kocomp system property or its default.
 */
package es.britevel.tvdede.data.remote.kocomp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class KoCompRetrofit {
    Retrofit retrofit;

    /**
     * Every call creates a new Retrofit and overwrites the field rather than reusing it.
     */
    public Retrofit getRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tvdede.kocomp", "http://203.0.113.10:8080/tvdede/rest/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }
}
