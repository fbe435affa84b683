/*
 * Inflates the Yandex instream layout and keeps its root, its CustomInstreamAdView and its
 * ExoPlayer PlayerView so that callers can attach the player and ads to them. The fields stay null
 * until createView has run.
 */
package tv.alnera.scte35sdk.ads.adsplayers.views.yandex;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.ui.PlayerView;

import tv.alnera.scte35midrolls.R;
import tv.alnera.scte35sdk.ads.adsplayers.views.base.BaseView;
import tv.alnera.scte35sdk.ads.adsplayers.yandex.player.CustomInstreamAdView;

public class YandexInstreamView extends BaseView {

    private FrameLayout yandexViewsLayout;

    private CustomInstreamAdView instreamAdView;
    private PlayerView playerView;

    public YandexInstreamView(Context context) {
        super(context);
    }

    @Override
    protected void createView() {
        // Inflating with a null root means the root element's layout_ attributes are not applied
        // until a parent assigns layout params.
        yandexViewsLayout = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.layout_yandex_instream, null);
        // Both child views are looked up once here, so the getters return these references without
        // further searches.
        instreamAdView = yandexViewsLayout.findViewById(R.id.instream_ad_view);
        playerView = yandexViewsLayout.findViewById(R.id.player_view_instream);
    }

    @Override
    public View getView() {
        return yandexViewsLayout;
    }

    public CustomInstreamAdView getInstreamAdView(){
        return instreamAdView;
    }
    public PlayerView getPlayerView(){
        return playerView;
    }
}
