package es.britevel.tvdede.data.remote.kocomp;

import retrofit2.Retrofit;

public class KoCompRetrofit {
    Retrofit retrofit;

    public Retrofit getRetrofit() {
        retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:8080/tvdede/rest/")
                .addConverterFactory(retrofit2.a.a.a_2.a())
                .build();

        return retrofit;
    }
}
