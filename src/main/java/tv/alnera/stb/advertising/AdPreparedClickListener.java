/*
 * Handles clicks on the learn-more view for the listener that AdPreparedListener.onPrepared
 * attaches, using the creative's click-through URL. It reports the click to the tracker, sends a
 * complete_url log record through the fragment's shared params list, and records an analytics
 * click event. It then opens the URL in another activity, pauses and stops the video, hides the
 * controls and ends the ad as COMPLETE.
 */
package tv.alnera.stb.Advertising;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.yandex.mobile.ads.AdManager;

import tv.alnera.stb.Analytics.EventAppCenter;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.advertising.ReasonAfterAdVideo;

class AdPreparedClickListener implements View.OnClickListener {
    final AdPreparedListener parent;
    final String clickThroughUrl;

    AdPreparedClickListener(AdPreparedListener parent, String clickThroughUrl) {
        this.parent = parent;
        this.clickThroughUrl = clickThroughUrl;
    }

    @Override
    public void onClick(View view) {
        parent.fragment.tracker.trackCreativeEvent(parent.fragment.creative, "clickTracking");
        AdManager.a();
        // params is shared with the fragment, so it is emptied before the five pairs of this
        // record are added.
        if (parent.fragment.params.size() > 0){
            parent.fragment.params.clear();
        }

        parent.fragment.params.add(new String[]{"adsst", "complete_url"});
        parent.fragment.params.add(new String[]{"adstp", "yandex"});
        parent.fragment.params.add(new String[]{"adsid", parent.fragment.adsIdentity});
        parent.fragment.params.add(new String[]{"postroll", parent.fragment.isPrerollPostroll});
        parent.fragment.params.add(new String[]{"adstm", Long.toString(System.currentTimeMillis())});
        parent.fragment.logRequest.request(true, 0, 0, parent.fragment.params);

        EventAppCenter.centerTrack(new EventAppCenter.Builder()
                .subject("Показ рекламного инвентаря - клик")
                .adsNumber(SettingsData.getInstance().getAdsNumber())
                .adsName("yandex")
                .adsSDK("yandex")
                .build());

        // The URL comes from the creative at prepare time and was checked for null there before
        // this listener was created.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl));
        parent.fragment.startActivity(intent);
        if (parent.fragment.videoView.isPlaying()) {
            parent.fragment.videoView.pause();
        }
        parent.fragment.learnMore.setVisibility(View.GONE);
        parent.fragment.buttonSkip.setVisibility(View.GONE);
        parent.fragment.progressBar.setVisibility(View.GONE);
        // onAfterAdVideo with COMPLETE sends a second record with adsst complete, so one click
        // yields two log requests. Setting the flag afterwards keeps AdCompletionListener silent.
        parent.fragment.videoView.stopPlayback();
        parent.fragment.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE);
        parent.fragment.checkCreativeComplete = true;
    }
}
