/*
 * Stand-in for the app's ad and statistics back ends: the ad config (blocks, patterns, midroll
 * channels) from ads.json, VAST answers for the ad blocks, the vitrina and RUM tracking configs
 * (URL templates pointing back here), and the tracking URLs themselves, which are only recorded
 * (StubServer.requests() lists them) and answered empty.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

import static stubs.server.Api.o;

final class Ads {
    private static final DateTimeFormatter TVIS_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final Store store;
    /** How many VAST answers each block has given, to rotate its creatives. */
    private final Map<Long, Integer> served = new HashMap<>();

    Ads(Store store) {
        this.store = store;
    }

    Resp serve(String path, Req r) {
        if (path.equals("/ads/v1/config")) return Resp.json(config(r));
        if (path.equals("/ads/v1/vast")) return vast(r);
        if (path.startsWith("/vitrina/") && path.endsWith("/events")) return vitrinaConfig(path, r);
        if (path.equals("/rum/events")) return rumConfig(r);
        if (path.startsWith("/track/") || path.startsWith("/V13a")) return new Resp(200, "text/plain", new byte[0]);
        return null;
    }

    /** GET /ads/v1/config?region=&tz=&installts=&active=: the blocks for the region with the patterns. */
    private JsonObject config(Req r) {
        long region = r.qLong("region", 0);
        JsonArray preroll = new JsonArray(), midroll = new JsonArray();
        for (JsonElement e : store.ads.getAsJsonArray("blocks")) {
            JsonObject b = e.getAsJsonObject();
            // without a known region only federal blocks apply
            if (region == 0 && b.get("federal").getAsInt() == 0) continue;
            long id = b.get("id").getAsLong();
            JsonObject block = o("id", id, "url", r.base() + "/ads/v1/vast?block=" + id + "&channel_id={channel_id}&category={category}",
                    "federal", b.get("federal").getAsInt(), "regional", b.get("regional").getAsInt(), "is_onl", b.get("is_onl").getAsInt(),
                    "is_arh", b.get("is_arh").getAsInt(), "type_sdk", b.get("type_sdk").getAsString(),
                    "type_identity", b.get("type_identity").getAsString(), "type_block", b.get("type_block").getAsInt(),
                    "type_device", 0, "orientation", 0, "code", "block-" + id, "enable_cache", true, "window", 0,
                    "channels", b.getAsJsonArray("channels"), "sort", b.get("sort").getAsInt(), "is_lime_type", 0,
                    "pack_id", noAdsPack(), "button_text", "Отключить рекламу", "is_send_to_monitoring", true,
                    "volume_level", 100, "ads_block_lg_type", false, "replacement_channel_id", new JsonArray());
            (b.get("slot").getAsString().equals("midroll") ? midroll : preroll).add(block);
        }
        JsonArray midrollChannels = new JsonArray();
        for (JsonElement e : store.channels) {
            JsonObject c = e.getAsJsonObject();
            if (c.has("scte35") && c.get("scte35").getAsBoolean()) midrollChannels.add(c.get("id"));
        }
        JsonObject global = store.ads.getAsJsonObject("global");
        return o("ads", preroll, "midroll_ads", midroll, "pattern", store.ads.getAsJsonObject("pattern"),
                "channel_patterns", store.ads.getAsJsonObject("channel_patterns"), "midroll_channels", midrollChannels,
                "vitrina_pattern", store.ads.getAsJsonObject("vitrina_pattern"), "global", global,
                "body_primitives", o("yandex_sdk_url", r.base() + "/web/vpaid", "applovin_sdk_key", "",
                        "interval_request_v", global.get("interval_request_v"), "cache_ttl_v", global.get("cache_ttl_v"),
                        "interstitial_timeout", global.get("interstitial_timeout"),
                        "social_demography", new JsonArray(), "for_ads_midroll_pattern", store.ads.getAsJsonObject("midroll_pattern")));
    }

    /** GET /ads/v1/vast?block=&channel_id=: VAST 3.0 for the block, its creatives in turn; an empty VAST when none applies. */
    private Resp vast(Req r) {
        long blockId = r.qLong("block", -1), channelId = r.qLong("channel_id", 0);
        JsonObject block = null;
        for (JsonElement e : store.ads.getAsJsonArray("blocks")) {
            if (e.getAsJsonObject().get("id").getAsLong() == blockId) block = e.getAsJsonObject();
        }
        JsonArray targets = block == null ? null : block.getAsJsonArray("channels");
        if (block == null || (!targets.isEmpty() && !targets.contains(new JsonPrimitive(channelId)))) {
            return xml("<VAST version=\"3.0\"/>");
        }
        JsonArray creatives = block.getAsJsonArray("creatives");
        int turn;
        synchronized (served) {
            turn = served.merge(blockId, 1, Integer::sum) - 1;
        }
        JsonObject creative = null;
        long creativeId = creatives.get(turn % creatives.size()).getAsLong();
        for (JsonElement e : store.ads.getAsJsonArray("creatives")) {
            if (e.getAsJsonObject().get("id").getAsLong() == creativeId) creative = e.getAsJsonObject();
        }
        String q = "?block=" + blockId + "&amp;creative=" + creativeId + "&amp;channel_id=" + channelId;
        String track = r.base() + "/track/ad/";
        StringBuilder x = new StringBuilder("<VAST version=\"3.0\"><Ad id=\"").append(creativeId).append("\"><InLine>")
                .append("<AdSystem>stub-server</AdSystem><AdTitle>").append(creative.get("title").getAsString()).append("</AdTitle>")
                .append("<Impression><![CDATA[").append(track).append("impression").append(q.replace("&amp;", "&")).append("]]></Impression>")
                .append("<Creatives><Creative id=\"").append(creativeId).append("\">");
        String click = r.base() + creative.get("click").getAsString();
        if (block.get("type_sdk").getAsString().equals("tvis")) {
            long now = store.now();
            x.append("<NonLinearAds><NonLinear width=\"480\" height=\"90\" minSuggestedDuration=\"00:00:15\">")
                    .append("<StaticResource creativeType=\"image/png\"><![CDATA[").append(r.base()).append("/img/creative")
                    .append(creativeId).append(".png]]></StaticResource><NonLinearClickThrough><![CDATA[").append(click)
                    .append("]]></NonLinearClickThrough></NonLinear>").append(events(track, q, "creativeView", "close"))
                    .append("</NonLinearAds></Creative></Creatives><Extensions><Extension type=\"TVISDisplayAt\">")
                    .append(TVIS_TIME.format(Instant.ofEpochSecond(now + 5).atOffset(Epg.MSK)))
                    .append("</Extension><Extension type=\"TVISNextRequestAt\">")
                    .append(TVIS_TIME.format(Instant.ofEpochSecond(now + 300).atOffset(Epg.MSK))).append("</Extension></Extensions>");
        } else {
            x.append("<Linear><Duration>00:00:03</Duration>")
                    .append(events(track, q, "start", "firstQuartile", "midpoint", "thirdQuartile", "complete", "skip", "pause", "resume"))
                    .append("<VideoClicks><ClickThrough><![CDATA[").append(click).append("]]></ClickThrough></VideoClicks>")
                    .append("<MediaFiles><MediaFile delivery=\"progressive\" type=\"video/mp4\" width=\"160\" height=\"90\" bitrate=\"60\">")
                    .append("<![CDATA[").append(r.base()).append("/media/ad.mp4]]></MediaFile></MediaFiles></Linear></Creative></Creatives>");
        }
        return xml(x.append("</InLine></Ad></VAST>").toString());
    }

    private static String events(String track, String q, String... names) {
        StringBuilder t = new StringBuilder("<TrackingEvents>");
        for (String n : names) {
            t.append("<Tracking event=\"").append(n).append("\"><![CDATA[").append(track).append(n)
                    .append(q.replace("&amp;", "&")).append("]]></Tracking>");
        }
        return t.append("</TrackingEvents>").toString();
    }

    /** GET /vitrina/ID/events: per event a URL template whose query values the app fills in. */
    private Resp vitrinaConfig(String path, Req r) {
        long id = Api.parseLong(path.substring(9, path.length() - 7), -1);
        if (store.channel(id) == null) return null;
        JsonObject v = store.settings.getAsJsonObject("vitrina");
        JsonObject events = new JsonObject();
        for (JsonElement e : v.getAsJsonArray("events")) {
            String name = e.getAsString();
            String kind = name.equals("heartbeat_tns") ? "mediascope" : "vitrina";
            JsonArray urls = new JsonArray();
            urls.add(r.base() + "/track/" + kind + "/" + name + "?channel_id=" + id
                    + "&sid=&mode=&event_ts=&stream_ts=&content_sec=&bitrate=&error=");
            events.add(name, urls);
        }
        return Resp.json(o("result", o("tracking", o("heartbeat_period_sec", v.get("heartbeat_period_sec").getAsLong(),
                "ad_tracking_failed_sending_frequency", 60, "events", events))));
    }

    /** GET /rum/events: the RUM event templates (query keys are the app's ChannelDetailKeys). */
    private Resp rumConfig(Req r) {
        JsonObject event = new JsonObject();
        for (JsonElement e : store.settings.getAsJsonArray("rum_events")) {
            JsonArray urls = new JsonArray();
            urls.add(r.base() + "/track/rum/" + e.getAsString()
                    + "?channel_id=&epg_id=&mode=&sid=&uid=&event_ts=&stream_ts=&bitrate=&buffering_sec=&error=&error_adv=");
            event.add(e.getAsString(), urls);
        }
        return Resp.json(o("result", o("tracking", o("heartbeat_period_sec", store.settings.getAsJsonObject("vitrina")
                .get("heartbeat_period_sec").getAsLong(), "event", event))));
    }

    private String noAdsPack() {
        for (JsonElement e : store.catalog.getAsJsonArray("packs")) {
            if (e.getAsJsonObject().get("pack_type").getAsInt() == 20) return e.getAsJsonObject().get("id").getAsString();
        }
        return "";
    }

    private static Resp xml(String s) {
        return new Resp(200, "application/xml; charset=utf-8", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + s)
                .getBytes(StandardCharsets.UTF_8));
    }
}
