// Stand-in for the NSK ad SDK's device type (see nsk.ads.sdk.NskAds).
package nsk.ads.sdk.library.configurator.enums;

public enum DeviceType { stb, mobile }
