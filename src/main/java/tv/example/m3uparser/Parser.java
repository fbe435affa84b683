/*
 * Fetches a URL with an HTTP GET and returns its body as one string, with each line ending in
 * "\n", or null when the connection or the read fails. request opens the connection and passes the
 * stream to convertStreamToString, which reads and closes it. request then closes any error stream
 * and disconnects.
 */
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
        // InputStreamReader without a charset decodes with the platform default.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips \n, \r or \r\n, so "a\r\nb" comes back as "a\nb\n".
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            // A read error yields null rather than a partial playlist, and finally always closes the stream.
            e.printStackTrace();
            return null;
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
        HttpURLConnection urlConnection = null;
        try {
            AdManager.a();
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            in = new BufferedInputStream(urlConnection.getInputStream());
            body = convertStreamToString(in);
            AdManager.a();
        } catch (IOException e) {
            e.printStackTrace();
            body = null;
        } finally {
            if (urlConnection != null) {
                // getErrorStream is non-null only after an error status, and it is closed before
                // disconnect releases the connection.
                InputStream err = urlConnection.getErrorStream();
                if (err != null) {
                    try {
                        err.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                urlConnection.disconnect();
            }
        }
        // On IOException this returns null rather than the body left by an earlier call,
        // even though body and in are shared statics.
        return body;
    }


    /**
     * Declares a callback that receives a fetched body string.
     */
    interface RequestCallback {
        void callback(String body);
    }
}
