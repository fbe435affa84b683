/*
 * Builds a plain-text diagnostic report and sends it one of two ways. The report covers app
 * version, device, device id, installer, selected preferences, active subscriptions, network type
 * and server-side tech data. A rating of 0 opens an email chooser with the report as the body. Any
 * other rating posts the report, rating and email as a form to the rating endpoint. The static
 * deviceID is written by sendReport and read by sendRatingMessage, so the rating request depends
 * on sendReport running first.
 */
package tv.alnera.stb.HttpsConnects;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import java.util.TimeZone;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Data.TechData;
import tv.alnera.stb.Preferences.SharedPrefManager;
import tv.alnera.stb.R;

public class SendReport{
    private static final String LOG_TAG = "lhd_sendreport";

    /**
     * Overwritten at the start of every sendReport call and read later in sendRatingMessage.
     */
    private static String deviceID;
    /**
     * The rating value selects the mode. Exactly 0 means an email report. Any other value,
     * including a negative one, goes to the rating endpoint. A negative rating still uses "\n"
     * separators, because only ratings above 0 switch to "<br>".
     */
    public static void sendReport(SharedPreferences preferences, Context context, String screen, String errorMessage, String email, float rating) {
        String type = getNetworkClass(context);
        // Reports posted with a positive rating use HTML line breaks; email bodies use newlines.
        String end_line = rating > 0.0 ? "<br>" : "\n";
        deviceID = new HttpHeader().getDeviceId(context);
        String ret = context.getString(R.string.debug_info) + ":" + end_line
                        + context.getString(R.string.app_version_title) + ":" + " " + "1.12.23" + " (" + 290 + ")" + end_line
                        + context.getString(R.string.build_device) + ": " + Build.BRAND + " " + Build.MODEL + " (" + context.getString(R.string.build_version_android) + ": " + Build.VERSION.RELEASE + ")" + end_line
                        + context.getString(R.string.id_device) +":"+ " " + deviceID + end_line
                        + context.getString(R.string.id_instance_app) +":"+ " " + "tv.alnera.stb";

        try{
            // If the package lookup returns null, the line reads "inst: null". If the lookup
            // throws, the line reads "inst: exc".
            final String installerPackageName = context.getPackageManager().getInstallerPackageName("tv.alnera.stb");
            ret += end_line + "inst: " + installerPackageName;
        }catch (Exception e){
            ret += end_line + "inst: exc";
        }

        // Email reports carry the error reason, when present, and the screen name. Rating reports
        // carry the rating cast to int, so 4.5 prints as 4.
        if (rating == 0) {
            if (errorMessage != null) {
                ret += end_line
                        + context.getString(R.string.error_reason) + ":"+" " + errorMessage;
            }
            ret += end_line + context.getString(R.string.send_screen)+ ":" + " " + screen;
        }
        else {
            ret += end_line + context.getString(R.string.rate_value) + ":" + " " + (int) rating;
        }

        // The last channel is read from the default preferences and defaults to "0". The lines
        // after it read from the preferences argument instead.
        ret += end_line + "CH: " + PreferenceManager.getDefaultSharedPreferences(context).getString("last_channel", "0");

        // The stored flag is negated, so "is_local_foreign_player_disabled" = true prints
        // "foreign-mode: false".
        ret += end_line + "foreign-mode: " + !preferences.getBoolean("is_local_foreign_player_disabled",false);

        ret += end_line + "stable-mode: " + preferences.getBoolean(context.getString(R.string.pref_key_stability),false);

        // The flag and the minutes value are printed together, for example "true; 30". An unset
        // value prints -1; an unset tz offset prints -1000.
        ret += end_line + "sleep-mode: " + preferences.getBoolean(context.getString(R.string.sleep_time_usage),false) + "; "+ preferences.getInt(context.getString(R.string.sleep_time_value),-1);
        ret += end_line + "tz: " + preferences.getInt("tz_offset",-1000);
        // For each subscribed SKU, every pack is scanned and the names of matching packs are
        // appended. Any exception inside this block drops the whole "subs:" line rather than
        // aborting the report.
        try{
            StringBuilder subsSKU = new StringBuilder();
            if(PacksSubs.getInstance().getSubsPack() != null && PacksSubs.getInstance().getSubsPack().size() > 0){
                for (String sku : PacksSubs.getInstance().getSubsPack()) {
                    for (Long pack : PacksSubs.getInstance().getPacks().keySet()) {
                        Subscription sub = PacksSubs.getInstance().getPacks().get(pack);
                        if (sub.getSku().equals(sku)) {
                            subsSKU.append(sub.getName()).append(" ");
                        }
                    }
                }
            }
            ret += end_line + "subs: " + subsSKU.toString();
        }catch (Exception exception){
            exception.printStackTrace();
        }
        // getNetworkClass returns " - " when offline and "" for unlisted network types.
        ret += end_line + context.getString(R.string.type_network) + type;

        // The formatter keeps its own default time zone, and only the Date instant is passed to
        // it, so strTimeZone shows the device's offset rather than GMT.
        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone("GMT"), Locale.getDefault());

        TechData techData = TechData.getInstance();

        SimpleDateFormat sdfTimeZone = new SimpleDateFormat("ZZZZZ", Locale.getDefault());
        String strTimeZone = sdfTimeZone.format(cal.getTime());

        // The IP is appended directly after the network type, giving for example "Wi-Fi(IP:...)".
        // This whole block is present only when TechData already has a client IP.
        if (techData.getClientIp() != null){
            ret += "(IP:" + techData.getClientIp() + ")" + end_line
                    + context.getString(R.string.server_name) + ": " + techData.getNameServer() +" "+techData.getDateTimeServer() + " (" + strTimeZone + ")" + end_line
                    + context.getString(R.string.operator) + ": " + techData.getOrgCompany() + end_line
                    + context.getString(R.string.user_agent) + ": " + techData.getUserAgent() + end_line
                    + context.getString(R.string.location) + ": " + techData.getLocation();
        }

        // Email reports end with an empty message heading for the user to fill in. Rating reports
        // append errorMessage there as the user's comment.
        if (rating == 0) {
            ret += end_line + context.getString(R.string.text_msg) + ":" + end_line;
        } else {
            ret += end_line + context.getString(R.string.text_msg) + ":" + end_line + errorMessage;
        }

        if (rating == 0) {
            Intent eMailIntent = new Intent(Intent.ACTION_SEND);
            StringBuilder subject                                       = new StringBuilder(context.getString(R.string.write_dev_subject));

            // The subject gets " (S)" when the subscription list is non-empty.
            if(PacksSubs.getInstance().getSubsPack() != null && PacksSubs.getInstance().getSubsPack().size() > 0){
                subject.append(" (S)");
            }
            eMailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{context.getString(R.string.write_dev_mail)});
            eMailIntent.putExtra(Intent.EXTRA_SUBJECT, subject.toString());
            eMailIntent.putExtra(Intent.EXTRA_TEXT, ret);
            // The rfc822 type narrows the chooser to mail apps. NEW_TASK is needed because the
            // context passed in may not be an Activity.
            eMailIntent.setType("message/rfc822");
            Intent chooser = Intent.createChooser(eMailIntent, context.getString(R.string.write_dev));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // If no app can handle the intent, a toast is shown instead of starting it.
            if (chooser.resolveActivity(context.getPackageManager()) != null) {
                context.startActivity(chooser);
            } else {
                Toast.makeText(context, R.string.need_email_client, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            sendRatingMessage(rating, ret, email, context);
        }
    }

    private static void sendRatingMessage(float rating, String ret, String email, Context context) {
        // Sends the stored token only when logged in; otherwise the header carries the literal
        // text "null".
        String AUTH_TOKEN = SharedPrefManager.getInstance(AppContext.getInstance().getContext()).isLoggedIn() ?
                SharedPrefManager.getInstance(AppContext.getInstance().getContext()).getToken(): "null";

        FormBody.Builder builder = new FormBody.Builder();
        // The rating is sent as its float text, for example "4.0".
        builder.add("value", ""+ rating);

        if (ret != null) {
            builder.add("comment", ret);
        }
        // An empty or null email is simply left out of the form.
        if (email != null && !email.equals("")) {
            builder.add("email", email);
        }
        if (deviceID != null && (!deviceID.equals("NULL") || !deviceID.equals("null"))) {
            builder.add("dvid", deviceID);
        }

        FormBody body = builder.build();
        // FORCE_NETWORK skips any cached response. The User-Agent header carries the mobile JSON
        // from HttpHeader.
        Request request = new Request.Builder()
                .url(HttpRequest.URL_RATING)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .addHeader("X-Token", AUTH_TOKEN)
                .post(body)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .build();

        // The request is fire-and-forget: failures are ignored, and the response is only closed to
        // release the connection.
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }
            @Override
            public void onResponse(Call call, Response response) throws IOException {
                response.close();
            }
        });
    }

    /**
     * Maps the active connection to a label: "Wi-Fi", or "Mobile 2G", "3G" or "4G" by subtype. For
     * example, an LTE subtype returns "Mobile 4G", while a mobile subtype not listed here falls
     * through to "".
     */
    private static String getNetworkClass(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "Wi-Fi";
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return "Mobile 2G";

                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                        return "Mobile 3G";

                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "Mobile 4G";
                }
            }
        } else {
            // Returned when there is no active network, or it is not connected.
            return " - ";
        }
        return "";
    }
}
