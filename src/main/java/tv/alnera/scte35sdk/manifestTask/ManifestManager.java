/*
 * Watches HLS playlists for SCTE-35 ad cues and schedules midroll ad breaks on the UI. Each
 * manifest passed to taskCatchingTags goes to a background task, which looks for a DATERANGE cue
 * first and a DURATION cue second via HLSCueParcer, reports the outcome to the statistic and dev
 * interfaces, and marks the find in IAllowMidrolls. Back on the main thread, the task turns the
 * cue delay into a Handler timer that asks IUI to show midrolls, and a separate stop runnable
 * closes them. Collaborators are set through setters; setIAllowMidrolls must come before
 * taskCatchingTags. Cached cues, the last parsed manifest and allowStartMidrolls persist between
 * runs.
 */
package tv.alnera.scte35sdk.manifestTask;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.google.android.exoplayer2.source.hls.HlsManifest;
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist;

import java.util.List;

import tv.alnera.scte35sdk.common.PrefManager;
import tv.alnera.scte35sdk.common.exceptions.IDataInterfaceNull;
import tv.alnera.scte35sdk.common.exceptions.ManagersNullException;
import tv.alnera.scte35sdk.data.adsdata.AData;
import tv.alnera.scte35sdk.interfaces.IAllowMidrolls;
import tv.alnera.scte35sdk.interfaces.IDataInterface;
import tv.alnera.scte35sdk.interfaces.IDevMidrollInterface;
import tv.alnera.scte35sdk.interfaces.IStatisticInterface;
import tv.alnera.scte35sdk.interfaces.IUI;
import tv.alnera.scte35sdk.manifestTask.scte.Cue;
import tv.alnera.scte35sdk.manifestTask.scte.CueDaterange;
import tv.alnera.scte35sdk.manifestTask.scte.CueDuration;
import tv.alnera.scte35sdk.manifestTask.scte.ScteEnum;
import tv.alnera.scte35sdk.parser.HLSCueParcer;

public class ManifestManager {
    private IDataInterface iDataInterface;
    private Context context;
    private IAllowMidrolls iAllowMidrolls;
    private IDevMidrollInterface iDevMidrollInterface;
    private IStatisticInterface iStatisticInterface;
    private IUI iui;
    private Handler stopAdsHandler, attemptShowAdsHandler;
    private Runnable stopAdsRunnable, attemptShowAdsRunnable;
    private ScteEnum scteEnum;
    /**
     * its_cloased makes the stop runnable act once per session; block_is_available holds the
     * result of the latest getAvailableBlocks call.
     */
    private boolean its_cloased = false, block_is_available, is_subscribed, allowShowMidrolls;
    /**
     * Starts true and is set false once a session is scheduled, so later cues start nothing until
     * setIsAllowStartMidrolls re-enables it.
     */
    private boolean allowStartMidrolls = true;
    /**
     * memoryHlsManifest is the last manifest the background task parsed, kept so an equal one can
     * be skipped.
     */
    private HlsManifest hlsManifest, memoryHlsManifest;
    private long current_player_position;
    /**
     * Cached cues: a cue whose tag flag is still set is checked again instead of reparsed; the
     * flag is cleared after the cue is used or when the midroll time window is closed.
     */
    private CueDaterange cueDaterange;
    private CueDuration cueDuration;
    private String channel_name, channel_id, channel_tz;

    public ManifestManager(Context context, String channel_name, String channel_id, String channel_tz,
                           boolean allowShowMidrolls, boolean is_subscribed) {
        this.context = context;
        this.allowShowMidrolls = allowShowMidrolls;
        this.is_subscribed = is_subscribed;
        init(channel_name, channel_id, channel_tz);
    }

    /**
     * Replaces the channel identity and flags used by later reports and preference keys; cached
     * cues, the remembered manifest and pending timers stay as they are.
     */
    public void updateChannelId(String channel_name, String channel_id, String channel_tz,
                                boolean allowShowMidrolls, boolean is_subscribed) {
        this.allowShowMidrolls = allowShowMidrolls;
        this.is_subscribed = is_subscribed;

        init(channel_name, channel_id, channel_tz);
    }

    private void init(String channel_name, String channel_id, String channel_tz) {
        this.channel_name = channel_name;
        this.channel_id = channel_id;
        this.channel_tz = channel_tz;
    }

    /**
     * Throws ManagersNullException before any work when setIAllowMidrolls was not called. The
     * manifest goes through the shared hlsManifest field, which the task reads when it runs.
     */
    public void taskCatchingTags(HlsManifest hlsManifest, long player_position)
            throws ManagersNullException {
        if (iAllowMidrolls == null) {
            throw new ManagersNullException();
        }
        this.hlsManifest = hlsManifest;
        TaskCatchingTags taskCatchingTags = new TaskCatchingTags();
        taskCatchingTags.execute(player_position);
    }

    /**
     * Takes the player position as its only parameter and returns whether a SCTE cue is marked as
     * found; per-run state is the cue delay, the playlist window length and the parse start time.
     */
    private class TaskCatchingTags extends AsyncTask<Long, Integer, Boolean> {
        private long duration_window_as, delay_from_start_ad, start_time_parsing;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // onPostExecute subtracts the time elapsed since this moment from the cue delay.
            start_time_parsing = System.currentTimeMillis();
            //publishing into interface info - manifest info
            if (iDevMidrollInterface != null) iDevMidrollInterface.setDevManifest(getManifestInfo());
        }

        @Override
        protected Boolean doInBackground(Long... longs) {
            // Without a manifest, or with midrolls disabled, nothing is parsed and onPostExecute
            // schedules nothing.
            if (hlsManifest == null || !iAllowMidrolls.isMidrollEnable()) return false;

            try {
                current_player_position = longs[0];

                // the same manifest has already been parsed
                if (checkMemoryManifestOnEquals()) {
                    return false;
                }

                memoryHlsManifest = hlsManifest;
                // Converts the playlist length from microseconds to milliseconds for the DURATION
                // search window; for example, 60,000,000 µs gives 60,000 ms.
                duration_window_as = hlsManifest.mediaPlaylist.durationUs / 1000L;

                if (iAllowMidrolls.isMidrollTimeAllow()) {

                    //searching cueDaterange
                    if (cueDaterange != null) {
                        if (!cueDaterange.isCue_tag_exsist()) {
                            checkCueDaterange();
                        }
                    } else {
                        checkCueDaterange();
                    }
                    // DATERANGE is checked first. Once it marks a find, the DURATION check below
                    // does nothing, because it requires that no find is marked yet.
                    checkOnExistCueOnManifest(cueDaterange, ScteEnum.ScteDatarange);

                    //searching cueDuration
                    if (cueDuration != null) {
                        if (!cueDuration.isCue_tag_exsist()) {
                            checkCueDuration();
                        }
                    } else {
                        checkCueDuration();
                    }
                    checkOnExistCueOnManifest(cueDuration, ScteEnum.ScteDuration);

                } else {
                    // Outside the midroll time window, cached cues are disarmed so they cannot be
                    // acted on later; they are searched for again once the window opens.
                    if (cueDaterange != null) {
                        cueDaterange.setCue_tag_exsist(false);
                    }
                    if (cueDuration != null) {
                        cueDuration.setCue_tag_exsist(false);
                    }
                    setDevInformationOnInterface("Отмена поиска:", "Таймаут мидроллов...");
                }

                // The result is read from IAllowMidrolls, so a find marked by an earlier run also
                // reports true.
                return iAllowMidrolls.isScteFinded();

            } catch (Exception e) {
                return false;
            }
        }

        /**
         * Acts only on a cue whose tag flag is set, and only while no find is marked. If midrolls
         * are enabled, the user is not subscribed, and both start and show are allowed, then a cue
         * with a non-negative delay records its type in scteEnum, refreshes the block list,
         * reports a good slot and marks the find; a negative delay is ignored, so a later manifest
         * can still match. In every other case the slot is reported as bad, and the midroll start
         * and end times go to preferences.
         */
        private void checkOnExistCueOnManifest(Cue cue, ScteEnum event) throws IDataInterfaceNull {
            //если cue не нулл и тег найден
            if (cue != null && cue.isCue_tag_exsist()) {

                if (!iAllowMidrolls.isScteFinded()) {

                    // Kept in a task field so onPostExecute can turn it into the timer delay.
                    delay_from_start_ad = cue.getDelay();

                    if (iAllowMidrolls.isMidrollEnable() && !is_subscribed && allowStartMidrolls && allowShowMidrolls) {
                        if (delay_from_start_ad >= 0) {

                            if (event == ScteEnum.ScteDuration) {
                                setDevInformationOnInterface("Поиск DURATION:", "Успех");
                                scteEnum = ScteEnum.ScteDuration;
                            } else {
                                setDevInformationOnInterface("Поиск DATERANGE:", "Успех");
                                scteEnum = ScteEnum.ScteDatarange;
                            }

                            getAvailableBlocks();

                            if (iStatisticInterface != null) {
                                iStatisticInterface.sendGoodStatisticSlot(channel_name, channel_id, channel_tz, block_is_available,
                                        event == ScteEnum.ScteDuration ? ((CueDuration) cue).getDuration() : ((CueDaterange) cue).getDuration());
                            }
                            // Inside the delay >= 0 branch this always marks the find as true.
                            iAllowMidrolls.setScteFind(delay_from_start_ad < 0 ? false : true);
                        }
                    } else {
                        if (iStatisticInterface != null) {
                            // Only the subscription case refreshes block availability; the other
                            // report reuses block_is_available from the previous
                            // getAvailableBlocks call.
                            if (is_subscribed) {
                                getAvailableBlocks();
                                iStatisticInterface.sendBadStatisticSlotBecauseSubscribe(channel_name, channel_id, channel_tz, block_is_available,
                                        event == ScteEnum.ScteDuration ? ((CueDuration) cue).getDuration() : ((CueDaterange) cue).getDuration());
                            } else {
                                iStatisticInterface.sendBadStatisticSlot(channel_name, channel_id, channel_tz, block_is_available,
                                        event == ScteEnum.ScteDuration ? ((CueDuration) cue).getDuration() : ((CueDaterange) cue).getDuration());
                            }
                            setDevInformationOnInterface("Слот мидролов:", "недоступен запрещен показ");
                            Log.d("logos", "недоступен запрещен показ");
                        }
                        // Marks the find although nothing is scheduled here, so later runs skip
                        // cue checks while the find stays set.
                        iAllowMidrolls.setScteFind(delay_from_start_ad < 0 ? false : true);

                        PrefManager.setTimeMidroll(context, channel_id, System.currentTimeMillis());
                        // The end time is now plus the midroll duration, which is stored in
                        // seconds and converted to milliseconds; for example, 30 s gives now +
                        // 30,000 ms.
                        PrefManager.setTimeMidrollEnd(context, channel_id, System.currentTimeMillis() + iAllowMidrolls.getDurationMidroll() * 1000L);
                    }
                }
            }
        }

        private void checkCueDaterange() {
            // A null result leaves no cached cue, so the next manifest searches again.
            cueDaterange = HLSCueParcer.findCueDaterange(hlsManifest, current_player_position);
            setDevInformationOnInterface("Поиск:", "Поиск DATERANGE...");
        }

        private void checkCueDuration() {
            cueDuration = HLSCueParcer.findCueDuration(hlsManifest, current_player_position, duration_window_as);
            setDevInformationOnInterface("Поиск:", "Поиск DURATION...");
        }

        @Override
        protected void onPostExecute(Boolean isScteFinded) {
            super.onPostExecute(isScteFinded);

            // Both the background result and the live IAllowMidrolls flag must be true, and starts
            // and display must still be allowed at this moment.
            if (isScteFinded && allowStartMidrolls && iAllowMidrolls.isScteFinded() && allowShowMidrolls) {

                Log.d("logos", "Start new session midrolls now");

                long duration = 0;

                // scteEnum selects the cue type that produced the find; any other value uses the
                // DURATION cue. The chosen cue's flag is cleared so it is searched for afresh next
                // time.
                if (scteEnum == ScteEnum.ScteDatarange) {
                    if (cueDaterange != null) {
                        duration = cueDaterange.getDuration();
                        cueDaterange.setCue_tag_exsist(false);
                    }
                } else {
                    if (cueDuration != null) {
                        duration = cueDuration.getDuration();
                        cueDuration.setCue_tag_exsist(false);
                    }
                }

                if (duration > 0) {
                    // The cue delay, minus the time spent parsing, plus the configured start
                    // delay. For example, a 5,000 ms cue delay, 300 ms of parsing and a 1,000 ms
                    // start delay give 5,700 ms.
                    long finalDelay = delay_from_start_ad - (System.currentTimeMillis() - start_time_parsing) + iAllowMidrolls.getDelayStart();

                    // A break that has already passed schedules nothing.
                    if (finalDelay > 0) {
                        Log.d("logos", "Duration midroll: " + duration);
                        allowStartMidrolls = false;
                        // Stored in seconds; for example, 30,000 ms becomes 30.
                        iAllowMidrolls.setDurationMidroll(duration / 1000L);

                        if (!is_subscribed) {
                            // Subscribers still get the timer and preference times, but no ad
                            // loading.
                            iDataInterface.loadFirstAds();
                        }
                        initializationAdsHandlers(finalDelay, duration);
                        setDevInformationOnInterface("Старт метки через:", (float) finalDelay / 1000f + " сек.");

                        PrefManager.setTimeMidroll(context, channel_id, System.currentTimeMillis());
                        PrefManager.setTimeMidrollEnd(context, channel_id, System.currentTimeMillis() + iAllowMidrolls.getDurationMidroll() * 1000L);
                    }
                } else {
                    Log.d("logos", "Duration midroll: <= 0 its error Midrolls not showing = " + duration);
                }
            }
        }
    }

    /**
     * Drops both cached cues, so the next run searches for each type from scratch.
     */
    public void removeScte() {
        cueDaterange = null;
        cueDuration = null;
    }

    public void setIsAllowStartMidrolls(boolean allowStartMidrolls) {
        this.allowStartMidrolls = allowStartMidrolls;
    }

    /**
     * Publishes the slot status, then throws IDataInterfaceNull when no data interface is set. Any
     * non-null list, even an empty one, sets block_is_available to true and lists each block's id
     * and sort value; only a null list sets it to false.
     */
    private void getAvailableBlocks() throws IDataInterfaceNull {
        if (is_subscribed) {
            setDevInformationOnInterface("Слот мидролов:", "недоступен. Причина: подписка");
        } else {
            setDevInformationOnInterface("Слот мидролов:", "доступен");
        }

        if (iDataInterface == null) throw new IDataInterfaceNull();

        List<AData> list = iDataInterface.getAvailableAdsBlocks();
        if (list != null) {
            StringBuilder details = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                details.append(list.get(i).getId()).append(":").append(list.get(i).getSort()).append(" ");
            }
            setDevInformationOnInterface("Доступные блоки:", details.toString());
            block_is_available = true;
        } else {
            setDevInformationOnInterface("Доступные блоки:", "блоки не обнаружены");
            block_is_available = false;
        }
    }

    private void setDevInformationOnInterface(String keyTitle, String keyInfo) {
        if (iDevMidrollInterface != null) {
            iDevMidrollInterface.setDevInformation(keyTitle, keyInfo);
        }
    }

    /**
     * With no manifest remembered, the answer is false.
     */
    private boolean checkMemoryManifestOnEquals() {
        if (memoryHlsManifest == null) return false;
        return memoryHlsManifest.equals(hlsManifest);
    }

    /**
     * Rebuilds the playlist text for the dev view with one tag per line. Each tag containing
     * EXTINF is followed by the URL of the next segment in order, so segments are paired with
     * EXTINF tags by position. Returns null when there is no manifest.
     */
    public String getManifestInfo() {
        if (hlsManifest != null) {
            StringBuilder sb = new StringBuilder();

            List<String> list = hlsManifest.mediaPlaylist.tags;
            List<HlsMediaPlaylist.Segment> segments = hlsManifest.mediaPlaylist.segments;

            int segmentId = 0;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).contains("EXTINF")) {
                    sb.append(list.get(i)).append("\n").append(segments.get(segmentId).url);
                    sb.append("\n");
                    segmentId++;
                } else {
                    sb.append(list.get(i));
                    sb.append("\n");
                }
            }
            return sb.toString();
        }
        return null;
    }

    /**
     * Runnables are created only when their field is null, so an existing show runnable keeps the
     * duration it captured; removeCallBacks clears them. The no-argument Handler binds to the
     * calling thread's looper, which is the main thread from onPostExecute. Only the show runnable
     * is posted here; the stop runnable waits for launchStopAds or runStopAdsRunnable.
     */
    private void initializationAdsHandlers(long finalDelay, long duration_ms) {
        its_cloased = false;

        if (stopAdsHandler == null) stopAdsHandler = new Handler();
        if (stopAdsRunnable == null) stopAdsRunnable = () -> {
            // Guards against closing twice, for example when both the timer and runStopAdsRunnable
            // fire.
            if (!its_cloased) {
                Log.d("logos", "Статус мидролов: Мидролы завершены");
                its_cloased = true;
                setDevInformationOnInterface("Статус мидролов:", "Мидролы завершены");
                iui.needCloseMidrolls();
                // Cues are dropped so the manifest after the break is searched anew.
                cueDaterange = null;
                cueDuration = null;

                // Nulls the handlers and runnables, including this one, so the next session builds
                // fresh ones with its own duration.
                removeCallBacks();
            }
        };

        if (attemptShowAdsHandler == null) attemptShowAdsHandler = new Handler();
        if (attemptShowAdsRunnable == null) attemptShowAdsRunnable = () -> {
            // Re-arms the stop runnable for this display.
            its_cloased = false;

            iui.needShowMidrolls(duration_ms);
        };

        attemptShowMidrolls(finalDelay);
    }

    /**
     * Cancels pending posts and nulls all four fields; when called before any session exists, the
     * null dereference is caught and only its stack trace is printed.
     */
    public void removeCallBacks() {
        try {
            attemptShowAdsHandler.removeCallbacks(attemptShowAdsRunnable);
            attemptShowAdsHandler = null;
            attemptShowAdsRunnable = null;

            stopAdsHandler.removeCallbacks(stopAdsRunnable);
            stopAdsHandler = null;
            stopAdsRunnable = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes midrolls at once instead of on a timer; does nothing when no session runnable exists.
     */
    public void runStopAdsRunnable() {
        if (stopAdsRunnable != null) stopAdsRunnable.run();
    }

    /**
     * Requires initializationAdsHandlers to have run since the last removeCallBacks, because the
     * handler is used without a null check.
     */
    public void launchStopAds(long finalDelay) {
        stopAdsHandler.postDelayed(stopAdsRunnable, finalDelay);
    }

    /**
     * Does nothing until a session has set up both the handler and the runnable.
     */
    public void attemptShowMidrolls(long finalDelay) {
        if (attemptShowAdsHandler != null && attemptShowAdsRunnable != null) {
            attemptShowAdsHandler.postDelayed(attemptShowAdsRunnable, finalDelay);
        }
    }

    public void setIAllowMidrolls(IAllowMidrolls iAllowMidrolls) {
        this.iAllowMidrolls = iAllowMidrolls;
    }

    public void setiDevMidrollInterface(IDevMidrollInterface iDevMidrollInterface) {
        this.iDevMidrollInterface = iDevMidrollInterface;
    }

    public void setiStatisticInterface(IStatisticInterface iStatisticInterface) {
        this.iStatisticInterface = iStatisticInterface;
    }

    public void setIui(IUI iui) {
        this.iui = iui;
    }

    /**
     * Must be set before a cue is acted on; getAvailableBlocks throws without it, and
     * onPostExecute uses it to load ads.
     */
    public void setIDataInterface(IDataInterface iDataInterface) {
        this.iDataInterface = iDataInterface;
    }

    /**
     * Affects only later cue checks and ad loading, not a session that is already scheduled.
     */
    public void setSubscribed(boolean subscribed) {
        is_subscribed = subscribed;
    }
}
