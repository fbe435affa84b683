/*
 * Downloads a playlist in the background through Parser.request and turns it into a list of
 * strings. Each non-comment line goes in as it is; for '#' lines, the text after the first 'x' of
 * any comma-separated field containing RESOLUTION goes in. A failed download yields null.
 */
package tv.example.m3uparser;

import android.os.AsyncTask;

import com.yandex.mobile.ads.AdManager;

import java.net.URL;
import java.util.ArrayList;

public class AsyncParser extends AsyncTask<URL, String, ArrayList<String>> {

    private ArrayList<String> arrayList;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground, so each execution fills a fresh list.
        arrayList = new ArrayList<>();
    }

    @Override
    protected ArrayList<String>  doInBackground(URL... args) {

            // Only the first URL is read; an empty argument array throws.
            String requestResult = Parser.request(args[0]);

            if (requestResult == null){
                return null;
            }

            for (String line :requestResult.split("\n")) {
                // Пустые строки плейлиста пропускаем
                if (line.isEmpty()) {
                    continue;
                }
                if (line.substring(0, 1).equals("#")) {
                    for (String e : line.split(",")) {
                        if (e.contains("RESOLUTION")){
                            // For RESOLUTION=640x360 this adds 360, the text after the first
                            // lowercase x to the end of the field.
                            arrayList.add(e.substring(e.indexOf("x") + 1, e.length()));
                            AdManager.a();
                        }

                    }
                } else {
                    arrayList.add(line);
                    AdManager.a();
                }
            }
        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<String> s) {
        super.onPostExecute(s);
    }
}
