/*
 * Handles clicks on the learn-more view and holds the creative's click-through URL. It reports the
 * click to the tracker, sends a complete_url log record through the fragment's shared params list,
 * and records an analytics click event. It then opens the URL in another activity, hides the ad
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

class AdCompletionClickListener implements View.OnClickListener {
    final AdCompletionListener parent;
    final String clickThroughUrl;

    AdCompletionClickListener(AdCompletionListener parent, String clickThroughUrl) {
        this.parent = parent;
        this.clickThroughUrl = clickThroughUrl;
    }

    @Override
    public void onClick(View view) {
        parent.fragment.tracker.trackCreativeEvent(parent.fragment.creative, "clickTracking");
        AdManager.a();
        // params is shared with the fragment and its other senders, so it is emptied first;
        // otherwise earlier pairs would be resent with this record.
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

        // ACTION_VIEW lets the system pick an app for the URL; the ad is torn down right after,
        // whether or not that activity opens.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl));
        parent.fragment.startActivity(intent);
        if (parent.fragment.videoView.isPlaying()) {
            parent.fragment.videoView.pause();
        }
        parent.fragment.learnMore.setVisibility(View.GONE);
        parent.fragment.buttonSkip.setVisibility(View.GONE);
        parent.fragment.progressBar.setVisibility(View.GONE);
        // onAfterAdVideo with COMPLETE clears params and sends a second record with adsst
        // complete, so one click produces two log requests. The flag is set afterwards so the
        // completion listener stays silent.
        parent.fragment.videoView.stopPlayback();
        parent.fragment.onAfterAdVideo(ReasonAfterAdVideo.COMPLETE);
        parent.fragment.checkCreativeComplete = true;
    }
}
