/*
 * Turns HLS playlist tags or one DASH event into Cue objects that hold how many milliseconds
 * remain before an ad break. findCueInTags reads the first program-date-time tag, then walks the
 * tags backward, decoding base64 SCTE-35 payloads from date-range, SCTE35 and OATCLS tags and
 * adding up EXTINF durations once a cue tag has been met. A date-range cue takes its delay from
 * START-DATE minus (program date plus player position); the other forms take it from the summed
 * segment time minus player position. In findCueInTags a cue is kept only if upidAllowed passes
 * and its delay is positive, and a tracking event is sent for each kept cue.
 */
package dat.sdk.library.adsmanagment.data.cue;

import android.os.Build;

import com.my.tracker.MyTracker;

import dat.sdk.library.adsmanagment.ads.adsmanagers.midroll.manifest.DashDataObject;
import dat.sdk.library.common.logs.NLog;
import dat.sdk.library.configurator.DatConfiguration;
import dat.sdk.library.sctedecoder.DecodingException;
import dat.sdk.library.sctedecoder.Scte35DecoderSimplified;
import dat.sdk.library.sctedecoder.SpliceInfoSection;

import java.time.Instant;
import java.util.TimeZone;
import java.util.Objects;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CueParser {
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    public static final String START_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    public static final String PROGRAM_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";
    /**
     * The Z letter reads a numeric offset such as "+0300".
     */
    public static final String PROGRAM_DATE_FORMAT_NON_STANDARD = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Matches millisecond timestamps that end in a numeric offset, with or without a colon, such
     * as "+03:00" or "-0500".
     */
    public static final String DATE_FORMAT_MATCHER_NON_STANDARD = "^\\d{4}-\\d{1,2}-\\d{1,2}T\\d{1,2}:\\d{2}:\\d{2}\\.\\d{3}[+-]\\d{2}:?\\d{2}$";

    public static final String EXT_X_SCTE35 = "#EXT-X-SCTE35";
    public static final String EXT_X_DATERANGE = "#EXT-X-DATERANGE";
    public static final String EXT_OATCLS_SCTE35 = "#EXT-OATCLS-SCTE35";
    public static final String EXT_X_PROGRAM_DATE_TIME = "#EXT-X-PROGRAM-DATE-TIME";

    public static final String EXT_INF = "#EXTINF:";

    public static final String START_DATE = "START-DATE=";
    public static final String SCTE35_OUT = "SCTE35-OUT=";
    public static final String ID = "ID=";
    public static final String CUE = "CUE=";
    public static final String CUE_SUCCESS = "CUE_SUCCESS";

    /**
     * Returns the cues found, or an empty list when none qualify; playerManifestPosition is in
     * milliseconds and is subtracted from both kinds of cue time.
     */
    public static LinkedList<Cue> findCueInTags(ArrayList<String> tagsListManifest, long playerManifestPosition) {
        final long playerPressingTimestamp = System.currentTimeMillis();
        NLog.printAdsLog("tagsListManifest = " + tagsListManifest + ", playerManifestPosition = " + playerManifestPosition);
        String cueDateRangeId = "";
        String startDate = "";
        boolean isCue = false;
        boolean isDateRangeCue = false;
        boolean isDateRange = false;
        long duration = 0;
        int availNum = -1;
        long timeBeforeScteTagPublic = 0; //milliseconds
        int publicUpidFromScte35 = 0;

        boolean hasProgramDateTag = false;
        String programDate = "";

        String checkingDateRangeId = "";
        LinkedList<Cue> cuesList = new LinkedList<>();

        try {
            // Both maps carry the same id; cueStatuses is reused for every accepted cue, so a
            // later cue overwrites the earlier result keys.
            Map<String, String> tapFrontDataMap = new HashMap<>();
            tapFrontDataMap.put("DatIdKey", DatConfiguration.getDatId());
            Map<String, String> cueStatuses = new HashMap<>();

            cueStatuses.put("DatIdKey", DatConfiguration.getDatId());

            for (String tag : tagsListManifest) {
                if (tag.contains(EXT_X_PROGRAM_DATE_TIME)) {
                    // The part after the tag name still starts with its separator, which
                    // substring(1) drops; only the first such tag in the list is used.
                    programDate = tag.split(EXT_X_PROGRAM_DATE_TIME)[1].substring(1);
                    hasProgramDateTag = true;
                    break;
                }
            }

            // Tags are walked from the newest to the oldest
            for (int i = tagsListManifest.size() - 1; i >= 0; i--) {
                String tagString = tagsListManifest.get(i);

                // From here on, each cue tag overwrites the shared id, duration, UPID and
                // availNum, so the final fallback reports the values of the last cue tag visited.
                if (tagString.contains(EXT_X_DATERANGE) && tagString.contains(START_DATE)) {
                    MyTracker.trackEvent(EXT_X_DATERANGE, tapFrontDataMap);

                    String[] tag = tagString.split(",");
                    for (String item : tag) {
                        if (item.contains(ID)) {
                            // The value keeps any quotes it has in the tag; START-DATE quotes are
                            // stripped later.
                            cueDateRangeId = item.split(ID)[1];
                        } else if (item.contains(START_DATE)) {
                            startDate = item.split(START_DATE)[1];
                            // Once set, isDateRange stays true, so every SCTE35 or OATCLS tag
                            // visited after it is ignored.
                            isDateRange = true;
                        }
                    }

                    if (tagString.contains(SCTE35_OUT)) {
                        String scte35Tag = tagString.split(SCTE35_OUT)[1];
                        String[] scte35Splitted = scte35Tag.split(",");

                        SpliceInfoSection scte35SpliceInfoSection = Scte35DecoderSimplified.base64Decode(scte35Splitted[0]);
                        // Seconds are scaled to milliseconds, for example 30 becomes 30000.
                        duration = (long) scte35SpliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000;
                        publicUpidFromScte35 = scte35SpliceInfoSection.spliceInsert.uniqueProgramID;
                        availNum = scte35SpliceInfoSection.spliceInsert.availNum;
                        // The date-range path needs only an allowed UPID; it does not check the
                        // out-of-network indicator.
                        isDateRangeCue = upidAllowed(publicUpidFromScte35);
                    }
                } else if (!isDateRange && tagString.contains(EXT_X_SCTE35)) {
                    MyTracker.trackEvent(EXT_X_SCTE35, tapFrontDataMap);
                    String[] tag = tagString.split(",");

                    for (String item : tag) {
                        if (item.contains(ID)) {
                            cueDateRangeId = item.split(ID)[1];
                        }
                    }
                    // Only the first comma-separated piece after CUE= is decoded as the base64
                    // payload.
                    if (tagString.contains(CUE)) {
                        String scte35Tag = tagString.split(CUE)[1];
                        String[] scte35Splitted = scte35Tag.split(",");
                        SpliceInfoSection scte35SpliceInfoSection = Scte35DecoderSimplified.base64Decode(scte35Splitted[0]);
                        duration = (long) scte35SpliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000;
                        publicUpidFromScte35 = scte35SpliceInfoSection.spliceInsert.uniqueProgramID;
                        availNum = scte35SpliceInfoSection.spliceInsert.availNum;
                        int outOfNetworkIndicator = scte35SpliceInfoSection.spliceInsert.outOfNetworkIndicator;
                        boolean upidAllowed = upidAllowed(publicUpidFromScte35);
                        // A break start is recognised only when the UPID is allowed and the
                        // out-of-network indicator is 1; otherwise isCue becomes false and EXTINF
                        // summing stops.
                        isCue = (upidAllowed && outOfNetworkIndicator == 1);
                    }
                } else if (!isDateRange && tagString.contains(EXT_OATCLS_SCTE35)) {
                    MyTracker.trackEvent(EXT_OATCLS_SCTE35, tapFrontDataMap);
                    // The payload is the text between the first and second colon.
                    String[] tag = tagString.split(":");

                    SpliceInfoSection scte35SpliceInfoSection = Scte35DecoderSimplified.base64Decode(tag[1]);
                    int outOfNetworkIndicator = scte35SpliceInfoSection.spliceInsert.outOfNetworkIndicator;
                    switch (outOfNetworkIndicator) {
                        case 0:
                            // An indicator of 0 leaves all parsed state unchanged and skips the
                            // date-range check below for this tag.
                            continue;
                        default:
                            cueDateRangeId = String.valueOf(scte35SpliceInfoSection.spliceInsert.spliceEventID);
                            duration = (long) scte35SpliceInfoSection.spliceInsert.breakDuration.duration_sec * 1000;
                            publicUpidFromScte35 = scte35SpliceInfoSection.spliceInsert.uniqueProgramID;
                            availNum = scte35SpliceInfoSection.spliceInsert.availNum;
                            boolean upidAllowed = upidAllowed(publicUpidFromScte35);
                            isCue = (upidAllowed && outOfNetworkIndicator == 1);
                            break;
                    }
                } else if (isCue && tagString.contains(EXT_INF)) {
                    String tag = tagString.split(EXT_INF)[1];
                    String[] tagArray = tag.split(",");
                    // For example "#EXTINF:6.0,title" adds 6000 ms.
                    timeBeforeScteTagPublic = timeBeforeScteTagPublic + (long) (Float.parseFloat(tagArray[0]) * 1000);
                }

                // checkingDateRangeId holds the id of the last cue added, so a second tag with the
                // same id is not added again.
                if (isDateRange && hasProgramDateTag && isDateRangeCue) {
                    if (!checkingDateRangeId.equals(cueDateRangeId)) {
                        long cueChangeTime = 0; //milliseconds

                        // A numeric offset form is rewritten to the 'Z' form, because both
                        // parsers below accept only that form.
                        if (programDate.matches(DATE_FORMAT_MATCHER_NON_STANDARD)) {
                            programDate = getIsoStandardDateTime(programDate);
                        }

                        // java.time.Instant exists only from API 26; older devices parse with a
                        // UTC SimpleDateFormat instead.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(PROGRAM_DATE_FORMAT);
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = dateFormat.parse(programDate);
                            long unix = Objects.requireNonNull(date).getTime();
                            NLog.printScte("OLD Unix Timestamp --> " + unix + ", programDate = " + programDate);
                            // The manifest start time plus the player's offset into it gives the
                            // current wall-clock position in milliseconds.
                            cueChangeTime = unix + playerManifestPosition;
                        } else {
                            Instant instant = Instant.parse(programDate);
                            long unixTime = instant.toEpochMilli();
                            cueChangeTime = unixTime + playerManifestPosition;
                        }

                        // Assumes START-DATE is quoted and drops its first and last characters.
                        String startDateWithoutQuotes = startDate.substring(1, startDate.length() - 1);
                        long cueStartDate = 0;  //milliseconds
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            SimpleDateFormat dateFormat = new SimpleDateFormat(START_DATE_FORMAT);
                            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                            Date date = dateFormat.parse(startDateWithoutQuotes);
                            long unix = Objects.requireNonNull(date).getTime();
                            NLog.printScte("OLD Unix StartDate Timestamp --> " + unix + ", startDate = " + startDateWithoutQuotes);
                            cueStartDate = unix;
                        } else {
                            Instant instant = Instant.parse(startDateWithoutQuotes);
                            long unixTime = instant.toEpochMilli();
                            cueStartDate = unixTime;
                        }

                        // Example: program date P ms, player position 10000, start date P + 25000
                        // gives a delay of 15000; the difference is narrowed to int, so it keeps
                        // its value only within about ±24.8 days.
                        int delay = (int) (cueStartDate - cueChangeTime);
                        NLog.printAdsLog("delay = " + delay);

                        // A break whose start has already passed gets a delay of zero or less and
                        // is dropped.
                        if (delay > 0) {
                            //***********
                            //Statuses
                            //***********
                            cueStatuses.put("CueParsingResultKey", CUE_SUCCESS);
                            cueStatuses.put("UpidKey", String.valueOf(publicUpidFromScte35));
                            cueStatuses.put("AvailNumKey", String.valueOf(availNum));
                            cueStatuses.put("DurationKey", String.valueOf(duration));
                            MyTracker.trackEvent("CUE_PARSING_EVENT_NAME", cueStatuses);

                            //***********
                            //Cue parsed
                            //***********
                            NLog.printSctePublic(">>> CueDuration from tag = " + duration);
                            cuesList.add(new Cue(
                                    cueDateRangeId,
                                    true,
                                    playerPressingTimestamp,
                                    delay,
                                    duration,
                                    String.valueOf(publicUpidFromScte35),
                                    availNum,
                                    tagsListManifest));
                            checkingDateRangeId = cueDateRangeId;
                        }
                        // Cleared whether or not the cue was added, so each date-range payload is
                        // evaluated once; the next SCTE35-OUT tag sets it again.
                        isDateRangeCue = false;
                    }
                }
            }

            // Runs when no date-range cue is left pending and the last SCTE35 or OATCLS tag
            // visited was an allowed break start.
            if (!isDateRangeCue && isCue) {
                long sctePressingTimestamp = timeBeforeScteTagPublic;
                // Example: three 6.0 s segments before the cue tag sum to 18000, and a player
                // position of 12000 gives a delay of 6000.
                long delay = sctePressingTimestamp - playerManifestPosition;

                if (delay > 0) {
                    //***********
                    //Statuses
                    //***********
                    NLog.printAdsLog("timeBeforeScteTag = " + timeBeforeScteTagPublic);
                    NLog.printAdsLog("playerManifestPosition = " + playerManifestPosition);

                    cueStatuses.put("CueParsingResultKey", CUE_SUCCESS);
                    cueStatuses.put("UpidKey", String.valueOf(publicUpidFromScte35));
                    cueStatuses.put("AvailNumKey", String.valueOf(availNum));
                    cueStatuses.put("DurationKey", String.valueOf(duration));
                    MyTracker.trackEvent("CUE_PARSING_EVENT_NAME", cueStatuses);

                    //***********
                    //Cue parsed
                    //***********
                    NLog.printSctePublic(">>> CueDuration = " + duration);
                    cuesList.add(new Cue(
                            cueDateRangeId,
                            true,
                            playerPressingTimestamp,
                            delay,
                            duration,
                            String.valueOf(publicUpidFromScte35),
                            availNum,
                            tagsListManifest));
                }
            }
        } catch (Exception e) {
            // Any failure, such as a decode error, a bad date or a missing split part, ends the
            // walk, and the cues gathered so far are still returned.
            NLog.printScte(e.getMessage());
        }
        return cuesList;
    }


    /**
     * Parses a numeric offset form ("+hhmm", "-hhmm", "+hh:mm") and formats it with a literal 'Z' in the millisecond pattern.
     */
    private static String getIsoStandardDateTime(String dateTime) throws ParseException {
        // The replaceFirst below removes the offset colon, so "+03:00" becomes "+0300", which this
        // pattern accepts.
        SimpleDateFormat inputFormat = new SimpleDateFormat(PROGRAM_DATE_FORMAT_NON_STANDARD, Locale.getDefault());
        SimpleDateFormat outputFormat = new SimpleDateFormat(PROGRAM_DATE_FORMAT, Locale.getDefault());
        outputFormat.setTimeZone(TimeZone.getTimeZone("UTC+3"));
        String formattedDateTime = outputFormat.format(inputFormat.parse(dateTime.replaceFirst("([+-]\\d{2}):(\\d{2})$", "$1$2")));
        NLog.printScte("REFORMATED Timestamp 3 --> " + formattedDateTime);
        return formattedDateTime;
    }

    /**
     * Accepts a UPID only when it equals getUpidFed with isMidrollFed enabled, or equals
     * getUpidReg with isMidrollReg enabled.
     */
    private static boolean upidAllowed(int upid) {
        return (upid == DatConfiguration.getUpidFed() && DatConfiguration.isMidrollFed()) || (upid == DatConfiguration.getUpidReg() && DatConfiguration.isMidrollReg());
    }

    /**
     * Does not check the UPID; it returns null only on DecodingException, and other exceptions
     * reach the caller.
     */
    public static Cue findCueInDash(DashDataObject dashDataObject) {
        final long playerPressingTimestamp = System.currentTimeMillis();
        try {
            SpliceInfoSection scte35SpliceInfoSection = Scte35DecoderSimplified.base64Decode(dashDataObject.eventMessage);

            int publicUpidFromScte35 = scte35SpliceInfoSection.spliceInsert.uniqueProgramID;
            int availNum = scte35SpliceInfoSection.spliceInsert.availNum;

            long timeShiftMs = 0;

            // A negative or zero shift is treated as none.
            if (dashDataObject.timeShiftMs > 0) {
                timeShiftMs = dashDataObject.timeShiftMs;
            }
            // Example: presentationTimes 900000 with timescale 90000 gives 10000 ms; with no
            // shift, publishTimeMs 2000 and currentPosition 3000, the cue is 5000 ms away; 1000L
            // keeps the product in long arithmetic.
            long timeToCue = (dashDataObject.presentationTimes * 1000L / dashDataObject.timescale + timeShiftMs) - (dashDataObject.publishTimeMs + dashDataObject.currentPosition);
            return new Cue(String.valueOf(dashDataObject.id), true, playerPressingTimestamp, timeToCue, dashDataObject.duration,
                    String.valueOf(publicUpidFromScte35), availNum, new ArrayList<>(List.of(dashDataObject.eventMessage)));
        } catch (DecodingException e) {
            NLog.printScte(e.getMessage());
            return null;
        }
    }
}
