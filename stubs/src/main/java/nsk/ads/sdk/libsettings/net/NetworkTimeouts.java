// Stand-in for the NSK ad SDK's network timeouts (see nsk.ads.sdk.NskAds).
package nsk.ads.sdk.libsettings.net;

import java.util.concurrent.TimeUnit;

public final class NetworkTimeouts {
    private NetworkTimeouts() {}

    public static final class Builder {
        public Builder setConnectTimeout(long value, TimeUnit unit) { return this; }

        public Builder setWriteTimeout(long value, TimeUnit unit) { return this; }

        public Builder setReadTimeOut(long value, TimeUnit unit) { return this; }

        public NetworkTimeouts build() { return new NetworkTimeouts(); }
    }
}
