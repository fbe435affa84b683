/*
 * Builds advertising analytics events and sends them to AppMetrica through
 * YandexMetrica.reportEvent, always under the one event name in advertEventNameMain. The detail
 * goes into a parameter map whose keys and values are the Russian label constants below. Each
 * public static sender builds fresh maps per call, so the class keeps no state of its own;
 * sendSlotAds also reads LimeAdManager's clientSettingsError and blocksAvailable flags at call
 * time. Most senders put one caller string under one fixed key, while sendSlotAds, sendShow and
 * sendError nest maps to group related fields. Each sender catches any exception thrown while
 * building or reporting and only prints its stack trace, so a bad argument drops that one event
 * without reaching the caller.
 */
package tv.alnera.stb.Analytics;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

import tv.alnera.stb.advertising.AdSlot;
import tv.alnera.stb.advertising.AdSlotAccess;
import tv.alnera.stb.advertising.AdSlotAccessReason;
import tv.alnera.stb.advertising.AdType;
import tv.alnera.stb.advertising.LimeAdManager;

/**
 * Работа с аналитиками по рекламе
 */
public class LimeAdAnalytic {

    private static final String LOG_TAG = "lhd_limeadanalytic";

    /**
     * Event name passed to every reportEvent call in this class; the constants after it serve only
     * as keys or values inside that event's parameter map.
     */
    private static final String advertEventNameMain = "Показ рекламы";
    private static final String advertEventNameBack = "назад";
    /**
     * Key for the ad-block state in sendSlotAds; its value is one of the next three labels, chosen
     * from LimeAdManager's flags.
     */
    private static final String getAdvertEventNameSlotBlock = "блок";
    /**
     * The yes and no labels here are also reused as the values for whether ads were loaded in
     * sendSlotAds.
     */
    private static final String getAdvertEventNameSlotBlockAvailable = "есть";
    private static final String getAdvertEventNameSlotBlockUnavailable = "нет";
    private static final String getAdvertEventNameSlotBlockErrorConfig = "ошибка конфига";
    /**
     * Key for whether ads were loaded in sendSlotAds, with the yes or no label above as its value.
     */
    private static final String getAdvertEventNameSlotBlockAdsLoaded = "реклама";
    private static final String advertEventNameSlot = "слот";
    /**
     * Deny-reason labels, used both as the value under the reason key and inside a denied slot's
     * position map.
     */
    private static final String advertEventNameNotAllowed = "запрещен показ";
    private static final String advertEventNameTimeout = "таймаут";
    private static final String advertEventNameSubscription = "подписка";
    private static final String advertEventNameTVMode = "режим TV";
    private static final String advertEventNameOnlySound = "только звук";
    private static final String advertEventNameDenyReason = "причина";
    private static final String advertEventNameChannel = "канал";
    private static final String advertEventNameRequested = "запрошен";
    private static final String advertEventNameRecivied = "получен";
    private static final String advertEventNameBadRecivied = "нет рекламы";
    /**
     * Middle-level keys in sendSlotAds: the slot details sit under one of these two, depending on
     * access.
     */
    private static final String advertEventNameAccess = "доступен";
    private static final String advertEventNameDenied = "недоступен";
    private static final String advertEventNameShow = "показан";
    private static final String advertEventNameMode = "режим";
    private static final String advertEventNameVideoTypeOnline = "онлайн";
    private static final String advertEventNameVideoTypeArchive = "архив";
    private static final String advertTypeBlock = "тип блока";
    private static final String advertTypeBlockVideo = "видео";
    private static final String advertEventNameMoreDetails = "клик сайт";
    private static final String advertEventNamePurchase = "клик отключение";
    /**
     * Quartile keys, each bound to one public quartile sender and passed to sendQuartile.
     */
    private static final String firstQuartile = "досмотр 25%";
    private static final String midQuartile = "досмотр 50%";
    private static final String thirdQuartile = "досмотр 75%";
    private static final String endQuartile = "досмотр 100%";
    private static final String skippedName = "пропущен";
    /**
     * Key for the slot position; the position labels after it map one to one onto the AdSlot cases
     * in the switches below.
     */
    private static final String advertEventNamePositionBlock = "положение блока";
    private static final String advertEventNamePreroll = "пре";
    private static final String advertEventNamePostroll = "пост";
    private static final String advertEventNameMidroll = "\u043c\u0438\u043435";
    private static final String advertEventNameExitFS = "выходФС";
    private static final String advertEventNamePauseroll = "пауза";
    /**
     * Top-level keys in sendError, chosen by its isRequest flag.
     */
    private static final String errorNameRequest = "ошибка запроса";
    private static final String errorNameShow = "ошибка показа";

    /**
     * Reports {назад: adType} under the main event; adType is any caller string, not the AdType
     * enum.
     */
    public static void sendBack(String adType){
        try {
            Map<String, Object> reportedData = new HashMap<>();
            reportedData.put(advertEventNameBack, adType);
            showLog(advertEventNameBack + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports {запрошен: requested} under the main event.
     */
    public static void sendRequestAdvertasing(String requested) {
        try {
            Map<String, Object> reportedData = new HashMap<>();
            reportedData.put(advertEventNameRequested, requested);
            showLog(advertEventNameMain + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports {получен: isRecivied} under the main event.
     */
    public static void sendRecivied(String isRecivied) {
        try {
            Map<String, Object> reportedData = new HashMap<>();
            reportedData.put(advertEventNameRecivied, isRecivied);
            showLog(advertEventNameMain + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports {нет рекламы: whom} under the main event.
     */
    public static void sendBadRecivied(String whom){
        try {
            Map<String, Object> reportedData = new HashMap<>();
            reportedData.put(advertEventNameBadRecivied, whom);
            showLog(advertEventNameMain + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports one slot decision as a three-level map, slot, then доступен or недоступен, then the
     * details. For example, PREROLL with access DENIED, reason TIMEOUT, isOnline true, isAdsExist
     * false, no settings error and blocks available gives {слот: {недоступен: {блок: есть, режим:
     * онлайн, положение блока: {пре: таймаут}, причина: таймаут, канал: channel, реклама: нет}}}.
     * Returns without reporting when the slot or channel is null.
     */
    public static void sendSlotAds(AdSlot adsSlotPosition, boolean isAdsExist, String channel, boolean isOnline, AdSlotAccess access, AdSlotAccessReason adsDenyReason) {
        if(adsSlotPosition == null|| channel == null){return;}
        try {
            Map<String, Object> reportedData = new HashMap<>();
            Map<String, Object> subReportedData = new HashMap<>();
            Map<String, Object> subSubReportedData = new HashMap<>();

            // A settings error takes precedence, so blocksAvailable is consulted only when
            // clientSettingsError is false.
            if(LimeAdManager.clientSettingsError){
                subReportedData.put(getAdvertEventNameSlotBlock, getAdvertEventNameSlotBlockErrorConfig);
            }else {
                if (LimeAdManager.blocksAvailable){
                    subReportedData.put(getAdvertEventNameSlotBlock, getAdvertEventNameSlotBlockAvailable);
                } else {
                    subReportedData.put(getAdvertEventNameSlotBlock, getAdvertEventNameSlotBlockUnavailable);
                }
            }

            subReportedData.put(advertEventNameMode, isOnline ? advertEventNameVideoTypeOnline : advertEventNameVideoTypeArchive);
            // For a denied slot the position value is itself a map from the position label to the
            // reason label; otherwise it is the plain label. A null access makes the equals call
            // throw, and the catch drops the event.
            switch (adsSlotPosition) {
                case PREROLL:
                    if(access.equals(AdSlotAccess.DENIED)){
                        // A null adsDenyReason with DENIED access throws inside getBlockDenyReason
                        // and is caught below, so no event is sent.
                        subReportedData.put(advertEventNamePositionBlock, getBlockDenyReason(advertEventNamePreroll, access, adsDenyReason));
                    } else {
                        subReportedData.put(advertEventNamePositionBlock, advertEventNamePreroll);
                    }
                    break;
                case POSTROLL:
                    if(access.equals(AdSlotAccess.DENIED)){
                        subReportedData.put(advertEventNamePositionBlock, getBlockDenyReason(advertEventNamePostroll, access, adsDenyReason));
                    } else {
                        subReportedData.put(advertEventNamePositionBlock, advertEventNamePostroll);
                    }
                    break;
                case MIDROLL:
                    if(access.equals(AdSlotAccess.DENIED)){
                        subReportedData.put(advertEventNamePositionBlock, getBlockDenyReason(advertEventNameMidroll, access, adsDenyReason));
                    } else {
                        subReportedData.put(advertEventNamePositionBlock, advertEventNameMidroll);
                    }
                    break;
                case EXIT_FS:
                    if(access.equals(AdSlotAccess.DENIED)){
                        subReportedData.put(advertEventNamePositionBlock, getBlockDenyReason(advertEventNameExitFS, access, adsDenyReason));
                    } else {
                        subReportedData.put(advertEventNamePositionBlock, advertEventNameExitFS);
                    }
                    break;
                case PAUSEROLL:
                    if(access.equals(AdSlotAccess.DENIED)){
                        subReportedData.put(advertEventNamePositionBlock, getBlockDenyReason(advertEventNamePauseroll, access, adsDenyReason));
                    } else {
                        subReportedData.put(advertEventNamePositionBlock, advertEventNamePauseroll);
                    }
                    break;
            }

            // The null guard keeps the reason optional for allowed slots. For a denied slot the
            // same reason is written both here and inside the position map.
            if(adsDenyReason != null){
                switch (adsDenyReason){
                    case ONLY_SOUND:
                        subReportedData.put(advertEventNameDenyReason, advertEventNameOnlySound);
                        break;
                    case TV_MODE:
                        subReportedData.put(advertEventNameDenyReason, advertEventNameTVMode);
                        break;
                    case SUBSCRIPTION:
                        subReportedData.put(advertEventNameDenyReason, advertEventNameSubscription);
                        break;
                    case NOT_ALLOWED:
                        subReportedData.put(advertEventNameDenyReason, advertEventNameNotAllowed);
                        break;
                    case TIMEOUT:
                        subReportedData.put(advertEventNameDenyReason, advertEventNameTimeout);
                        break;
                }
            }

            // The channel string is stored as given; the early return above means it is never null
            // here.
            subReportedData.put(advertEventNameChannel, channel);

            if(isAdsExist){
                subReportedData.put(getAdvertEventNameSlotBlockAdsLoaded, getAdvertEventNameSlotBlockAvailable);
            } else {
                subReportedData.put(getAdvertEventNameSlotBlockAdsLoaded, getAdvertEventNameSlotBlockUnavailable);
            }

            // Enum constants can be compared with ==; any value other than ACCESS, DENIED
            // included, lands under недоступен.
            if(access == AdSlotAccess.ACCESS) {
                subSubReportedData.put(advertEventNameAccess, subReportedData);
            }else{
                subSubReportedData.put(advertEventNameDenied, subReportedData);
            }
            reportedData.put(advertEventNameSlot, subSubReportedData);

            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the single-entry map {position: reason label} used as a denied slot's position value.
     * It returns an empty map when access is not DENIED or when the reason matches none of the
     * listed cases. A null reason makes the enum switch throw NullPointerException, which the try
     * in sendSlotAds catches, dropping the event.
     */
    private static Map<String, String> getBlockDenyReason(String position, AdSlotAccess access, AdSlotAccessReason adsDenyReason) {
        Map<String, String> subSubReportedData = new HashMap<>();
        if(access.equals(AdSlotAccess.DENIED)){
            switch (adsDenyReason){
                case ONLY_SOUND:
                    subSubReportedData.put(position, advertEventNameOnlySound);
                    break;
                case TV_MODE:
                    subSubReportedData.put(position, advertEventNameTVMode);
                    break;
                case SUBSCRIPTION:
                    subSubReportedData.put(position, advertEventNameSubscription);
                    break;
                case NOT_ALLOWED:
                    subSubReportedData.put(position, advertEventNameNotAllowed);
                    break;
                case TIMEOUT:
                    subSubReportedData.put(position, advertEventNameTimeout);
                    break;
            }
        }
        return subSubReportedData;
    }

    /**
     * Reports a shown ad as {показан: {режим, тип блока, положение блока, shown: onlyIn}}, where
     * the mode comes from isOnline and the position from adsSlotPosition.
     */
    public static void sendShow(String shown, AdType adType, AdSlot adsSlotPosition, String onlyIn, boolean isOnline){
        try {
            Map<String, Object> subReportedData = new HashMap<>();
            Map<String, Object> subSubReportedData = new HashMap<>();
            
            subReportedData.put(advertEventNameShow, shown);
            subSubReportedData.put(advertEventNameMode, isOnline ? advertEventNameVideoTypeOnline : advertEventNameVideoTypeArchive);
            // The block-type entry is added only for VIDEO; other ad types leave it out.
            if(adType == AdType.VIDEO) {
                subSubReportedData.put(advertTypeBlock, advertTypeBlockVideo);
            }

            // A null adsSlotPosition makes this switch throw, and the catch drops the event. A
            // position matching no case adds no position entry.
            switch (adsSlotPosition) {
                case PREROLL:
                    subSubReportedData.put(advertEventNamePositionBlock, advertEventNamePreroll);
                    break;
                case POSTROLL:
                    subSubReportedData.put(advertEventNamePositionBlock, advertEventNamePostroll);
                    break;
                case MIDROLL:
                    subSubReportedData.put(advertEventNamePositionBlock, advertEventNameMidroll);
                    break;
                case EXIT_FS:
                    subSubReportedData.put(advertEventNamePositionBlock, advertEventNameExitFS);
                    break;
                case PAUSEROLL:
                    subSubReportedData.put(advertEventNamePositionBlock, advertEventNamePauseroll);
                    break;
            }
            // The caller's shown string doubles as a key, so shown "x" with onlyIn "y" adds {x:
            // y}. If shown equals a fixed key such as режим, it overwrites that entry.
            subSubReportedData.put(shown, onlyIn);

            // This replaces the string put under показан earlier, so the event carries only this
            // map, and shown survives only as a key inside it.
            subReportedData.put(advertEventNameShow, subSubReportedData);
            showLog(advertEventNameMain + ", " + subReportedData);
            YandexMetrica.reportEvent(advertEventNameMain, subReportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports {клик сайт: canDetails} under the main event.
     */
    public static void sendMoreDetails(String canDetails){
        try {
            Map<String, Object> reportedData = new HashMap<>();
            reportedData.put(advertEventNameMoreDetails, canDetails);
            showLog(advertEventNameMain + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports {клик отключение: purchaise} under the main event.
     */
    public static void sendPurchaise(String purchaise){
        try {
            Map<String, Object> reportedData = new HashMap<>();
            reportedData.put(advertEventNamePurchase, purchaise);
            showLog(advertEventNameMain + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The four quartile senders differ only in the label they pass, so this one yields {досмотр
     * 25%: quartile}.
     */
    public static void sendFirstQuartile(String quartile) {
        sendQuartile(firstQuartile, quartile);
    }

    public static void sendMidQuartile(String quartile) {
        sendQuartile(midQuartile, quartile);
    }

    public static void sendThirdQuartile(String quartile) {
        sendQuartile(thirdQuartile, quartile);
    }

    public static void sendCompleteQuartile(String quartile) {
        sendQuartile(endQuartile, quartile);
    }

    /**
     * Reports {пропущен: skipped} under the main event.
     */
    public static void sendSkipped(String skipped){
        try {
            Map<String, Object> reportedData = new HashMap<>();
            reportedData.put(skippedName, skipped);
            showLog(advertEventNameMain + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports an error as a two-level map whose outer key is chosen by isRequest. For example,
     * isRequest false, requestOrShow "r" and code "c" give {ошибка показа: {r: c}}.
     */
    public static void sendError(String requestOrShow, String code, boolean isRequest) {
        try {
            Map<String, Object> reportedData = new HashMap<>();
            Map<String, Object> subReportedData = new HashMap<>();

            subReportedData.put(requestOrShow, code);
            if(isRequest) {
                reportedData.put(errorNameRequest, subReportedData);
            }else {
                reportedData.put(errorNameShow, subReportedData);
            }

            showLog(advertEventNameMain + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared body of the quartile senders. It builds a one-entry map keyed by the quartile label
     * and catches failures like the other senders do.
     */
    private static void sendQuartile(String quartileName, String quartile) {
        try {
            Map<String, Object> reportedData = new HashMap<>();
            reportedData.put(quartileName, quartile);
            showLog(advertEventNameMain + ", " + reportedData);
            YandexMetrica.reportEvent(advertEventNameMain, reportedData);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void showLog(String message) {
    }
}
