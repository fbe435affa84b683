// Stand-in for the DAT ad SDK's internals (an ad network's SDK that can't be had; dat.sdk.DatAds is
// the app's copy of its facade): its configuration answers as a network with no fill does.
package dat.sdk.library.adsmanagment.ads.parent.interfaces;

public interface IPlayerManifestListener {
    void onManifest(Object manifest, long currentContentTime);
}
