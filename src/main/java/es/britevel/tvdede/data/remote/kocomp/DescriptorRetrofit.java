/*
 * Builds a Retrofit with a Gson converter for the descriptor service, using Retrofit's default
 * HTTP client.
 */
package es.britevel.tvdede.data.remote.kocomp;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DescriptorRetrofit {
    Retrofit retrofit;

    public Retrofit getRetrofit() {
        // A new instance is made on every call; the tvdede.descriptor system property overrides
        // the default base URL.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tvdede.descriptor", "http://203.0.113.10:5000/descriptor/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return retrofit;
    }
}
