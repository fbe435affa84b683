package stubs.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Clock;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.net.ssl.HttpsURLConnection;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class StubServerTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws IOException {
        server = StubServer.start(0);
        server.trustInThisJvm();
    }

    @AfterClass
    public static void stop() {
        server.close();
    }

    @Test
    public void accountsCheckPasswordsAndTokens() throws IOException {
        assertTrue(json(post("/api/v1/register", "email=anna@example.com&password=secret7&confirmRules=1", null)).get("success").getAsBoolean());
        JsonObject twice = json(post("/api/v1/register", "email=Anna@example.com&password=other77&confirmRules=1", null));
        assertFalse(twice.get("success").getAsBoolean());
        assertFalse(json(post("/api/v1/login", "email=anna@example.com&password=secret8", null)).get("success").getAsBoolean());
        String token = login("anna@example.com", "secret7");
        JsonObject settings = json(get("/api/v1/client-settings", token));
        assertEquals("anna@example.com", settings.get("email").getAsString());
        assertTrue(json(get("/api/v1/logout", token)).get("success").getAsBoolean());
        assertFalse(json(get("/api/v1/client-settings", token)).get("logged").getAsBoolean());
    }

    @Test
    public void playlistFollowsRegionAndPaidPacks() throws IOException {
        server.state().register("paid@example.com", "secret7");
        String token = login("paid@example.com", "secret7");
        JsonObject moscow = playlist("77", token);
        assertTrue(ids(moscow).contains(7L) && !ids(moscow).contains(8L));
        assertTrue(ids(playlist("16", null)).contains(8L));
        JsonObject movies = channel(moscow, 4);
        assertEquals(0, movies.get("public").getAsInt());
        assertEquals(403, status(movies.get("url").getAsString()));

        server.state().grantPack("paid@example.com", 2, Instant.now().getEpochSecond() + 3600, true);
        JsonObject after = playlist("77", token);
        assertEquals(1, channel(after, 4).get("public").getAsInt());
        assertEquals(0, channel(after, 5).get("public").getAsInt());
        assertEquals("[2]", after.get("paid_packs").toString());
        assertEquals(200, status(channel(after, 4).get("url").getAsString()));
        assertEquals(403, status(channel(after, 4).get("url").getAsString().replaceAll("/4/[^/]+/", "/4/-/")));
    }

    @Test
    public void promoCodeWorksOncePerAccount() throws IOException {
        server.state().register("promo@example.com", "secret7");
        String token = login("promo@example.com", "secret7");
        assertFalse(json(post("/api/v4/activate-promocode", "promo=SPORT30", token)).get("success").getAsBoolean());
        server.state().addPromoCode("SPORT30", 3, 30, Instant.now().getEpochSecond() + 86400);
        JsonObject ok = json(post("/api/v4/activate-promocode", "promo=sport30", token));
        assertTrue(ok.get("success").getAsBoolean());
        long activeTo = ok.getAsJsonArray("active_promocode").get(0).getAsJsonObject().get("active_to").getAsLong();
        assertTrue(activeTo > Instant.now().getEpochSecond() + 29 * 86400);
        assertFalse(json(post("/api/v4/activate-promocode", "promo=SPORT30", token)).get("success").getAsBoolean());
        boolean sportPaid = false;
        for (JsonElement p : json(get("/api/v4/config", token)).getAsJsonArray("packs")) {
            if (p.getAsJsonObject().get("identifier").getAsString().equals("tv.pack.sport")) sportPaid = p.getAsJsonObject().get("paid").getAsBoolean();
        }
        assertTrue(sportPaid);
    }

    @Test
    public void favouritesAreKeptPerAccount() throws IOException {
        String token = login("demo@example.com", "demo1234");
        assertEquals(3, json(post("/api/v1/favorite", "[{\"act\":\"add\",\"id\":1},{\"act\":\"add\",\"id\":3},"
                + "{\"act\":\"remove\",\"id\":2},{\"act\":\"add\",\"id\":999}]", token)).get("changed").getAsInt());
        assertTrue(json(post("/api/v1/favorite", "[{\"act\":\"remove\",\"id\":3}]", token)).get("success").getAsBoolean());
        JsonObject list = playlist("77", token);
        assertTrue(channel(list, 1).get("fav").getAsBoolean());
        assertFalse(channel(list, 2).get("fav").getAsBoolean() || channel(list, 3).get("fav").getAsBoolean());
        assertFalse(channel(playlist("77", null), 1).get("fav").getAsBoolean());
    }

    @Test
    public void liveWindowSlidesAndCarriesCues() throws IOException {
        long t0 = 1_700_000_000L - 1_700_000_000L % 300 + 286;          // 14 s before a break
        server.state().setClock(Clock.fixed(Instant.ofEpochSecond(t0), ZoneOffset.UTC));
        String before = text(get("/hls/live/1/-/index.m3u8", null));
        server.state().setClock(Clock.fixed(Instant.ofEpochSecond(t0 + 20), ZoneOffset.UTC));
        String after = text(get("/hls/live/1/-/index.m3u8", null));
        String other = text(get("/hls/live/2/-/index.m3u8", null));
        server.state().setClock(Clock.systemUTC());
        assertEquals(t0 / 2 - 5, seq(before));
        assertEquals(t0 / 2 + 5, seq(after));
        assertTrue(after.contains("#EXT-X-CUE-OUT:30") && !other.contains("SCTE35-OUT"));
        String cue = before.substring(before.indexOf("SCTE35-OUT=") + 11).trim();
        byte[] section = Base64.getDecoder().decode(cue);
        assertEquals(0xFC, section[0] & 0xFF);
        assertEquals(0, Streams.crc32Mpeg(section));                     // CRC over the section and its CRC
    }

    @Test
    public void epgNowDependsOnTimeAndZone() throws IOException {
        long day = 1_700_006_400L - 1_700_006_400L % 86400 + 86400;      // a UTC midnight
        server.state().setClock(Clock.fixed(Instant.ofEpochSecond(day + 4 * 3600), ZoneOffset.UTC));   // 07:00 MSK
        String morning = now("msk=1&tz=3", day + 4 * 3600);
        String farEast = now("msk=0&tz=10", day + 4 * 3600);                                           // 14:00 there
        server.state().setClock(Clock.fixed(Instant.ofEpochSecond(day + 16 * 3600), ZoneOffset.UTC));  // 19:00 MSK
        String evening = now("msk=1&tz=3", day + 16 * 3600);
        server.state().setClock(Clock.systemUTC());
        assertEquals("Доброе утро", morning);
        assertEquals("Сериал «Дом у реки»", farEast);
        assertEquals("Поле чудес", evening);
    }

    // ---- helpers

    /** The title of channel 1's programme at time t, as get-epg gives it for the zone. */
    private static String now(String zone, long t) throws IOException {
        for (JsonElement e : JsonParser.parseString(text(get("/api/v1/get-epg?id=1&region=77&" + zone, null))).getAsJsonArray()) {
            JsonObject p = e.getAsJsonObject();
            if (p.get("begin").getAsLong() <= t && t < p.get("end").getAsLong()) return p.get("title").getAsString();
        }
        return null;
    }

    private static long seq(String m3u8) {
        return Long.parseLong(m3u8.split("#EXT-X-MEDIA-SEQUENCE:")[1].split("\n")[0]);
    }

    private static String login(String email, String password) throws IOException {
        return json(post("/api/v1/login", "email=" + email + "&password=" + password, null)).get("token").getAsString();
    }

    private static JsonObject playlist(String region, String token) throws IOException {
        return json(post("/api/v1/playlist", "subs_packs=[]&y_subs_packs=[]&msk=1&tz=3&region=" + region, token));
    }

    private static List<Long> ids(JsonObject playlist) {
        List<Long> ids = new ArrayList<>();
        for (JsonElement c : playlist.getAsJsonArray("channels")) ids.add(c.getAsJsonObject().get("id").getAsLong());
        return ids;
    }

    private static JsonObject channel(JsonObject playlist, long id) {
        for (JsonElement c : playlist.getAsJsonArray("channels")) {
            if (c.getAsJsonObject().get("id").getAsLong() == id) return c.getAsJsonObject();
        }
        throw new AssertionError("no channel " + id);
    }

    private static HttpsURLConnection get(String path, String token) throws IOException {
        HttpsURLConnection c = (HttpsURLConnection) new URL(server.url(path)).openConnection();
        if (token != null) c.setRequestProperty("X-Token", token);
        return c;
    }

    private static HttpsURLConnection post(String path, String body, String token) throws IOException {
        HttpsURLConnection c = get(path, token);
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", body.startsWith("[") ? "application/json" : "application/x-www-form-urlencoded");
        try (OutputStream o = c.getOutputStream()) {
            o.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return c;
    }

    private static int status(String url) throws IOException {
        return ((HttpsURLConnection) new URL(url).openConnection()).getResponseCode();
    }

    private static String text(HttpsURLConnection c) throws IOException {
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonObject json(HttpsURLConnection c) throws IOException {
        return JsonParser.parseString(text(c)).getAsJsonObject();
    }
}
