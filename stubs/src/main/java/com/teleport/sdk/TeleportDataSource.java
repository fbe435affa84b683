/*
 * Stand-in for the Teleport P2P SDK (com.teleport, not served): the data source the player reads
 * through. Without peers it hands every request to ExoPlayer's DefaultHttpDataSource and reports a
 * refused request as InvalidHttpCodeException, as ExoPlayerFragment's error handling expects.
 */
package com.teleport.sdk;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class TeleportDataSource implements DataSource {
    private final DataSource upstream = new DefaultHttpDataSource.Factory().createDataSource();

    public static class InvalidHttpCodeException extends IOException {
        private final int code;

        public InvalidHttpCodeException(int code, Throwable cause) {
            super("HTTP " + code, cause);
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        upstream.addTransferListener(transferListener);
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Only a refused HTTP status is rewrapped, keeping ExoPlayer's response code as getCode();
        // any other IOException from DefaultHttpDataSource passes through unchanged.
        try {
            return upstream.open(dataSpec);
        } catch (HttpDataSource.InvalidResponseCodeException e) {
            throw new InvalidHttpCodeException(e.responseCode, e);
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int length) throws IOException {
        return upstream.read(buffer, offset, length);
    }

    @Override
    public Uri getUri() {
        return upstream.getUri();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return upstream.getResponseHeaders();
    }

    @Override
    public void close() throws IOException {
        upstream.close();
    }
}
