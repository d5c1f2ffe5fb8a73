/*
 * Builds a Retrofit for the DixMax API with a Gson converter and an OkHttp client whose logging
 * interceptor is switched off.
 */
package es.britevel.tvdede.data.remote.dixmax;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class DixMaxRetrofit {
    Retrofit retrofit;

    public Retrofit getRetrofit() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Requests carry the api key, session id and login credentials, so nothing is logged
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(logging).build();

        // Each call builds a fresh instance and replaces the field; the tvdede.dixmax system
        // property overrides the default base URL, which must end in a slash or Retrofit rejects
        // it.
        retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tvdede.dixmax", "https://dixmax.com/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .client(client)
                .build();

        return retrofit;
    }
}
