/*
 * Stand-in for the Teleport P2P SDK (com.teleport, not served): the session ExoPlayerFragment opens
 * per player. No peer-to-peer engine runs; segments go straight to the CDN (TeleportDataSource).
 */
package com.teleport.core;

import android.content.Context;

public class TeleportApi {
    private final TeleportConfiguration configuration;
    private boolean released;

    public TeleportApi(Context context, TeleportConfiguration configuration) {
        this.configuration = configuration;
    }

    public TeleportConfiguration getConfiguration() {
        return configuration;
    }

    /** The player reports a buffering phase; without peers there is nothing to adjust. */
    public void buffering() {
    }

    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }
}
