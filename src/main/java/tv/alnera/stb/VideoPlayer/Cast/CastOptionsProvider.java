/*
 * Gives the Cast framework its configuration: the receiver application to launch, stopping that
 * receiver when a session ends, and media options. The media options send both the media
 * notification and the expanded controller to CastExpandedControlsActivity.
 */
package tv.alnera.stb.VideoPlayer.Cast;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.List;

import tv.alnera.stb.CastExpandedControlsActivity;

/**
 * Implements provider for cast options.
 */
public class CastOptionsProvider implements OptionsProvider {
    @Override
    public CastOptions getCastOptions(Context context) {
        // Tapping the cast media notification opens the same activity that serves as the expanded
        // controller below.
        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setTargetActivityClassName(CastExpandedControlsActivity.class.getName())
                .build();

        CastMediaOptions castMediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .setExpandedControllerActivityClassName(CastExpandedControlsActivity.class.getName())
                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setStopReceiverApplicationWhenEndingSession(true)
                .setCastMediaOptions(castMediaOptions)
                .build();
    }

    /**
     * No extra session providers are supplied beyond the framework's own.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        return null;
    }
}
