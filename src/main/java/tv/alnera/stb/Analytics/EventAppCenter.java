/*
 * Builds analytics events and reports them to AppMetrica. A caller chains Builder setters, calls
 * build(), and passes the object to centerTrack(EventAppCenter), which turns the set fields into a
 * key-value map, adds the platform and Android ID every time, and reports the map with the subject
 * as the event name. Two simpler centerTrack overloads report a plain string or a ready map, and
 * getHashMapFromArrayList turns key/value pairs into such a map. Exceptions from the AppMetrica
 * call itself are caught and printed rather than passed on.
 */
package tv.alnera.stb.Analytics;

import android.provider.Settings;

import com.google.android.exoplayer2.util.Util;

import io.appmetrica.analytics.AppMetrica;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.TechData;

public class EventAppCenter {

    private String subject;
    private String id_channel;
    private String channel_name;

    private Boolean id_device;
    private Boolean id_ads;
    private String cast_title;
    private Boolean user_agent;
    private String sdk;
    /**
     * Zero means no time was requested, and centerTrack treats any positive value only as a
     * switch.
     */
    private long event_time = 0;
    private String online_status;
    private String source;
    private String activity_name;
    private String times_of_day;
    private String epg;
    private String packageName;
    private String packagePrice;
    private String packageID;
    private String packageSKU;

    private String adsName;
    private String adsSDK;
    /**
     * Zero means unset, and centerTrack leaves out the position key when it is zero.
     */
    private int adsNumber;

    private int bannerNumber;
    private String adsAnswer;
    private String reason;

    /**
     * Copies only builder values that are non-null or positive, so unset fields keep their
     * defaults (null, or 0 for event_time and the counts). Negative numbers are dropped as well:
     * adsNumber(-3) leaves adsNumber at 0, and centerTrack then omits the position key. A null
     * builder yields an object with every field at its default.
     */
    private EventAppCenter(Builder builder) {
        if (builder != null) {
            if (builder.subject != null)  this.subject = builder.subject;
            if (builder.id_channel != null) this.id_channel = builder.id_channel;
            if (builder.id_device != null) this.id_device = builder.id_device;
            if (builder.channel_name != null) this.channel_name = builder.channel_name;
            if (builder.id_ads != null) this.id_ads = builder.id_ads;
            if (builder.cast_title != null) this.cast_title = builder.cast_title;
            if (builder.user_agent != null) this.user_agent = builder.user_agent;
            if (builder.sdk != null) this.sdk = builder.sdk;
            if (builder.event_time > 0) this.event_time = builder.event_time;
            if (builder.online_status != null) this.online_status = builder.online_status;
            if (builder.source != null) this.source = builder.source;
            if (builder.activity_name != null) this.activity_name = builder.activity_name;
            if (builder.times_of_day != null) this.times_of_day = builder.times_of_day;
            if (builder.epg != null) this.epg = builder.epg;
            if (builder.packageName != null) this.packageName = builder.packageName;
            if (builder.packagePrice != null) this.packagePrice = builder.packagePrice;
            if (builder.packageID != null) this.packageID = builder.packageID;
            if (builder.packageSKU != null) this.packageSKU = builder.packageSKU;
            if (builder.adsName != null) this.adsName = builder.adsName;
            if (builder.adsSDK != null) this.adsSDK = builder.adsSDK;
            if (builder.adsNumber > 0) this.adsNumber = builder.adsNumber;
            if (builder.bannerNumber > 0) this.bannerNumber = builder.bannerNumber;
            if (builder.adsAnswer != null) this.adsAnswer = builder.adsAnswer;
            if (builder.reason != null) this.reason = builder.reason;
        }
    }

    /**
     * Reports an event with a single string value, and any exception from AppMetrica is printed
     * and swallowed.
     */
    public static void centerTrack(String eventName, String eventValue) {
        try {
            AppMetrica.reportEvent(eventName, eventValue);
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * A null map is rejected before reporting, so this is the one overload that throws to its
     * caller. Passing getHashMapFromArrayList's result for an empty list ends up here.
     */
    public static void centerTrack(String eventName, Map<String, Object> attributes) throws NullPointerException {
        if (attributes == null) {
            throw new NullPointerException("Map is null");
        }

        try {
            AppMetrica.reportEvent(eventName, attributes);
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Each array gives element 0 as the key and element 1 as the value, and extra elements are
     * ignored. An array shorter than two throws ArrayIndexOutOfBoundsException, and a repeated key
     * keeps the later value: [["a","1"],["a","2"]] gives {a=2}.
     */
    public static Map<String, Object> getHashMapFromArrayList(ArrayList<String[]> arrayList) {
        // An empty list gives null rather than an empty map, and a null list throws
        // NullPointerException here.
        if (arrayList.size() == 0) return null;

        Map<String, Object> hashMap = new HashMap<>();

        for (String[] map : arrayList) {
            hashMap.put(map[0], map[1]);
        }

        return hashMap;
    }

    /**
     * Keys are added only for fields that were set. data must not be null, since the first field
     * access would throw NullPointerException outside the try block.
     */
    public static void centerTrack(EventAppCenter data) {
        Map<String, Object> mapp= new HashMap();

        if (data.id_channel != null) {
            mapp.put("id", data.id_channel);
        }

        if (data.channel_name != null) {
            mapp.put("имя", data.channel_name);
        }

        // Only an explicit true adds the key, while null and false both skip it. The value comes
        // from TechData, not from this object.
        if (data.id_ads != null && data.id_ads) {
            mapp.put("id_ads", TechData.getInstance().getAdvertisingID());
        }

        if (data.cast_title != null) {
            mapp.put("программа", data.cast_title);
        }

        // As with id_ads, only true adds the entry, and ExoPlayer's Util.getUserAgent builds the
        // string from the app context and a fixed application name.
        if (data.user_agent != null && data.user_agent) {
            String userAgent = Util.getUserAgent(AppContext.getInstance().getContext(), "ExoPlayerDemo");
            mapp.put("user_agent", userAgent);
        }

            // These two keys are added to every event, whatever the builder held.
            mapp.put("platform", "android");

            String ANDROID_ID = Settings.Secure.getString(AppContext.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            mapp.put("id_device", ANDROID_ID);

        // The stored time is not sent: any positive value, for example time(5), puts the clock
        // reading at send time into the map as a decimal string.
        if (data.event_time > 0) {
            long currentTime = System.currentTimeMillis();
            mapp.put("время", String.valueOf(currentTime));
        }

        if (data.sdk != null) {
            mapp.put("sdk", data.sdk);
        }

        if (data.online_status != null) {
            mapp.put("тип", data.online_status);
        }

        if (data.source != null) {
            mapp.put("источник", data.source);
        }

        if (data.activity_name != null) {
            mapp.put("экран", data.activity_name);
        }

        if (data.times_of_day != null) {
            mapp.put("время просмотра", data.times_of_day);
        }

        // Shares its key with cast_title, so when both are set epg is put later and its value
        // replaces the title.
        if (data.epg != null) {
            mapp.put("программа", data.epg);
        }

        if (data.packageName != null) {
            mapp.put("подписка", data.packageName);
        }

        if (data.packagePrice != null) {
            mapp.put("стоимость подписки", data.packagePrice);
        }

        if (data.packageID != null) {
            mapp.put("ID подписки", data.packageID);
        }

        if (data.packageSKU != null) {
            mapp.put("ID в магазине", data.packageSKU);
        }

        if (data.adsName != null) {
            mapp.put("position name", data.adsName);
        }

        // Shares the sdk key with the sdk field, so when both are set the ads SDK value wins
        // because it is put later.
        if (data.adsSDK != null) {
            mapp.put("sdk", data.adsSDK);
        }

        // The two counters go into the map as Integer values, while every other value is a string.
        if (data.adsNumber != 0) {
            mapp.put("position", data.adsNumber);
        }

        if (data.bannerNumber != 0) {
            mapp.put("номер_баннера", data.bannerNumber);
        }

        if (data.adsAnswer != null) {
            mapp.put("answer", data.adsAnswer);
        }

        if (data.reason != null) {
            mapp.put("ошибка", data.reason);
        }

        // Exceptions from reporting are printed, not rethrown, but exceptions raised while
        // building the map above are not caught here.
        try {
            AppMetrica.reportEvent(data.subject, mapp);
        }
        catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Collects event fields, and each setter returns this so calls can be chained. Calling a
     * setter twice keeps the last value, and unset fields stay null or 0, which the EventAppCenter
     * constructor treats as absent.
     */
    public static class Builder {
        private String subject;
        private String id_channel;
        private String channel_name;

        private Boolean id_device;
        private Boolean id_ads;
        private String cast_title;
        private Boolean user_agent;
        private String sdk;
        private long event_time;
        private String online_status;
        private String source;
        private String activity_name;
        private String times_of_day;
        private String epg;
        private String packageName;
        private String packagePrice;
        private String packageID;
        private String packageSKU;

        private String adsName;
        private String adsSDK;
        private int adsNumber;

        private int bannerNumber;
        private String adsAnswer;
        private String reason;

        public Builder subject(String subject){
            this.subject = subject;
            return this;
        }

        public Builder channelId(String id_channel){
            this.id_channel = id_channel;
            return this;
        }

        public Builder channelName(String channel_name){
            this.channel_name = channel_name;
            return this;
        }

        public Builder deviceId(Boolean id_device){
            this.id_device = id_device;
            return this;
        }

        public Builder adsId(Boolean id_ads){
            this.id_ads = id_ads;
            return this;
        }

        public Builder title(String cast_title){
            this.cast_title = cast_title;
            return this;
        }

        public Builder useragent(Boolean user_agent){
            this.user_agent = user_agent;
            return this;
        }

        /**
         * Only whether the value is positive matters, because centerTrack sends the current clock
         * instead.
         */
        public Builder time(long event_time){
            this.event_time = event_time;
            return this;
        }

        public Builder sdk(String sdk){
            this.sdk = sdk;
            return this;
        }

        public Builder online(String online_status){
            this.online_status = online_status;
            return this;
        }

        public Builder source(String source){
            this.source = source;
            return this;
        }

        public Builder activityName(String activity_name){
            this.activity_name = activity_name;
            return this;
        }

        public Builder timesOfDay(String times_of_day){
            this.times_of_day = times_of_day;
            return this;
        }

        public Builder epg(String epg){
            this.epg = epg;
            return this;
        }

        public Builder packageName(String packageName){
            this.packageName = packageName;
            return this;
        }

        public Builder packagePrice(String packagePrice){
            this.packagePrice = packagePrice;
            return this;
        }

        public Builder packageID(String packageID){
            this.packageID = packageID;
            return this;
        }

        public Builder packageSKU(String packageSKU){
            this.packageSKU = packageSKU;
            return this;
        }


        public Builder adsName(String adsName){
            this.adsName = adsName;
            return this;
        }

        public Builder adsSDK(String adsSDK){
            this.adsSDK = adsSDK;
            return this;
        }

        /**
         * The constructor discards values of zero or below, so they never reach the event map.
         */
        public Builder adsNumber(int adsNumber){
            this.adsNumber = adsNumber;
            return this;
        }

        public Builder bannerNumber(int bannerNumber){
            this.bannerNumber = bannerNumber;
            return this;
        }

        public Builder adsAnswer(String adsAnswer){
            this.adsAnswer = adsAnswer;
            return this;
        }

        public Builder reason(String reason){
            this.reason = reason;
            return this;
        }

        // return the complete event
        public EventAppCenter build(){
            // The new event copies the builder's current field values, so later setter calls on a
            // reused builder don't change events already built.
            return new EventAppCenter(this);
        }
    }

}
