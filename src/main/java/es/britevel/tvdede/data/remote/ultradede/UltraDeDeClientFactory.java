/*
 * Builds the Retrofit instance for the catalog API. It reads the base URL from the system property
 * tvdede.ultradede, falls back to a fixed default, and parses JSON bodies with Gson.
 */
package es.britevel.tvdede.data.remote.ultradede;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class UltraDeDeClientFactory {

    Retrofit retrofit;

    public UltraDeDeClientFactory() {
    }

    public Retrofit createClient() {
        this.retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tvdede.ultradede", "https://api.ultradede.com/v2/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        return this.retrofit;
    }
}
