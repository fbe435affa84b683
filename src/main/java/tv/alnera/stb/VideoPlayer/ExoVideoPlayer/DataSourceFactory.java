/*
 * Builds an ExoPlayer HTTP data source factory that follows redirects between http and https,
 * keeps POST on 302 redirects, and sends the given agent string in an X-LHD-Agent header on every
 * request.
 */
package tv.alnera.stb.VideoPlayer.ExoVideoPlayer;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;

import java.util.HashMap;
import java.util.Map;

public class DataSourceFactory {

    public static DefaultHttpDataSource.Factory get(Context context, String userAgent) {
        Map<String, String> userAgentHeaders = new HashMap<>();
        userAgentHeaders.put("X-LHD-Agent", userAgent);
        return new DefaultHttpDataSource.Factory()
                .setAllowCrossProtocolRedirects(true)
                .setKeepPostFor302Redirects(true)
                .setDefaultRequestProperties(userAgentHeaders);

    }
}
