/*
 * Stand-in for the app's backend server: HLS live and archive playlists over a few short MPEG-TS
 * segments shipped in media/ (made once with ffmpeg), the live window sliding with the clock and
 * one channel's live playlist carrying SCTE-35 ad-break cues; and the ad video file for VAST.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.Base64;

import stubs.server.StubServer.Req;
import stubs.server.StubServer.Resp;

final class Streams {
    static final double SEGMENT_SEC = 2.0;
    private static final long SEGMENT_MS = 2000;
    private static final int WINDOW = 5;
    private static final String M3U8 = "application/vnd.apple.mpegurl";

    private final Store store;
    private final byte[][] segments = {media("seg0.ts"), media("seg1.ts"), media("seg2.ts")};
    private final byte[] adVideo = media("ad.mp4");

    Streams(Store store) {
        this.store = store;
    }

    /** /hls/live/ID/KEY/index.m3u8, /hls/archive/ID/KEY/index-BEGIN-DUR.m3u8, /hls/seg/N.ts, /media/ad.mp4 */
    Resp serve(String path, Req r) {
        String[] p = path.substring(1).split("/");
        if (path.equals("/media/ad.mp4")) return new Resp(200, "video/mp4", adVideo);
        if (p.length == 3 && p[1].equals("seg") && p[2].endsWith(".ts")) {
            long n = Api.parseLong(p[2].substring(0, p[2].length() - 3), -1);
            return n < 0 ? null : new Resp(200, "video/mp2t", segments[(int) (n % segments.length)]);
        }
        if (p.length != 5) return null;
        JsonObject ch = store.channel(Api.parseLong(p[2], -1));
        if (ch == null) return null;
        if (!store.mayWatch(ch, p[3].equals("-") ? null : p[3])) return Resp.text(403, "channel not in the account's packs");
        if (p[1].equals("live") && p[4].equals("index.m3u8")) return new Resp(200, M3U8, live(ch, r).getBytes(StandardCharsets.UTF_8));
        if (p[1].equals("archive") && p[4].matches("index-\\d+-\\d+\\.m3u8")) {
            String[] bd = p[4].substring(6, p[4].length() - 5).split("-");
            String body = archive(ch, Long.parseLong(bd[0]), Long.parseLong(bd[1]), r);
            return body == null ? Resp.text(404, "not in the archive") : new Resp(200, M3U8, body.getBytes(StandardCharsets.UTF_8));
        }
        return null;
    }

    /** The last WINDOW whole segments before now; segment N covers [N*2 s, N*2 s + 2 s) of Unix time. */
    String live(JsonObject ch, Req r) {
        long last = store.nowMillis() / SEGMENT_MS - 1;
        long first = last - WINDOW + 1;
        StringBuilder m = header(first, first / segments.length);
        long every = 0, len = 0, cueAt = -1, nextCue = -1;
        if (ch.has("scte35") && ch.get("scte35").getAsBoolean()) {
            JsonObject s = store.settings.getAsJsonObject("scte35");
            every = s.get("every_sec").getAsLong();
            len = s.get("break_sec").getAsLong();
            long b = last * SEGMENT_MS / 1000 / every * every;
            if (b + len > first * SEGMENT_MS / 1000) cueAt = b;
            // announce the next break up to half a minute ahead
            if (b + every < (last + 1) * SEGMENT_MS / 1000 + 30) nextCue = b + every;
            if (cueAt >= 0 && cueAt * 1000 < first * SEGMENT_MS) m.append(dateRange(cueAt, len, ch));
        }
        for (long seq = first; seq <= last; seq++) {
            long t = seq * SEGMENT_MS / 1000;
            if (cueAt >= 0 && t == cueAt) m.append(dateRange(cueAt, len, ch)).append("#EXT-X-CUE-OUT:").append(len).append('\n');
            if (cueAt >= 0 && t == cueAt + len) m.append("#EXT-X-CUE-IN\n");
            segment(m, seq, seq != first, seq * SEGMENT_MS, r);
        }
        if (nextCue >= 0) m.append(dateRange(nextCue, len, ch));
        return m.toString();
    }

    /** A whole programme from the archive, or null when it is not there (yet or any more). */
    String archive(JsonObject ch, long begin, long duration, Req r) {
        long now = store.now();
        int days = ch.get("archive_days").getAsInt();
        if (days <= 0 || duration <= 0 || duration > 6 * 3600 || begin < now - days * 86400L || begin + duration > now) return null;
        StringBuilder m = header(0, 0).append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        long n = (long) Math.ceil(duration / SEGMENT_SEC);
        for (long i = 0; i < n; i++) {
            segment(m, begin / 2 + i, i > 0, begin * 1000 + i * SEGMENT_MS, r);
        }
        return m.append("#EXT-X-ENDLIST\n").toString();
    }

    private StringBuilder header(long mediaSequence, long discontinuitySequence) {
        return new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:").append((int) SEGMENT_SEC)
                .append("\n#EXT-X-MEDIA-SEQUENCE:").append(mediaSequence)
                .append("\n#EXT-X-DISCONTINUITY-SEQUENCE:").append(discontinuitySequence).append('\n');
    }

    /** Segment seq plays media file seq % 3; their timestamps restart with each cycle, hence the discontinuity. */
    private void segment(StringBuilder m, long seq, boolean mayBreak, long dateMs, Req r) {
        if (mayBreak && seq % segments.length == 0) m.append("#EXT-X-DISCONTINUITY\n");
        m.append("#EXT-X-PROGRAM-DATE-TIME:").append(Instant.ofEpochMilli(dateMs)).append('\n')
                .append("#EXTINF:").append(String.format(java.util.Locale.ROOT, "%.3f", SEGMENT_SEC)).append(",\n")
                .append(r.base()).append("/hls/seg/").append(seq).append(".ts\n");
    }

    /** An EXT-X-DATERANGE for a break: base64 splice_info_section as SCTE35-OUT, as the app's CueFinder reads it. */
    private String dateRange(long startSec, long lenSec, JsonObject ch) {
        int upid = ch.get("federal").getAsBoolean() ? 3 : 1;
        byte[] scte = spliceInsert(startSec, startSec * 90_000L, lenSec, upid);
        return "#EXT-X-DATERANGE:ID=\"splice-" + startSec + "\",START-DATE=\"" + Instant.ofEpochSecond(startSec)
                + "\",PLANNED-DURATION=" + lenSec + ".000,SCTE35-OUT=" + Base64.getEncoder().encodeToString(scte) + "\n";
    }

    /** SCTE 35 splice_info_section with one splice_insert (out of network, timed, with break duration). */
    static byte[] spliceInsert(long eventId, long pts, long durationSec, int uniqueProgramId) {
        Bits cmd = new Bits();
        cmd.put(eventId & 0xFFFFFFFFL, 32).put(0, 1).put(0x7F, 7);           // event id, not cancelled
        cmd.put(1, 1).put(1, 1).put(1, 1).put(0, 1).put(0xF, 4);             // out of network, program, duration, not immediate
        cmd.put(1, 1).put(0x3F, 6).put(pts & 0x1FFFFFFFFL, 33);               // splice_time
        cmd.put(1, 1).put(0x3F, 6).put(durationSec * 90_000L, 33);             // break_duration, auto return
        cmd.put(uniqueProgramId, 16).put(0, 8).put(0, 8);                      // unique_program_id, avail_num, avails_expected
        byte[] c = cmd.bytes();
        Bits s = new Bits();
        s.put(0xFC, 8).put(0, 1).put(0, 1).put(3, 2).put(17 + c.length, 12);   // table id, section length
        s.put(0, 8).put(0, 1).put(0, 6).put(0, 33).put(0, 8).put(0xFFF, 12);  // protocol, no encryption, pts_adjustment, cw, tier
        s.put(c.length, 12).put(5, 8);                                         // splice_command_length, splice_insert
        for (byte b : c) s.put(b & 0xFF, 8);
        s.put(0, 16);                                                          // no descriptors
        byte[] body = s.bytes();
        return new Bits().putBytes(body).put(crc32Mpeg(body), 32).bytes();
    }

    static long crc32Mpeg(byte[] data) {
        int crc = 0xFFFFFFFF;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 24;
            for (int i = 0; i < 8; i++) crc = crc < 0 ? (crc << 1) ^ 0x04C11DB7 : crc << 1;
        }
        return crc & 0xFFFFFFFFL;
    }

    /** A most-significant-bit-first bit writer. */
    private static final class Bits {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();
        private int acc, n;

        Bits put(long value, int bits) {
            for (int i = bits - 1; i >= 0; i--) {
                acc = (acc << 1) | (int) ((value >>> i) & 1);
                if (++n == 8) {
                    out.write(acc);
                    acc = 0;
                    n = 0;
                }
            }
            return this;
        }

        Bits putBytes(byte[] b) {
            for (byte x : b) put(x & 0xFF, 8);
            return this;
        }

        byte[] bytes() {
            return out.toByteArray();
        }
    }

    private static byte[] media(String name) {
        try (InputStream in = Streams.class.getResourceAsStream("media/" + name)) {
            if (in == null) throw new IOException("missing media file " + name);
            return in.readAllBytes();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
