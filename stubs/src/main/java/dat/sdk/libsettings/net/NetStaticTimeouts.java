// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.libsettings.net;

import android.os.Bundle;
import java.util.concurrent.TimeUnit;

public final class NetStaticTimeouts {
    private final Bundle bundle;

    private NetStaticTimeouts(Bundle bundle) { this.bundle = bundle; }

    public Bundle getNetworkTimeoutsBundle() { return bundle; }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder setConnectTimeout(long value, TimeUnit unit) { bundle.putLong("connect", unit.toMillis(value)); return this; }

        public Builder setWriteTimeout(long value, TimeUnit unit) { bundle.putLong("write", unit.toMillis(value)); return this; }

        public Builder setReadTimeOut(long value, TimeUnit unit) { bundle.putLong("read", unit.toMillis(value)); return this; }

        public NetStaticTimeouts build() { return new NetStaticTimeouts(bundle); }
    }
}
