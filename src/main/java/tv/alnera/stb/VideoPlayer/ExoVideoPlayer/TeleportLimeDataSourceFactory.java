/*
 * Wraps each data source made by a TeleportDataSourceFactory so that opening it adds request
 * headers first. ExoPlayer asks this factory for a data source and receives a decorator around the
 * wrapped one. It then calls open, read and close on that decorator. Every call except open passes
 * straight through unchanged. The headers are built inside open, so each opened DataSpec carries a
 * fresh random X-Session-ID.
 */
package tv.alnera.stb.VideoPlayer.ExoVideoPlayer;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.teleport.core.TeleportApi;
import com.teleport.sdk.TeleportDataSourceFactory;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import tv.alnera.stb.HttpsConnects.HttpHeader;

public class TeleportLimeDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final TeleportDataSourceFactory factory;

    /**
     * The TeleportApi is used only to build the wrapped factory. The Context is kept so the agent
     * string can be read again on each open.
     */
    public TeleportLimeDataSourceFactory(TeleportApi api, Context context) {
        this.factory = new TeleportDataSourceFactory(api);
        this.context = context;
    }

    @Override
    public DataSource createDataSource() {
        return new TeleportLimeDataSourceDecorator(factory.createDataSource(), context);
    }

    private static class TeleportLimeDataSourceDecorator implements DataSource {
        private final DataSource dataSource;
        private final Context context;

        private TeleportLimeDataSourceDecorator(DataSource dataSource, Context context) {
            this.dataSource = dataSource;
            this.context = context;
        }

        @Override
        public void addTransferListener(TransferListener transferListener) {
            dataSource.addTransferListener(transferListener);
        }

        @Override
        public long open(DataSpec dataSpec) throws IOException {
            // Built anew on every open: the agent header comes from HttpHeader, the session id is
            // a new UUID, and User-Agent is the default string from HttpHeader.
            Map<String, String> userAgentHeaders = new HashMap<>();
            userAgentHeaders.put("X-LHD-Agent", new HttpHeader().getUserAgent(context));
            userAgentHeaders.put("X-Session-ID", UUID.randomUUID().toString());
            userAgentHeaders.put("User-Agent", HttpHeader.getDefaultUserAgent());

            // The wrapped source opens the spec carrying the added headers. The length it reports
            // is returned unchanged.
            DataSpec spec = dataSpec.withAdditionalHeaders(userAgentHeaders);

            return dataSource.open(spec);
        }

        @Override
        public int read(byte[] bytes, int i, int i1) throws IOException {
            return dataSource.read(bytes, i, i1);
        }

        @Override
        public Uri getUri() {
            return dataSource.getUri();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return dataSource.getResponseHeaders();
        }


        @Override
        public void close() throws IOException {
            dataSource.close();
        }
    }
}
