package es.britevel.tvdede.data.remote.ultradede;

import retrofit2.Retrofit;

public class UltraDeDeClientFactory {

    Retrofit retrofit;

    public UltraDeDeClientFactory() {
    }

    public Retrofit createClient() {
        this.retrofit = new Retrofit.Builder()
                .baseUrl("https://api.ultradede.com/v2/")
                .addConverterFactory(retrofit2.a.a.a_2.a())
                .build();

        return this.retrofit;
    }
}
