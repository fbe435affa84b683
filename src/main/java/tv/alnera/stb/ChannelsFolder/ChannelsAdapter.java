/*
 * Concrete channel list adapter whose only addition is the favourite icon: a gold star for
 * channels the favourites set contains and a gray star outline for the rest. All row building
 * comes from ChannelsBaseAdapter.
 */
package tv.alnera.stb.ChannelsFolder;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.LinkedHashMap;
import java.util.List;

import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.R;

class ChannelsAdapter extends ChannelsBaseAdapter {

    private final VectorDrawableCompat starBorderDrawable;

    ChannelsAdapter(Activity context,
                    LinkedHashMap<Long, Channel> channels,
                    List<Long> channelIds,
                    ChannelsBaseFragment.IFavOperations iFavOperations,
                    IFavChanClick iFavChanClick,
                    ChannelsBaseFragment.IOnChannelClick iOnChannelClick) {
        super(context, channels, channelIds, iFavOperations, iFavChanClick, iOnChannelClick);
        // The outline star is created once per adapter and shared by every non-favourite row.
        starBorderDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_lhd_star_gray, null);
    }

    @Override
    protected Drawable getFavIcon(long channelId) {
        // Membership is checked each time a row is bound, so the icon matches the favourites set
        // as it stands at bind time.
        return iFavOperations.contains(channelId) ? starDrawable : starBorderDrawable;
    }
}
