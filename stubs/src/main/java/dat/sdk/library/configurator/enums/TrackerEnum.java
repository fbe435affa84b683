// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.library.configurator.enums;

public enum TrackerEnum {
    CONTENT_END, PAUSE_END, FORCED_RELEASE, INIT_END, CLIENT_CREATIVE_START, ADVERT_CLICK, CLIENT_CREATIVE_END,
    CLIENT_STUB_START, CLIENT_STUB_END, CLIENT_AD_BLOCK_SKIP, CLIENT_AD_BLOCK_START, CLIENT_AD_BLOCK_END
}
