/*
 * Decides whether a new preroll request or a full-screen ad is held back after an ad starts.
 * startBlocking stamps the start time and zeroes the click counter, incClickTlsCounter counts
 * clicks, and the checks compare that state with limits read from SettingsAds when the instance is
 * built. Until startBlocking runs, the state is null and neither check blocks.
 */
package tv.alnera.stb.advertising;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class AdVideoBlocking {

    /**
     * Null until the first startBlocking call; null means no timeout block is in force.
     */
    private AtomicLong startTimeoutTime = null;
    private AtomicInteger clickTlsCounter = null;

    /**
     * Nothing in the class changes these flags, so both enabled checks always pass.
     */
    private boolean timeoutBlockEnabled = true;
    private boolean clickBlockEnabled = true;

    /**
     * Read once at construction. The timers are in seconds, since the checks multiply them by
     * 1000; clickTlsCount is the click limit.
     */
    private AtomicInteger aftShowTimeoutBlockRequestPreroll = new AtomicInteger(SettingsAds.getInstance().getIsTimer());
    private AtomicInteger clickTlsCount = new AtomicInteger(SettingsAds.getInstance().getClickPreroll());
    private long fullScreenTimeout = SettingsAds.getInstance().getInterstitialTimer();

    private static AdVideoBlocking allAdInstance;
    private static AdVideoBlocking apdInstance;
    private static AdVideoBlocking fullScreenAdInstance;

    /**
     * Created on first call and then reused, and each of the three accessors keeps its own
     * separate state.
     */
    public static AdVideoBlocking getAllAdInstance(){
        if (allAdInstance == null) allAdInstance = new AdVideoBlocking();
        return allAdInstance;
    }

    public static AdVideoBlocking getApdInstance(){
        if (apdInstance == null) apdInstance = new AdVideoBlocking();
        return apdInstance;
    }

    public static AdVideoBlocking getFullScreenAdInstance(){
        if (fullScreenAdInstance == null) fullScreenAdInstance = new AdVideoBlocking();
        return fullScreenAdInstance;
    }

    private AtomicLong getStartTimeoutPrerollTime() {
        return startTimeoutTime;
    }

    /**
     * startTime must be in epoch milliseconds to match System.currentTimeMillis in the checks;
     * existing atomics are reset in place.
     */
    public void startBlocking(long startTime) {
        if (isClickBlockEnabled()) {
            if (clickTlsCounter == null) {
                clickTlsCounter = new AtomicInteger();
            } else {
                clickTlsCounter.set(0);
            }
        }

        if (isTimeoutBlockEnabled()){
            if (startTimeoutTime == null) {
                startTimeoutTime = new AtomicLong(startTime);
            } else {
                startTimeoutTime.set(startTime);
            }
        }
    }

    public void incClickTlsCounter() {
        if (clickTlsCounter != null) clickTlsCounter.incrementAndGet();
    }

    /**
     * Every enabled block must be active. For example, if the timer is still running but clicks
     * are past the limit, the click check returns false and the request is allowed.
     */
    public boolean isBlockRequestPreroll() {
        boolean blockRequest = false;
        if (isTimeoutBlockEnabled()){
            if (!isTimeoutBlockActive())  return false;
            else blockRequest =  true;
        }

        if (isClickBlockEnabled()) {
            if (!isClicksBlockActive()) return  false;
            else blockRequest = true;
        }
        return blockRequest;
    }

    public boolean isBlockFullScreenAd() {
        if (isTimeoutBlockEnabled()){
            return isFullScreenTimeoutBlockActive();
        }

        return false;
    }

    private boolean isTimeoutBlockActive(){
        AtomicLong startTimeoutTime = getStartTimeoutPrerollTime();
        AtomicInteger afterTimeout = getAftShowTimeoutBlockRequestPreroll();

        if (startTimeoutTime == null) return false;
        // Example: a start of 10000 ms with a timer of 30 blocks until 40000 ms; the long cast
        // keeps the multiply from overflowing an int.
        return startTimeoutTime.longValue() + (long) afterTimeout.intValue() * 1000 > System.currentTimeMillis();
    }

    private boolean isFullScreenTimeoutBlockActive(){
        AtomicLong startTimeoutTime = getStartTimeoutPrerollTime();
        if (startTimeoutTime == null) return false;
        return startTimeoutTime.longValue() + (long) fullScreenTimeout * 1000 > System.currentTimeMillis();
    }

    private boolean isClicksBlockActive(){
        AtomicInteger clickTlsCounter = getClickTlsCounter();
        if (clickTlsCounter == null) return false;

        // With a limit of 2, counts 0 to 2 block, and the third click makes 3 and ends the block.
        if (clickTlsCounter.intValue() <= getClickTlsCount().intValue()){
            return true;
        } else {
            // Nulling the counter turns later incClickTlsCounter calls into no-ops until the next
            // startBlocking.
            this.clickTlsCounter = null;
            return false;
        }
    }

    private AtomicInteger getAftShowTimeoutBlockRequestPreroll() {
        return aftShowTimeoutBlockRequestPreroll;
    }

    private AtomicInteger getClickTlsCounter() {
        return clickTlsCounter;
    }

    private AtomicInteger getClickTlsCount() {
        return clickTlsCount;
    }

    private boolean isTimeoutBlockEnabled() {
        return timeoutBlockEnabled;
    }

    public boolean isClickBlockEnabled() {
        return clickBlockEnabled;
    }
}
