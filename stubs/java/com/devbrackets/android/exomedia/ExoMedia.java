// Stand-in for ExoMedia 4 (not served by any registry here): only the members VideoActivity calls.
package com.devbrackets.android.exomedia;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

public class ExoMedia {

    static DataSourceFactoryProvider dataSourceFactoryProvider;

    public interface DataSourceFactoryProvider {
        DataSource.Factory provide(String userAgent, TransferListener<? super DataSource> listener);
    }

    public static void setDataSourceFactoryProvider(DataSourceFactoryProvider provider) {
        dataSourceFactoryProvider = provider;
    }

    public static DataSourceFactoryProvider getDataSourceFactoryProvider() {
        return dataSourceFactoryProvider;
    }
}
