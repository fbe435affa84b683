/*
 * Stand-in for the app's backend server: EPG programmes made from schedule.json (a daily list of
 * local start times per schedule) over the current time and the viewer's time zone.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;

/** Programmes of a channel by day; ids encode channel, local day and schedule item. */
final class Epg {
    static final ZoneOffset MSK = ZoneOffset.ofHours(3);

    /** One programme; begin and end in Unix seconds. */
    record Prog(long epgId, long channelId, long begin, long end, JsonObject item, LocalDate day) {
        String title() {
            return item.get("title").getAsString();
        }

        String description() {
            return item.get("description").getAsString();
        }

        String adCategory() {
            return item.has("ad") ? item.get("ad").getAsString() : "";
        }
    }

    private final Store store;

    Epg(Store store) {
        this.store = store;
    }

    /** The zone of the viewer: Moscow when msk=1, else the tz offset in hours (Moscow if absent). */
    static ZoneOffset zone(String msk, String tz) {
        if ("1".equals(msk) || tz == null) return MSK;
        try {
            return ZoneOffset.ofHours(Math.max(-12, Math.min(14, Integer.parseInt(tz.trim()))));
        } catch (NumberFormatException e) {
            return MSK;
        }
    }

    LocalDate today(ZoneOffset zone) {
        return Instant.ofEpochSecond(store.now()).atOffset(zone).toLocalDate();
    }

    JsonArray items(JsonObject ch) {
        if (!ch.has("schedule") || ch.get("schedule").isJsonNull()) return null;
        return store.schedule.getAsJsonArray(ch.get("schedule").getAsString());
    }

    /** The programmes of a channel on the local days from..to (inclusive), in time order. */
    List<Prog> range(JsonObject ch, LocalDate from, LocalDate to, ZoneOffset zone) {
        List<Prog> out = new ArrayList<>();
        JsonArray items = items(ch);
        if (items == null) return out;
        long chId = ch.get("id").getAsLong();
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            for (int i = 0; i < items.size(); i++) {
                long begin = startOf(items, i, d, zone);
                long end = i + 1 < items.size() ? startOf(items, i + 1, d, zone) : startOf(items, 0, d.plusDays(1), zone);
                out.add(new Prog(epgId(chId, d, i), chId, begin, end, items.get(i).getAsJsonObject(), d));
            }
        }
        return out;
    }

    /** The programme with this id, found from the id alone (channel, local day, item). */
    Prog byId(long epgId) {
        JsonObject ch = store.channel(epgId % 1000);
        JsonArray items = ch == null ? null : items(ch);
        int i = (int) (epgId / 1000 % 100);
        if (items == null || i >= items.size()) return null;
        return new Prog(epgId, epgId % 1000, 0, 0, items.get(i).getAsJsonObject(), LocalDate.ofEpochDay(epgId / 100_000));
    }

    /** The v1 item the app's tv.alnera.epg parser reads. */
    static JsonObject v1(Prog p) {
        JsonObject o = new JsonObject();
        o.addProperty("epgid", p.epgId());
        o.addProperty("ch", p.channelId());
        o.addProperty("title", p.title());
        o.addProperty("begin", p.begin());
        o.addProperty("end", p.end());
        o.addProperty("ad_category_code", p.adCategory());
        return o;
    }

    private static long startOf(JsonArray items, int i, LocalDate d, ZoneOffset zone) {
        LocalTime t = LocalTime.parse(items.get(i).getAsJsonObject().get("at").getAsString());
        return d.atTime(t).toEpochSecond(zone);
    }

    private static long epgId(long channelId, LocalDate d, int item) {
        return (d.toEpochDay() * 100 + item) * 1000 + channelId;
    }
}
