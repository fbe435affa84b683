/*
 * Issues three EPG HTTP requests asynchronously through the shared EpgAPI interface and reports
 * each outcome to one listener: all channels, one channel, or one programme's description. Each
 * make overload enqueues a call. Its callback reads the raw body, parses it with org.json and
 * hands programme lists to an EpgQuery for asynchronous storage. It then calls onSuccess with a
 * count or a description string. Network failures, a null body and read or parse exceptions all go
 * to onError, and both callback helpers do nothing while no listener is set when the response
 * arrives.
 */
package tv.alnera.epg.networking;

import javax.annotation.Nonnull;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import tv.alnera.epg.EpgAPI;
import tv.alnera.epg.core.EpgQuery;

public class EpgRequest {

    private final static String LOG_TAG = "lhd_epg";
    /**
     * Single listener shared by every request on this instance; the setter replaces it, so
     * concurrent requests all report to whichever listener is set when each response arrives.
     */
    private EpgRequestListener epgRequesListener;

    /***
     * Loads the EPG of all channels; on the first load the stored hash is reset.
     * @param msk
     * @param tz
     * @param region
     * @param userAgent
     * @param epgQuery
     * @param isFirstTime
     * @throws NullPointerException
     */
    public void make(int msk, int tz, int region, String userAgent, EpgQuery epgQuery, boolean isFirstTime) throws NullPointerException {
        // On a first load the empty string is both stored and sent, so the server gets no previous
        // hash. Later loads send whatever HashManager last stored, or "" when no row exists.
        String realmedHash = "";
        if (isFirstTime) {
            // Stored asynchronously; the request below does not wait for it and sends the local
            // empty value.
            HashManager.setHash(null, realmedHash, true);
        } else {
            realmedHash = HashManager.getHash();
        }

        EpgAPI.getEpgInterface().getEpgListAllChannels(realmedHash, msk, tz, region, userAgent)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Retrofit leaves body() null for non-2xx responses, so server error
                        // statuses end up here rather than in onFailure.
                        if(response.body() != null){
                            try {
                                // string() reads the whole body and closes it, so the body can be
                                // read only once.
                                String responseStr = response.body().string();
                                JSONObject responseJson = new JSONObject(responseStr);
                                // Saving runs asynchronously, so success below is reported before
                                // the data is necessarily stored.
                                epgQuery.saveToRealmAsync(null, responseJson, null);
                                // The count is the number of top-level keys: a body with keys "a"
                                // and "b" reports 2.
                                callOnSuccessCallback(responseJson.length());

                            } catch (Exception e){
                                e.printStackTrace();
                                callOnErrorCallback(e);
                            }
                        } else {
                            callOnErrorCallback(new Throwable("Response body is null"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callOnErrorCallback(t);
                    }
                });
    }

    /**
     * Differs from the overload above in three ways. A first load sends an empty hash without
     * storing one. A body containing a success key is treated as a hash check and not saved. The
     * EpgQuery is created per response.
     */
    @Deprecated
    public void make(int msk, int tz, int region, String userAgent, boolean isFirstTime) {
        String realmedHash = "";
        if (!isFirstTime) {
            realmedHash = HashManager.getHash();
        }

        EpgAPI.getEpgInterface().getEpgListAllChannels(realmedHash, msk, tz, region, userAgent)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if(response.body() != null){
                            try {
                                String responseStr = response.body().string();
                                JSONObject responseJson = new JSONObject(responseStr);
                                // A success key means no EPG payload. When it is true, the key
                                // count is reported, so {"success":true} gives 1. When it is
                                // false, an IllegalStateException is reported.
                                if (responseJson.has("success")) {
                                    if (responseJson.getBoolean("success")) {
                                        callOnSuccessCallback(responseJson.length());
                                    } else {
                                        callOnErrorCallback(new IllegalStateException("Hash validation: success is false. No epg loaded"));
                                    }
                                } else {
                                    EpgQuery epgQuery = new EpgQuery();
                                    epgQuery.saveToRealmAsync(null, responseJson, null);
                                    callOnSuccessCallback(responseJson.length());
                                }

                            } catch (Exception e){
                                e.printStackTrace();
                                callOnErrorCallback(e);
                            }
                        } else {
                            callOnErrorCallback(new Throwable("Response body is null"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callOnErrorCallback(t);
                    }
                });
    }

    /**
     * Loads one channel's programmes; the body must be a JSON array and the result is its element
     * count, so three programmes report 3. No hash is sent or stored here.
     */
    public void make(long channelId, int msk, int tz, int region, String userAgent, EpgQuery epgQuery) {

        EpgAPI.getEpgInterface().getEpgListForChannelID(channelId, msk, tz, region, userAgent)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if(response.body() != null){
                            try {
                                String responseStr = response.body().string();
                                JSONArray listJson  = new JSONArray(responseStr);
                                epgQuery.saveToRealmAsync(channelId, null, listJson);
                                callOnSuccessCallback(listJson.length());

                            } catch (Exception e){
                                // A body that is not a JSON array throws JSONException and arrives
                                // here; the stack trace is not printed in this overload.
                                callOnErrorCallback(e);
                            }
                        } else {
                            callOnErrorCallback(new Throwable("Response body is null"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callOnErrorCallback(t);
                    }
                });
    }

    /**
     * Same flow as the overload above, but it creates its own EpgQuery for each response.
     */
    @Deprecated
    public void make(long channelId, int msk, int tz, int region, String userAgent) {

        EpgAPI.getEpgInterface().getEpgListForChannelID(channelId, msk, tz, region, userAgent)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if(response.body() != null){
                            try {
                                String responseStr = response.body().string();
                                JSONArray listJson  = new JSONArray(responseStr);

                                EpgQuery epgQuery = new EpgQuery();
                                epgQuery.saveToRealmAsync(channelId, null, listJson);
                                callOnSuccessCallback(listJson.length());

                            } catch (Exception e){
                                callOnErrorCallback(e);
                            }
                        } else {
                            callOnErrorCallback(new Throwable("Response body is null"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callOnErrorCallback(t);
                    }
                });
    }

    /**
     * Reports the string under the description key instead of a count; a body without that key
     * throws JSONException and goes to onError.
     */
    public void make(long epgId, String userAgent) {
        EpgAPI.getEpgInterface().getEpgDescription(epgId, userAgent)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        if(response.body() != null){
                            try {
                                // With no listener the result would be dropped, so the body is
                                // closed unread, releasing the connection instead of parsing it.
                                if (epgRequesListener != null) {
                                    String description = new JSONObject(response.body().string()).getString("description");
                                    callOnSuccessCallback(description);
                                } else {
                                    response.body().close();
                                }
                            } catch (Exception e){
                                callOnErrorCallback(e);
                            }
                        } else {
                            callOnErrorCallback(new Throwable("Response body is null"));
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        callOnErrorCallback(t);
                    }
                });
    }

    /**
     * The annotation is not checked at runtime.
     */
    public void setEpgRequesListener(@Nonnull EpgRequestListener epgRequesListener) {
        this.epgRequesListener = epgRequesListener;
    }

    private void callOnSuccessCallback(Object result) {
        // Reading the field once means the null check and the call use the same listener even if
        // the setter runs in between.
        EpgRequestListener listener = epgRequesListener;
        if (listener != null) listener.onSuccess(result);
    }

    private void callOnErrorCallback(Throwable error) {
        EpgRequestListener listener = epgRequesListener;
        if (listener != null) listener.onError(error);
    }
}
