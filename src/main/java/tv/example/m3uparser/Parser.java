package tv.example.m3uparser;

import com.yandex.mobile.ads.AdManager;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Parser {
    private final static String TAG = "parser";

    static InputStream in = null;
    private static String body = null;

    private static String convertStreamToString(InputStream is) {
        AdManager.a();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine drops "\n" and "\r\n", so every line, the last one too, ends with a
                // single "\n".
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            // A read error keeps the lines read so far, and finally always closes the stream.
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        String string = sb.toString();
        AdManager.a();
        return string;
    }

    protected static String request(URL url) {
        try {
            AdManager.a();
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            in = new BufferedInputStream(urlConnection.getInputStream());
            body = convertStreamToString(in);
            AdManager.a();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On IOException this returns the body left by an earlier call, or null if none has
        // succeeded, because body and in are shared statics.
        return body;
    }


    interface RequestCallback {
        void callback(String body);
    }
}
