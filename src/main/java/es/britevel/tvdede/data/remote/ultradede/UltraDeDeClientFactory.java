package es.britevel.tvdede.data.remote.ultradede;

import retrofit2.Retrofit;

public class UltraDeDeClientFactory {

    Retrofit retrofit;

    public UltraDeDeClientFactory() {
    }

    public Retrofit createClient() {
        this.retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("tvdede.ultradede", "https://api.ultradede.com/v2/"))
                .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
                .build();

        return this.retrofit;
    }
}
