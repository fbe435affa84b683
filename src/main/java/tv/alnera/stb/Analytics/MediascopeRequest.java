/*
 * Builds tracking hits over HTTP for the channel being played and sends them. Each hit goes either
 * to a monitoring host, which receives app and device settings, or to an external audience
 * counter, which receives per-channel codes. A caller first sets state through setVcid, setEvtp
 * and setIsShow, then calls request; request asks generateRequest for a URL built from that state
 * and sends it asynchronously. Each URL is a run of key:value pairs separated by colons and framed
 * by double asterisks, and a null URL means no hit is sent.
 */
package tv.alnera.stb.Analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.provider.Settings;

import java.io.IOException;
import java.util.ArrayList;
import java.util.TimeZone;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.HttpsConnects.HttpHeader;
import tv.alnera.stb.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.R;
import tv.alnera.stb.utils.NetworkUtil;

public class MediascopeRequest {

    private final static String LOG_TAG = "lhd_monitrequest";

    Context context;
    /**
     * Gates only the counter branch of generateRequest; setVcid sets it true for a mapped id and
     * false for any other.
     */
    private boolean needToSendMediascope = true;
    private String catid;
    private String vcver;
    private String accountName;
    private String tmsec;
    private String vcid;
    private String evtp;
    private boolean isShow;
    /**
     * Raw channel id as text, kept apart from vcid, which setVcid may replace with a
     * counter-specific code; the monitoring URL uses this one.
     */
    private String ourVcid;

    public MediascopeRequest(Context context) {
        this.context = context;
    }

    /**
     * Stores the flag as text for the evtp pair: true gives "1", false gives "0".
     */
    public void setEvtp(boolean isFirstTry){
        evtp = Integer.toString((isFirstTry) ? 1 : 0);
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * Maps the channel id to the counter's codes; each of the seven listed ids fills vcid,
     * accountName, tmsec, catid and vcver together, and ourVcid is always set first from the raw
     * id.
     */
    public void setVcid(long vcid) {
        this.ourVcid = String.valueOf(vcid);
        needToSendMediascope = true;
        switch ((int)vcid){
            case 109:
                this.vcid = "12426";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                this.catid = "35";
                this.vcver = "0";
                break;
            case 130:
                this.vcid = "12388";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                this.catid = "35";
                this.vcver = "0";
                break;
            case 168:
                this.vcid = "12428";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                this.catid = "35";
                this.vcver = "0";
                break;
            case 136:
                this.vcid = "12425";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                this.catid = "35";
                this.vcver = "0";
                break;
            case 10184:
                this.vcid = "12730";
                accountName = "tnt_tv";
                tmsec = "tnt_tnt-hb30-infolink";
                this.catid = "35";
                this.vcver = "0";
                break;
            case 157:
                this.vcid = "1";
                accountName = "match_tv";
                tmsec = "matchtv_match-hb30-infolink";
                this.catid = "35";
                this.vcver = "0";
                break;
            case 105:
                this.vcid = "671";
                accountName = "1tv_tv";
                tmsec = "1tv_tv-hb30-lime";
                this.catid = "67";
                this.vcver = "0";
                break;
            default:
                this.vcid = Long.toString(vcid);
                // An unmapped id turns off Mediascope hits until a mapped id is set again.
                needToSendMediascope = false;
        }
    }

    // Returns null when the channel is not counted by Mediascope
    private String generateRequest(boolean needSendToMonit, long fts, long vts, ArrayList<String[]> monitSettings){
        final String HTTP_queryBegin = "http://";
        StringBuilder HTTP_queryBuilder = new StringBuilder();
        HTTP_queryBuilder.append(HTTP_queryBegin);
        // Monitoring branch; it builds a URL whatever needToSendMediascope holds, so these hits go
        // out for unmapped channels too.
        if (needSendToMonit) {
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
            HTTP_queryBuilder.append("monit.example/V13a**");
            // Timing pairs go in only for a show hit; otherwise the URL moves straight on to the
            // caller's settings pairs.
            if (isShow) {
                HTTP_queryBuilder.append("fts:");
                HTTP_queryBuilder.append(fts);
                HTTP_queryBuilder.append(":");
                HTTP_queryBuilder.append("vts:");
                HTTP_queryBuilder.append(vts);
                HTTP_queryBuilder.append(":");
                HTTP_queryBuilder.append("evtp:");
                HTTP_queryBuilder.append(evtp);
                HTTP_queryBuilder.append(":");
            }
            // Each entry adds its element 0 as key and element 1 as value, so every array needs at
            // least two elements; a null list adds nothing.
            if(monitSettings != null) {
                for (int i = 0; i < monitSettings.size(); i++) {
                    HTTP_queryBuilder.append(monitSettings.get(i)[0]);
                    HTTP_queryBuilder.append(":");
                    HTTP_queryBuilder.append(monitSettings.get(i)[1]);
                    HTTP_queryBuilder.append(":");
                }
            }
            HTTP_queryBuilder.append("vcid:");
            HTTP_queryBuilder.append(ourVcid);
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("advid:");
            HTTP_queryBuilder.append(TechData.getInstance().getAdvertisingID());
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("reg:");
            HTTP_queryBuilder.append(SharedPrefManager.getInstance(context).isLoggedIn());
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("tz:");
            // Offset in milliseconds, including daylight time at this moment, divided to whole
            // hours with truncation: 10800000 gives 3, and a zone at five and a half hours
            // (19800000) gives 5.
            HTTP_queryBuilder.append(TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 3600000);
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("player:");
            HTTP_queryBuilder.append(sharedPreferences.getString(context.getString(R.string.pref_key_player), "exo"));
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("quality:");
            // Stored quality with a 0 appended when the stability option is on, so "2" becomes
            // "20"; with no stored values the pair reads "2".
            HTTP_queryBuilder.append(sharedPreferences.getString(context.getString(R.string.pref_key_quality), "2") +
                    ((sharedPreferences.getBoolean(context.getString(R.string.pref_key_stability), false)) ? "0" : ""));
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("region:");
            HTTP_queryBuilder.append(sharedPreferences.getString(context.getString(R.string.pref_key_regional), "null"));
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("net:");
            HTTP_queryBuilder.append(NetworkUtil.getConnectivityStatusString(context));
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("host:");
            HTTP_queryBuilder.append(TechData.getInstance().getNameServer());
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("app:");
            HTTP_queryBuilder.append("tv.alnera.stb");
            HTTP_queryBuilder.append("**");
        }
        else {
            // The counter branch runs only for a channel that setVcid mapped; request treats the
            // null as "send nothing".
            if(!needToSendMediascope)
                return null;
            HTTP_queryBuilder.append("www.tns-counter.ru/V13a**");
            HTTP_queryBuilder.append("catid:");
            HTTP_queryBuilder.append(this.catid);
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("vcid:");
            HTTP_queryBuilder.append(this.vcid);
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("vcver:");
            HTTP_queryBuilder.append(this.vcver);
            HTTP_queryBuilder.append(":");


            HTTP_queryBuilder.append("fts:");
            HTTP_queryBuilder.append(fts);
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("vts:");
            HTTP_queryBuilder.append(vts);
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("evtp:");
            HTTP_queryBuilder.append(this.evtp);
            HTTP_queryBuilder.append(":");
            // Fixed device-type and app values; after the closing double asterisks the counter URL
            // ends with the account and tmsec path segments.
            HTTP_queryBuilder.append("dvtp:");
            HTTP_queryBuilder.append("3");
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("adid:");
            // Reads the device's Android ID through the application-wide context rather than the
            // context held in the field.
            HTTP_queryBuilder.append(Settings.Secure.getString(AppContext.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("advid:");
            HTTP_queryBuilder.append(TechData.getInstance().getAdvertisingID());
            HTTP_queryBuilder.append(":");
            HTTP_queryBuilder.append("app:");
            HTTP_queryBuilder.append("com.infolink.limeiptv");
            HTTP_queryBuilder.append("**");
            HTTP_queryBuilder.append(accountName);
            HTTP_queryBuilder.append("/ru/UTF-8/");
            HTTP_queryBuilder.append("tmsec=");
            HTTP_queryBuilder.append(tmsec);
            HTTP_queryBuilder.append("/");
        }
        return HTTP_queryBuilder.toString();
    }

    /**
     * Sends one hit: needSendToMonit picks the branch, fts and vts are written into the URL as
     * given, and monitSettings only matters for the monitoring branch.
     */
    public void request(boolean needSendToMonit, long fts, long vts, ArrayList<String[]> monitSettings){
        String requestStr = generateRequest(needSendToMonit, fts, vts, monitSettings);
        if(requestStr != null){
            Request.Builder builder;
            // Only the monitoring hit carries the app's own User-Agent; both builders force the
            // network, so a cached response never stands in for a hit.
            if (needSendToMonit)
                builder = new Request.Builder().url(requestStr)
                        .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                        .cacheControl(CacheControl.FORCE_NETWORK);
            else
                builder = new Request.Builder().url(requestStr).cacheControl(CacheControl.FORCE_NETWORK);
            // enqueue returns at once and the callbacks run on OkHttp's threads; failures are
            // ignored, so a lost hit is not retried.
            OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Closing the response releases the connection back to the pool; the body
                    // itself is never read.
                    response.close();
                }
            });
        }
    }
}
