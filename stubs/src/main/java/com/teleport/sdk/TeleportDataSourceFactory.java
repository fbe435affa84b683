/*
 * Stand-in for the Teleport P2P SDK (com.teleport, not served): makes the TeleportDataSource of a
 * session.
 */
package com.teleport.sdk;

import com.google.android.exoplayer2.upstream.DataSource;
import com.teleport.core.TeleportApi;

public class TeleportDataSourceFactory implements DataSource.Factory {
    private final TeleportApi api;

    public TeleportDataSourceFactory(TeleportApi api) {
        this.api = api;
    }

    @Override
    public DataSource createDataSource() {
        return new TeleportDataSource();
    }
}
