// Stand-in for the NSK ad SDK's monitoring listener (see NskAds): SDK log lines.
package nsk.ads.sdk.interfaces;

public interface NskMonitoringListener {
    void onMonitoringEvent(String event);
}
