// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.libsettings.globalparams;

import android.os.Bundle;
import dat.sdk.library.configurator.enums.DeviceType;

public final class StaticDatParams {
    private final Bundle bundle;

    private StaticDatParams(Bundle bundle) { this.bundle = bundle; }

    public Bundle getGlobalParamsBundle() { return bundle; }

    public static final class Builder {
        private final Bundle bundle = new Bundle();

        public Builder(String packageName, DeviceType deviceType, String uuid, String lmt) {
            bundle.putString("package", packageName);
            bundle.putString("device", deviceType.name());
            bundle.putString("uuid", uuid);
            bundle.putString("lmt", lmt);
        }

        public Builder setGaid(String gaid) { bundle.putString("gaid", gaid); return this; }

        public Builder setHuaweiOaid(String oaid) { bundle.putString("oaid", oaid); return this; }

        public StaticDatParams build() { return new StaticDatParams(bundle); }
    }
}
