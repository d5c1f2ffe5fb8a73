package es.britevel.tvdede.data.remote.dixmax;

import retrofit2.Retrofit;

public class PlayMaxLiteRetrofit {
    Retrofit retrofit;

    public Retrofit getRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("https://playmaxlite.com/api/")
                .addConverterFactory(retrofit2.a.a.a_2.a())
                .build();

        return retrofit;
    }
}
