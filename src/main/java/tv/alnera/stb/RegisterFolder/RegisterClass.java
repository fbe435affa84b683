/*
 * Sends account requests as asynchronous OkHttp calls and reports each outcome through a
 * one-method callback. Each method builds a request with a User-Agent header taken from the passed
 * context, enqueues it, and in onResponse parses the JSON body and reads its "success" flag.
 * Transport failures, non-2xx statuses, empty bodies and malformed JSON all end in a false result.
 * The callbacks run on an OkHttp worker thread, so callers that update views must move back to the
 * main thread themselves.
 */
package tv.alnera.stb.RegisterFolder;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import okhttp3.CacheControl;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.HttpsConnects.HttpHeader;
import tv.alnera.stb.HttpsConnects.HttpRequest;
import tv.alnera.stb.HttpsConnects.OkHttpClientWrapper;
import tv.alnera.stb.Preferences.SharedPrefManager;

public class RegisterClass {

    /**
     * Receives the token on success, or the server's message when the server reports failure. The
     * string is null when no usable reply arrived.
     */
    public interface ConnectLoginCallback {
        void callback(boolean isReadyInputPlaylist, String str);
    }

    /**
     * Same contract as the login callback: a token on success, the server message on reported
     * failure.
     */
    public interface ConnectRegisterCallback {
        void callback(boolean isRegister, String str);
    }

    /**
     * The string is null on success and holds the server message only when the server reported
     * failure.
     */
    public interface ConnectForgetCallback {
        void callback(boolean isResetPassword, String str);
    }

    /**
     * Carries only a success flag; no message is passed.
     */
    public interface ConnectOutputCallback {
        void callback(boolean success);
    }

    public static void connectLogin(final ConnectLoginCallback connectLoginCallback, String email, String password, Context context) {
        final FormBody.Builder formBuilder = new FormBody.Builder();
        // The literal "empty" marks a missing value, so the field is left out of the form rather
        // than sent. For example, email "empty" with password "p" posts only password=p.
        if (!email.equals("empty")) {
            formBuilder.add("email", email);
        }
        if (!password.equals("empty")) {
            formBuilder.add("password", password);
        }
        final FormBody body = formBuilder.build();
        // FORCE_NETWORK makes OkHttp skip its cache, so a cached reply is never used for a login.
        final Request request = new Request.Builder()
                .url(HttpRequest.URL_LOGIN)
                .post(body)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .build();
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // Network errors, timeouts and cancellation all arrive here and are reported as
                // (false, null).
                connectLoginCallback.callback(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            connectLoginCallback.callback(false, null);
                            return;
                        }
                        // body.string() reads the whole reply and closes the body. A missing
                        // "success" or "token" key raises JSONException, which is handled below as
                        // (false, null).
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.getBoolean("success")) {
                            connectLoginCallback.callback(true, jsonObject.getString("token"));
                        } else {
                            connectLoginCallback.callback(false, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        connectLoginCallback.callback(false, null);
                    }
                } else {
                    // Error statuses are closed unread, so no server error text reaches the
                    // caller.
                    response.close();
                    connectLoginCallback.callback(false, null);
                }
            }
        });
    }

    public static void connectRegister(final ConnectRegisterCallback connectRegisterCallback, String email, String password, Context context) {
        final FormBody.Builder formBuilder = new FormBody.Builder();
        if (!email.equals("empty")) {
            formBuilder.add("email", email);
        }
        if (!password.equals("empty")) {
            formBuilder.add("password", password);
        }
        // confirmRules=1 is sent with every registration, whatever the other inputs are.
        formBuilder.add("confirmRules","1");
        final FormBody body = formBuilder.build();
        // Unlike login and reset, this request sets no cache control.
        final Request request = new Request.Builder()
                .url(HttpRequest.URL_REGISTER)
                .post(body)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .build();
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                connectRegisterCallback.callback(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            connectRegisterCallback.callback(false, null);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(body.string());

                        if (jsonObject.getBoolean("success")) {
                            connectRegisterCallback.callback(true, jsonObject.getString("token"));
                        } else {
                            connectRegisterCallback.callback(false, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        connectRegisterCallback.callback(false, null);
                    }
                } else {
                    // On this endpoint an error status still carries a JSON body. Its "message" is
                    // passed on, so a 4xx reply with a message field yields (false, that text).
                    ResponseBody body = response.body();
                    if (body!=null){
                        try {
                            JSONObject jsonObject = new JSONObject(body.string());
                            String message = jsonObject.getString("message");
                            connectRegisterCallback.callback(false, message);
                        } catch (Exception e){
                            connectRegisterCallback.callback(false, "Неопознанная ошибка");
                        }
                    } else {
                        connectRegisterCallback.callback(false, null);
                    }

                }
            }
        });
    }

    public static void connectForget(final ConnectForgetCallback connectForgetrCallback, String email, Context context) {
        // Only the email is posted, and the same "empty" rule can omit it.
        final FormBody.Builder formBuilder = new FormBody.Builder();
        if (!email.equals("empty")) {
            formBuilder.add("email", email);
        }
        final FormBody body = formBuilder.build();
        final Request request = new Request.Builder()
                .url(HttpRequest.URL_FORGET)
                .post(body)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .build();
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                connectForgetrCallback.callback(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null){
                            connectForgetrCallback.callback(false, null);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(body.string());

                        Log.d("fgdsfgdfg", "Успешно!" + jsonObject);

                        if (jsonObject.getBoolean("success")) {
                            // A reset reply carries no token, so success passes null.
                            connectForgetrCallback.callback(true, null);
                        } else {
                            Log.d("fgdsfgdfg","error");
                            connectForgetrCallback.callback(false, jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        connectForgetrCallback.callback(false, null);
                    }
                } else {
                    response.close();
                    connectForgetrCallback.callback(false, null);
                }
            }
        });
    }

    public static void connectOutPut(final ConnectOutputCallback connectOutputCallback, Context context) {
        String token;
        // The token is read through the context held by AppContext; the passed context only
        // supplies the User-Agent header. With no stored token, the header carries the four-letter
        // text "null" rather than being left out.
        if (SharedPrefManager.getInstance(AppContext.getInstance().getContext()).isLoggedIn()) {
            token = SharedPrefManager.getInstance(AppContext.getInstance().getContext()).getToken();
        } else {
            token = "null";
        }
        // No method is set, so OkHttp sends a GET.
        final Request request = new Request.Builder()
                .url(HttpRequest.URL_OUTPUT)
                .cacheControl(CacheControl.FORCE_NETWORK)
                .addHeader("User-Agent", new HttpHeader().getUserAgent(context))
                .addHeader("X-Token", token)
                .build();
        OkHttpClientWrapper.getInstance().getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                connectOutputCallback.callback(false);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                if (response.isSuccessful()) {
                    try {
                        ResponseBody body = response.body();
                        if (body == null) {
                            connectOutputCallback.callback(false);
                            return;
                        }
                        JSONObject jsonObject = new JSONObject(body.string());

                        // The result is the server's success flag. A missing key raises
                        // JSONException and gives false.
                        connectOutputCallback.callback(jsonObject.getBoolean("success"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                        connectOutputCallback.callback(false);
                    }
                } else {
                    response.close();
                    connectOutputCallback.callback(false);
                }
            }
        });
    }
}
