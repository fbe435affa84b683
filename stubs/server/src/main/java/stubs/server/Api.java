/*
 * Stand-in for the app's backend server: the v1 and v4 JSON API (client settings, playlist,
 * accounts, favourites, banner, rating, EPG, config, promo codes, mute mode, YooKassa-style payment
 * and subscriptions), the info host's tech-connect answer and a few plain pages (logos, documents,
 * the web-page channel, the payment page, the app store's page of the apps settings.json lists). Each answer is built from the request and the Store.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.imageio.ImageIO;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

final class Api {
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String NEED_LOGIN = "Требуется авторизация";

    private final Store store;
    private final Epg epg;

    Api(Store store) {
        this.store = store;
        this.epg = new Epg(store);
    }

    // ---------------------------------------------------------------- v1

    Resp v1(String name, Req r) {
        Store.Account a = store.byToken(r.token());
        switch (name) {
            case "client-settings": {
                JsonObject s = clientSettings(r, a);
                String hash = r.q("hash");
                if (hash != null && hash.equals(s.get("hashsum").getAsString())) {
                    return Resp.json(o("hash", hash, "current_time", o("time", store.now())));
                }
                return Resp.json(s);
            }
            case "playlist":
                return Resp.json(playlist(r, a));
            case "login": {
                String token = store.login(r.field("email"), r.field("password"));
                return Resp.json(token == null ? o("success", false, "message", "Неверный e-mail или пароль")
                        : o("success", true, "token", token, "message", ""));
            }
            case "register": {
                String error = store.register(r.field("email"), r.field("password"));
                if (error == null && !"1".equals(r.field("confirmRules"))) error = "Необходимо принять правила сервиса";
                if (error != null) return Resp.json(o("success", false, "message", error));
                return Resp.json(o("success", true, "token", store.login(r.field("email"), r.field("password")), "message", ""));
            }
            case "reset-password":
                return Resp.json(store.exists(r.field("email"))
                        ? o("success", true, "message", "Инструкции по смене пароля отправлены на e-mail")
                        : o("success", false, "message", "Пользователь с таким e-mail не найден"));
            case "logout":
                return Resp.json(o("success", store.logout(r.token())));
            case "favorite": {
                if (a == null) return Resp.json(401, o("success", false, "message", NEED_LOGIN));
                try {
                    int changed = store.applyFavorites(a, JsonParser.parseString(r.body).getAsJsonArray());
                    return Resp.json(o("success", true, "changed", changed));
                } catch (RuntimeException e) {
                    return Resp.json(400, o("success", false, "message", "Некорректный запрос"));
                }
            }
            case "banner":
                return Resp.json(banner(r));
            case "rating": {
                float value;
                try {
                    value = Float.parseFloat(r.field("value"));
                } catch (RuntimeException e) {
                    value = -1;
                }
                if (value < 1 || value > 5) return Resp.json(400, o("success", false, "message", "Некорректная оценка"));
                store.addRating(o("value", value, "comment", r.field("comment"), "email", r.field("email"),
                        "dvid", r.field("dvid"), "account", a == null ? null : a.email, "time", store.now()));
                return Resp.json(o("success", true, "message", "Спасибо за оценку"));
            }
            case "all":
                return Resp.json(epgAll(r));
            case "get-epg": {
                JsonObject ch = store.channel(r.qLong("id", -1));
                if (ch == null) return Resp.json(404, new JsonArray());
                ZoneOffset zone = Epg.zone(r.q("msk"), r.q("tz"));
                LocalDate today = epg.today(zone);
                JsonArray list = new JsonArray();
                int back = Math.max(1, ch.get("archive_days").getAsInt());
                for (Epg.Prog p : epg.range(ch, today.minusDays(back), today.plusDays(1), zone)) list.add(Epg.v1(p));
                return Resp.json(list);
            }
            case "get-epg-description": {
                Epg.Prog p = epg.byId(r.qLong("id", -1));
                return p == null ? Resp.json(404, o("description", "")) : Resp.json(o("description", p.description()));
            }
            default:
                return null;
        }
    }

    private JsonObject clientSettings(Req r, Store.Account a) {
        JsonObject s = store.settings.getAsJsonObject("client").deepCopy();
        String method = s.remove("payment_method").getAsString();
        s.add("payment", o("payment_method", method, "payment_method_url", paymentUrlTemplate(r)));
        s.add("region", region(defaultRegion()));
        JsonArray regions = new JsonArray();
        for (JsonElement e : store.catalog.getAsJsonArray("regions")) {
            JsonObject g = e.getAsJsonObject();
            regions.add(o("code", g.get("code").getAsLong(), "name", g.get("name").getAsString(), "channel", g.get("channel").getAsString()));
        }
        s.add("regions", regions);
        Set<Integer> paid = store.paidPacks(a);
        JsonArray packs = new JsonArray();
        for (JsonElement e : store.catalog.getAsJsonArray("packs")) {
            JsonObject p = e.getAsJsonObject();
            int id = p.get("id").getAsInt();
            packs.add(o("id", id, "android_identifier", p.get("identifier").getAsString(), "name_ru", p.get("name_ru").getAsString(),
                    "description_ru", p.get("description_ru").getAsString(), "price", p.get("price").getAsString(),
                    "duration", p.get("duration").getAsString(), "adult", p.get("adult").getAsInt(), "hidden", p.get("hidden").getAsInt(),
                    "pack_type", p.get("pack_type").getAsInt(), "paid", paid.contains(id), "channels", channelsOfPack(id)));
        }
        s.add("packs", packs);
        s.addProperty("lime_events_url", r.base() + "/rum/events");
        s.add("vpaid", o("default_page_url", r.base() + "/web/vpaid"));
        s.add("tvis_enabled_channels", channelIdsWith("tvis"));
        s.add("midroll_channels", channelIdsWith("scte35"));
        // the hash covers what the playlist depends on, not who asks (DataUtils.checkHashSum sends no token)
        s.addProperty("hashsum", Store.sha1(s.toString() + store.channels));
        s.addProperty("logged", a != null);
        if (a != null) s.addProperty("email", a.email);
        String ua = String.valueOf(r.header("User-Agent"));
        s.addProperty("hard_id", Store.sha1(ua).substring(0, 16));
        long hours = store.settings.get("security_token_hours").getAsLong();
        s.add("security", o("token", store.hmac("security|" + ua + "|" + store.now() / 86400).substring(0, 32),
                "time", store.now() + hours * 3600));
        s.add("current_time", o("time", store.now()));
        return s;
    }

    private JsonObject playlist(Req r, Store.Account a) {
        long region = parseLong(r.field("region"), 0);
        Set<Integer> paid = store.paidPacks(a);
        Set<Long> favs = store.favorites(a);
        List<JsonObject> list = store.channelsIn(region);
        list.sort(Comparator.comparingInt(c -> c.get("sort").getAsInt()));
        JsonArray channels = new JsonArray();
        Set<Integer> usedCategories = new LinkedHashSet<>();
        for (JsonObject ch : list) {
            long id = ch.get("id").getAsLong();
            int pub = store.isPublic(ch, paid);
            String key = streamKey(ch, a);
            int archive = ch.get("archive_days").getAsInt();
            boolean web = ch.has("web") && ch.get("web").getAsBoolean();
            String live = web ? "" : r.base() + "/hls/live/" + id + "/" + key + "/index.m3u8";
            for (JsonElement c : ch.getAsJsonArray("categories")) usedCategories.add(c.getAsInt());
            channels.add(o("id", id, "aspectRatio", "16/9", "pack", ch.getAsJsonArray("packs"),
                    "categories", ch.getAsJsonArray("categories"), "fav", favs.contains(id), "day_archive", archive,
                    "name_ru", ch.get("name").getAsString(), "vitrina_events_url", r.base() + "/vitrina/" + id + "/events",
                    "is_federal", ch.get("federal").getAsBoolean(), "drm_status", 0, "address", "ch" + id, "url", live,
                    "cdn", live, "href", web ? r.base() + "/web/" + id : "", "url_sound", "",
                    "url_archive", archive > 0 ? r.base() + "/hls/archive/" + id + "/" + key + "/" : "",
                    "with_archive", archive > 0, "is_foreign", false, "public", pub, "image", r.base() + "/img/ch" + id + ".png",
                    "region_code", ch.getAsJsonArray("regions").isEmpty() ? 0 : region, "promo", false,
                    "sort", ch.get("sort").getAsInt(), "tz", ch.get("tz").getAsInt(), "number", ch.get("number").getAsString(),
                    "hasEpg", epg.items(ch) != null, "fragment_duration_seconds", (int) Streams.SEGMENT_SEC));
        }
        JsonArray categories = new JsonArray();
        for (JsonElement e : store.catalog.getAsJsonArray("categories")) {
            JsonObject c = e.getAsJsonObject();
            if (usedCategories.contains(c.get("id").getAsInt()) || c.get("identifier").getAsString().equals("favorite")) categories.add(c);
        }
        JsonArray paidPacks = new JsonArray();
        paid.forEach(paidPacks::add);
        long valid = store.now() + store.settings.get("playlist_valid_hours").getAsLong() * 3600;
        return o("channels", channels, "categories", categories, "paid_packs", paidPacks, "valid", valid);
    }

    private JsonObject banner(Req r) {
        long except = parseLong(r.q("except"), 0);
        for (JsonElement e : store.settings.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            long id = b.get("id").getAsLong();
            if (id == except) continue;
            String url = b.get("url").getAsString();
            return o("info", o("id", id, "type", b.get("type").getAsInt(), "title", o("ru", b.get("title").getAsString()),
                    "description", o("ru", b.get("description").getAsString()), "image", r.base() + "/img/banner" + id + ".png",
                    "url", url.startsWith("/") ? r.base() + url : url, "show_once", b.get("show_once").getAsInt(),
                    "delay", b.get("delay").getAsInt(), "button_text", b.get("button_text").getAsString(),
                    "non_skippable", b.get("non_skippable").getAsInt(), "pack_id", b.get("pack_id").getAsInt()));
        }
        return o("success", false, "message", "Нет новых баннеров");
    }

    /** All channels of the region for yesterday to tomorrow; only a hash when the client's hash is current. */
    private JsonObject epgAll(Req r) {
        ZoneOffset zone = Epg.zone(r.q("msk"), r.q("tz"));
        long region = r.qLong("region", 0);
        LocalDate today = epg.today(zone);
        String hash = Store.sha1(region + "|" + zone + "|" + today + "|" + store.schedule + store.channels);
        if (hash.equals(r.q("hash"))) return o("hash", hash);
        JsonArray list = new JsonArray();
        for (JsonObject ch : store.channelsIn(region)) {
            for (Epg.Prog p : epg.range(ch, today.minusDays(1), today.plusDays(1), zone)) list.add(Epg.v1(p));
        }
        return o("hash", hash, "epg", list);
    }

    // ---------------------------------------------------------------- v4

    Resp v4(String name, Req r) {
        Store.Account a = store.byToken(r.token());
        switch (name) {
            case "config":
                return Resp.json(configV4(r, a));
            case "activate-promocode": {
                if (a == null) return Resp.json(o("success", false, "message", NEED_LOGIN));
                try {
                    Store.Grant g = store.activatePromo(a, r.field("promo"));
                    JsonObject p = store.pack(g.packId);
                    JsonArray active = new JsonArray();
                    active.add(o("name", p.get("name_ru").getAsString(), "active_from", g.begin, "active_to", g.end));
                    return Resp.json(o("success", true, "message", "Промокод активирован", "active_promocode", active,
                            "promo_data", o("price", 0, "duration", g.end - g.begin),
                            "pack_data", o("id", g.packId, "name_ru", p.get("name_ru").getAsString(),
                                    "image", r.base() + "/img/pack" + g.packId + ".png", "identifier", p.get("identifier").getAsString(),
                                    "price", p.get("price").getAsString()),
                            "active_from", g.begin, "active_to", g.end));
                } catch (IllegalStateException e) {
                    return Resp.json(o("success", false, "message", e.getMessage()));
                }
            }
            case "mute-mode": {
                long installTs = r.qLong("installts", 0);
                for (JsonElement e : store.settings.getAsJsonArray("mute_rules")) {
                    JsonObject rule = e.getAsJsonObject();
                    if (rule.get("installed_before").isJsonNull() || installTs < rule.get("installed_before").getAsLong()) {
                        return Resp.json(o("data", o("mute_status", rule.get("mute_status").getAsInt(),
                                "days", rule.get("days").getAsInt(), "repeat", rule.get("repeat").getAsBoolean())));
                    }
                }
                return Resp.json(o("data", o("mute_status", 0, "days", 0, "repeat", false)));
            }
            case "epg":
                return epgV4(r, a);
            case "payment":
                return payment(r, a);
            case "subscription":
                return subscription(r, a);
            default:
                return null;
        }
    }

    private JsonObject configV4(Req r, Store.Account a) {
        Set<Integer> paid = store.paidPacks(a);
        JsonArray packs = new JsonArray();
        for (JsonElement e : store.catalog.getAsJsonArray("packs")) {
            JsonObject p = e.getAsJsonObject();
            int id = p.get("id").getAsInt();
            JsonArray vod = new JsonArray();
            packs.add(o("id", id, "identifier", p.get("identifier").getAsString(), "name_ru", p.get("name_ru").getAsString(),
                    "description_ru", p.get("description_ru").getAsString(), "image", r.base() + "/img/pack" + id + ".png",
                    "duration", p.get("duration").getAsString(), "price", p.get("price").getAsString(),
                    "type", p.get("pack_type").getAsInt(), "adult", p.get("adult").getAsInt() == 1, "channels", channelsOfPack(id),
                    "vod_services", vod, "archived", false, "pack_desc", p.get("description_ru").getAsString(),
                    "paid", paid.contains(id), "promo_btn_text", "", "promo_period", 0, "promo_available", false,
                    "promo_price", null, "promo_description", "", "advantages", new JsonArray(), "short_promo_text", "",
                    "text_under_button", "", "sort", p.get("sort").getAsInt()));
        }
        JsonObject docs = new JsonObject();
        for (String k : store.settings.getAsJsonObject("docs").keySet()) docs.addProperty(k, r.base() + "/docs/" + k);
        JsonObject c = o("hashsum", "", "adult_pack_banner", store.settings.get("adult_pack_banner").getAsString(), "docs", docs,
                "payment", o("payment_method_url", paymentUrlTemplate(r)), "share_text", store.settings.get("share_text").getAsString(),
                "region", region(defaultRegion()), "packs", packs);
        c.addProperty("hashsum", Store.sha1(c.toString()));
        c.add("current_time", o("time", store.now()));
        return c;
    }

    /** GET epg?id&tz&from&limit&version&region&lang: days from..from+limit-1 around today, by day. */
    private Resp epgV4(Req r, Store.Account a) {
        JsonObject ch = store.channel(r.qLong("id", -1));
        if (ch == null) return Resp.json(404, o("epg", new JsonArray()));
        ZoneOffset zone = Epg.zone(null, r.q("tz"));
        LocalDate today = epg.today(zone);
        long from = r.qLong("from", 0), limit = Math.max(1, Math.min(14, r.qLong("limit", 1)));
        int archive = ch.get("archive_days").getAsInt();
        long now = store.now();
        JsonArray days = new JsonArray();
        for (long d = from; d < from + limit; d++) {
            LocalDate day = today.plusDays(d);
            JsonArray data = new JsonArray();
            for (Epg.Prog p : epg.range(ch, day, day, zone)) {
                boolean inArchive = archive > 0 && p.end() <= now && p.begin() >= now - archive * 86400L;
                data.add(o("id", p.epgId(), "epg_id", p.epgId(), "time_start", p.begin(), "time_stop", p.end(),
                        "title", p.title(), "sub_title", null, "description", p.description(), "rating", null,
                        "video_url", inArchive ? r.base() + "/hls/archive/" + ch.get("id").getAsLong() + "/" + streamKey(ch, a) + "/index-"
                                + p.begin() + "-" + (p.end() - p.begin()) + ".m3u8" : "",
                        "ad_category_code", p.adCategory(), "preview", null, "day_diff", d,
                        "msk_date_time_start", Instant.ofEpochSecond(p.begin()).atOffset(Epg.MSK).format(STAMP)));
            }
            String title = d == 0 ? "Сегодня" : d == -1 ? "Вчера" : d == 1 ? "Завтра" : day.format(DAY);
            days.add(o("date", day.format(DAY), "date_title", title, "data", data));
        }
        return Resp.json(o("epg", days));
    }

    /** YooKassa-style: opens an order and gives its confirmation token; the stand-in never takes the money. */
    private Resp payment(Req r, Store.Account a) {
        if (a == null) return Resp.json(o("success", false, "message", NEED_LOGIN));
        JsonObject pack = store.packByIdentifier(String.valueOf(r.field("identifier")));
        if (pack == null) return Resp.json(o("success", false, "message", "Пакет не найден"));
        int id = pack.get("id").getAsInt();
        if (store.paidPacks(a).contains(id)) return Resp.json(o("success", false, "message", "Пакет уже оплачен"));
        if (r.field("payment_token") != null) {
            return Resp.json(o("success", false, "message", "Платёж не подтверждён"));
        }
        Store.Order order = store.openOrder(a, id);
        return Resp.json(o("success", true, "message", "", "confirmation_token", order.confirmationToken(),
                "confirmation_data", r.base() + "/pay?token=" + order.confirmationToken(), "order_id", order.id()));
    }

    /** Without pack_id: the account's subscriptions; with pack_id: turns off their auto-renewal. */
    private Resp subscription(Req r, Store.Account a) {
        if (a == null) return Resp.json(o("success", false, "message", NEED_LOGIN, "data", new JsonArray()));
        String packId = r.field("pack_id");
        if (packId == null) {
            JsonArray data = new JsonArray();
            for (Store.Grant g : store.grants(a)) {
                data.add(o("pack_id", g.packId, "begin", g.begin, "end", g.end, "autopay", g.autopay,
                        "pack_identifier", store.pack(g.packId).get("identifier").getAsString()));
            }
            return Resp.json(o("success", true, "data", data));
        }
        boolean ok = store.disableAutopay(a, (int) parseLong(packId, -1));
        return Resp.json(o("success", ok, "message", ok ? "Автопродление отключено" : "Подписка не найдена"));
    }

    // ---------------------------------------------------------------- info host and pages

    /** The info host's answer: who asked, from where, through what. */
    Resp techConnect(Req r) {
        JsonObject geo = null;
        for (JsonElement e : store.catalog.getAsJsonArray("geo")) {
            if (r.remoteIp.startsWith(e.getAsJsonObject().get("prefix").getAsString())) {
                geo = e.getAsJsonObject();
                break;
            }
        }
        return Resp.json(o("REMOTE_IP", r.remoteIp, "SERVER_NAME", "stub-server " + r.host,
                "SERVER_DATETIME", Instant.ofEpochSecond(store.now()).atOffset(Epg.MSK).format(STAMP),
                "USER_AGENT", String.valueOf(r.header("User-Agent")), "ORG", geo.get("org").getAsString(),
                "REGION", geo.get("region").getAsString(), "CITY", geo.get("city").getAsString(),
                "COUNTRY", geo.get("country").getAsString(), "CDNStatus", store.settings.get("cdn_forced").getAsBoolean()));
    }

    Resp page(String path, Req r) {
        if (path.startsWith("/img/") && path.endsWith(".png")) return png(path.substring(5, path.length() - 4));
        if (path.startsWith("/docs/")) {
            JsonElement text = store.settings.getAsJsonObject("docs").get(path.substring(6));
            return text == null ? null : html(path.substring(6), text.getAsString());
        }
        if (path.equals("/web/vpaid")) return html("VPAID", "Страница показа рекламы.");
        if (path.startsWith("/web/")) {
            JsonObject ch = store.channel(parseLong(path.substring(5), -1));
            return ch == null ? null : html(ch.get("name").getAsString(), "Прямой эфир канала «" + ch.get("name").getAsString()
                    + "» на сайте. Сейчас " + Instant.ofEpochSecond(store.now()).atOffset(Epg.MSK).format(STAMP) + " (МСК).");
        }
        if (path.equals("/store/apps/details")) {
            for (JsonElement e : store.settings.getAsJsonArray("store_apps")) {
                if (e.getAsString().equals(r.q("id"))) return html(e.getAsString(), "Страница приложения в магазине.");
            }
            return null;
        }
        if (path.equals("/pay")) {
            Store.Order order = store.order(r.q("token"));
            if (order == null) return html("Оплата", "Заказ не найден.");
            return html("Оплата", "Заказ № " + order.id() + ", пакет «" + store.pack(order.packId()).get("name_ru").getAsString()
                    + "». Этот стенд не принимает оплату: заказ остаётся неоплаченным.");
        }
        return null;
    }

    // ---------------------------------------------------------------- helpers

    /** "-" for a free channel, a key for a paid channel the account holds, else "-" (refused by Streams). */
    private String streamKey(JsonObject ch, Store.Account a) {
        if (a == null || store.isPublic(ch, Set.of()) == 1 || store.isPublic(ch, store.paidPacks(a)) == 0) return "-";
        return store.streamKey(ch.get("id").getAsLong(), a.email);
    }

    private String paymentUrlTemplate(Req r) {
        return r.base() + "/pay?token={confirmation_token}&pack={pack_name}&back={deep_link}";
    }

    private long defaultRegion() {
        return store.catalog.get("default_region").getAsLong();
    }

    private JsonObject region(long code) {
        for (JsonElement e : store.catalog.getAsJsonArray("regions")) {
            JsonObject g = e.getAsJsonObject();
            if (g.get("code").getAsLong() == code) {
                return o("id", code, "name", g.get("name").getAsString(), "code", code, "region_iso3166_2", g.get("iso").getAsString());
            }
        }
        return o("id", 0, "name", "Не определено", "code", 0, "region_iso3166_2", "");
    }

    private JsonArray channelsOfPack(int packId) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : store.channels) {
            if (e.getAsJsonObject().getAsJsonArray("packs").contains(new JsonPrimitive(packId))) ids.add(e.getAsJsonObject().get("id"));
        }
        return ids;
    }

    private JsonArray channelIdsWith(String flag) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : store.channels) {
            JsonObject c = e.getAsJsonObject();
            if (c.has(flag) && c.get(flag).getAsBoolean()) ids.add(c.get("id"));
        }
        return ids;
    }

    private static Resp html(String title, String text) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
        return new Resp(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    /** A plain placeholder image: one solid colour chosen from the name. */
    static Resp png(String name) {
        System.setProperty("java.awt.headless", "true");
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.8f));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new Resp(200, "image/png", out.toByteArray());
    }

    static long parseLong(String s, long dflt) {
        try {
            return Long.parseLong(s.trim());
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    /** A JSON object from key, value pairs (strings, numbers, booleans, JSON elements, null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v == null) o.add(k, JsonNull.INSTANCE);
            else if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v.toString());
        }
        return o;
    }
}
