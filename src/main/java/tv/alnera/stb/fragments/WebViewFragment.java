/*
 * Fragment that shows a web page in a WebView. newInstance puts the address in the arguments
 * bundle, and onCreate reads it back. onCreateView inflates the layout, sizes the page to the
 * view, sets the base font from a dimension resource and loads the address.
 */
package tv.alnera.stb.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import tv.alnera.stb.R;

public class WebViewFragment extends Fragment {
    public static final String TAG = "WEB_FRAGMENT";
    private static final String URL = "url";
    private String url;
    private WebView webView;

    /**
     * Arguments must be set, as newInstance does; a fragment built without them fails here on
     * getArguments().
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        url = this.getArguments().getString(URL);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.web_view, container, false);
        webView = v.findViewById(R.id.webView);

        WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // getDimension returns pixels as a float; the cast drops the fraction before it becomes
        // the default font size.
        settings.setDefaultFontSize((int) getResources().getDimension(R.dimen.activity_10dp));

        // Setting a client keeps link navigation inside this WebView; each page start takes focus
        // so key input goes to the page.
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (view != null) {
                    view.requestFocus();
                }
            }
        });
        webView.setHorizontalScrollBarEnabled(true);
        webView.setVerticalScrollBarEnabled(true);
        webView.loadUrl(url);


        return v;
    }

    public static WebViewFragment newInstance(String url){
        Bundle args = new Bundle();
        args.putString(URL, url);
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Null until onCreateView has run.
     */
    public View getWebView() {
        return webView;
    }
}
