/*
 * Shows the page at the activity data's path in a WebView and reports through enableMessage when
 * loading does not finish in time. Loading starts in initWebView, called from onActivityCreated,
 * and repeats in onResume. onPause replaces the page by loading an empty URL. Each page start arms
 * a 7-second callback on a Handler and each page finish cancels it, so the not-loaded message
 * appears only when no finish arrives within that window. onStop and configuration changes also
 * cancel the pending callback.
 */
package tv.alnera.stb.VideoPlayer.WebViewPlayer;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class WebViewFragment extends Fragment {
    private static final String LOG_TAG = "lhd_webviewfragment";
    public static final String TAG = "WEB_VIEW_FRAGMENT_TAG";

    String url;
    private WebView webView;
    private View v;
    IVideoViewActData iVideoViewActData;

    /**
     * Set in onAttach and never reset here. The timeout callback checks it together with
     * getContext before reading a string resource.
     */
    private boolean isAttached = false;
    /**
     * Created lazily on the first page start, bound to the looper of the thread that calls
     * onPageStarted.
     */
    Handler pageErrorLoadHandler = null;

    Runnable pageErrorLoadRunnable = new Runnable() {
        @Override
        public void run() {
            if(isAttached && getContext() != null){
                iVideoViewActData.enableMessage(0, getString(R.string.web_page_not_loaded));
            }
        }
    };


    /**
     * Used when the system rebuilds the fragment. Without iVideoViewActData, initWebView stops
     * before url is set, so the page stays empty.
     */
    public WebViewFragment() {
    }

    public WebViewFragment(IVideoViewActData iVideoViewActData) {
        this.iVideoViewActData = iVideoViewActData;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // inflate with a non-null container attaches the layout to it, so earlier children are
        // removed first to keep pages from stacking.
        if(container != null && container.getChildCount() > 0) container.removeAllViews();
        v = inflater.inflate(R.layout.iframe_fragment_layout, container);
        ImageButton reloadBtn = v.findViewById(R.id.fullscreen_btn);
        // The button with the fullscreen id only reloads the page, through
        // fullscreenClickListener.
        reloadBtn.setOnClickListener(fullscreenClickListener);

        return webView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttached = true;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        try{
            // Exceptions from setup are dropped, leaving webView or url unset for the later
            // lifecycle calls.
            initWebView();
        }catch (Exception ignored){}
    }

    @Override
    public void onPause() {
        super.onPause();
        if (webView != null) {
            // Loading an empty URL replaces the page while the fragment is paused. onResume loads
            // url again.
            webView.loadUrl("");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // url is filled in initWebView, which runs before onResume. A rebuilt instance has none.
        webView.loadUrl(url);
    }

    private void initWebView() {
        webView = v.findViewById(R.id.iframe_web_view);
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A finish cancels the pending not-loaded callback. The handler can still be null
                // if no page start was seen.
                if(pageErrorLoadHandler != null){
                    pageErrorLoadHandler.removeCallbacks(pageErrorLoadRunnable);
                }
                try{
                    // Code 8 is sent with no text, and a missing activity data reference is
                    // ignored.
                    iVideoViewActData.enableMessage(8,null);
                }catch (NullPointerException ignore){}
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if(pageErrorLoadHandler == null){
                    pageErrorLoadHandler = new Handler();
                }
                // Removing before posting keeps a single pending callback, so a redirect or a new
                // start restarts the 7000 ms window instead of adding a second timer.
                pageErrorLoadHandler.removeCallbacks(pageErrorLoadRunnable);
                pageErrorLoadHandler.postDelayed(pageErrorLoadRunnable, 7000);
            }
        });

        final WebSettings settings = webView.getSettings();
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // getDimension returns pixels as a float, which is truncated to int for the default font
        // size.
        settings.setDefaultFontSize((int) getResources().getDimension(R.dimen.activity_10dp));
        settings.setJavaScriptEnabled(true);

        url = iVideoViewActData.getPath();
        webView.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if(pageErrorLoadHandler != null){
            pageErrorLoadHandler.removeCallbacks(pageErrorLoadRunnable);
        }
        // The pending timeout is cancelled before the reload. The reload's own page start then
        // arms a new one.
        webView.reload();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (pageErrorLoadHandler != null) {
            pageErrorLoadHandler.removeCallbacks(pageErrorLoadRunnable);
        }
    }

    View.OnClickListener fullscreenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            webView.reload();
        }
    };
}
