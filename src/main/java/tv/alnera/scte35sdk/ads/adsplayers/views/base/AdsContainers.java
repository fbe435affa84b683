/*
 * Builds the full-size ad surfaces once, in the constructor: a RelativeLayout for VAST, a
 * FrameLayout for VPAID and a YandexViews pair. createMainView stacks them in one full-size
 * RelativeLayout. Each surface has a generated view id, and the getters hand the same instances to
 * the ad players that fill them.
 */
package tv.alnera.scte35sdk.ads.adsplayers.views.base;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import tv.alnera.scte35sdk.ads.adsplayers.views.yandex.YandexViews;

public class AdsContainers {

    private final Context context;

    private RelativeLayout vastContainer;
    private FrameLayout vpaidContainer;
    private YandexViews yandexViews;

    public AdsContainers(Context context){
        this.context = context;
        createViews();
    }

    private void createViews(){
        createVastContainer();
        createYandexViews();
        createVpaidContainer();
    }

    private void createYandexViews(){
        yandexViews = new YandexViews(context);
    }

    private void createVpaidContainer(){
        vpaidContainer = new FrameLayout(context);
        FrameLayout.LayoutParams params =
                new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        vpaidContainer.setLayoutParams(params);
        // generateViewId gives an id that does not clash with the app's resource ids.
        vpaidContainer.setId(View.generateViewId());
    }

    private void createVastContainer() {
        vastContainer = new RelativeLayout(context);
        RelativeLayout.LayoutParams params =
                new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT);
        vastContainer.setLayoutParams(params);
        // A generated id lets RelativeLayout rules and view lookups point at this container.
        vastContainer.setId(View.generateViewId());
    }

    public RelativeLayout getVastContainer(){
        return vastContainer;
    }
    public FrameLayout getVpaidContainer(){
        return vpaidContainer;
    }
    public YandexViews getYandexViews(){
        return yandexViews;
    }

    /**
     * The children have no positioning rules, so they overlap, and later ones are drawn on top:
     * VPAID over VAST over the second Yandex view over the first. Android views can have only one
     * parent, so a second call throws IllegalStateException unless these children have been
     * detached first.
     */
    public RelativeLayout createMainView(){
        RelativeLayout mainContainer = new RelativeLayout(context);
        mainContainer.setLayoutParams(new RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));
        mainContainer.setId(View.generateViewId());
        mainContainer.addView(yandexViews.getFirstYandexInstreamView().getView());
        mainContainer.addView(yandexViews.getSecondYandexInstreamView().getView());
        mainContainer.addView(vastContainer);
        mainContainer.addView(vpaidContainer);
        return mainContainer;
    }
}
