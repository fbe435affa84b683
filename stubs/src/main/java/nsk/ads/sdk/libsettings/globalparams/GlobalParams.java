// Stand-in for the NSK ad SDK's global parameters (see nsk.ads.sdk.NskAds).
package nsk.ads.sdk.libsettings.globalparams;

import nsk.ads.sdk.library.configurator.enums.DeviceType;

public final class GlobalParams {
    private GlobalParams() {}

    public static final class Builder {
        public Builder(String packageName, DeviceType deviceType, String uuid, String lmt) {}

        public GlobalParams build() { return new GlobalParams(); }
    }
}
