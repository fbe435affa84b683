/*
 * Shows channel logos in a RecyclerView from a list of channel IDs, highlights the channel now
 * playing, and switches channels on click. Player state comes from ICustomMediaPlayerControl or
 * IVideoViewActData, depending on the constructor used. Binding asks whichever one is set for the
 * current channel ID, and a click calls switchToChannel on it. Logo URLs come from the Channels
 * singleton and are loaded through LogoMng. The selected view and its position are shared between
 * binding and clicks.
 */
package tv.alnera.stb.VideoPlayer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.stb.Analytics.OpenChannelSource;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.FavTempData;
import tv.alnera.stb.Data.LogoMng;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class PlayerChannelsAdapter
        extends RecyclerView.Adapter<PlayerChannelsAdapter.ViewHolder> {
    /**
     * Notified when the playing channel's item is bound, with its layout position and selection
     * overlay view.
     */
    public interface IKaruselBindListener {
        void onBind(int position, View view);
    }
    /**
     * The overlay view now marked selected, kept so the next click can clear it.
     */
    private View lastSelectedItem = null;
    private List<Long> data;
    private IKaruselBindListener bindListener;
    private IVideoControllerView.ICustomMediaPlayerControl iCustomMediaPlayerControl;
    private IVideoViewActData iVideoViewActData;
    private LogoMng logoMng;
    /**
     * Layout position of the last bound current item or clicked item; starts at 0.
     */
    private int lastSelectedItemPosition = 0;

    public PlayerChannelsAdapter(
            Context context,
            List<Long> data, IVideoControllerView.ICustomMediaPlayerControl iCustomMediaPlayerControl,
            IKaruselBindListener listener
    ) {
        this.bindListener = listener;
        this.data = data;
        logoMng = new LogoMng(context);
        this.iCustomMediaPlayerControl = iCustomMediaPlayerControl;
    }

    /**
     * This constructor leaves iCustomMediaPlayerControl and bindListener null, so binding reads
     * the current channel from iVideoViewActData and notifies no one.
     */
    public PlayerChannelsAdapter(
            Context context,
            List<Long> data,
            IVideoViewActData iVideoViewActData
    ) {
        this.data = data;
        this.iVideoViewActData = iVideoViewActData;
        logoMng = new LogoMng(context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.player_channels_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The ID must exist in the Channels map, because getUrl_image is called on the lookup
        // result.
        long id = data.get(position);
        String url = Channels.getInstance().getChannels().get(id).getUrl_image();
        logoMng.load(holder.imageView, url);
        long currID = iCustomMediaPlayerControl != null ? iCustomMediaPlayerControl.getChannelId() : iVideoViewActData.getChannelId();
        // Recycled views may still carry an old selection, so every non-current item is explicitly
        // deselected.
        if (currID == id) {
            lastSelectedItemPosition = holder.getLayoutPosition();
            lastSelectedItem = holder.dummy;
            lastSelectedItem.setSelected(true);
            if (bindListener != null)
                bindListener.onBind(holder.getLayoutPosition(), holder.dummy);
        } else
            holder.dummy.setSelected(false);

        holder.dummy.setOnClickListener(v -> {
            if (lastSelectedItem != null)
                lastSelectedItem.setSelected(false);
            lastSelectedItem = v;
            long channelId;
            // The ID is not read from data. It comes from the sorted favourites when favourites
            // are selected and not empty, otherwise from the full sorted ID list, at the position
            // captured when the item was bound.
            if (Channels.getInstance().isFavSelected() && FavTempData.getInstance().hasFavChannels()) {
                channelId = FavTempData.getInstance().getSortedFavs().get(position);
            } else {
                channelId = Channels.getInstance().getSortedIds().get(position);
            }
            v.setSelected(true);
            lastSelectedItemPosition = holder.getLayoutPosition();
            // The media control takes priority; the activity data is used only when no media
            // control was given.
            if (iCustomMediaPlayerControl != null)
                iCustomMediaPlayerControl.switchToChannel(channelId);
            else if (iVideoViewActData != null){
                iVideoViewActData.switchToChannel(channelId, OpenChannelSource.WATCH_ICONS);
            }
        });
    }

    public void removeBindListener() {
        bindListener = null;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        RelativeLayout dummy;

        public ViewHolder(View v) {
            super(v);
            imageView = v.findViewById(R.id.channel_icon);
            dummy = v.findViewById(R.id.channels_list_icon_dummy);
        }

    }

    public int getLastSelectedItemPosition() {
        return lastSelectedItemPosition;
    }

    /**
     * Index of the last opened channel in data: 0 when there is no such channel, and -1 when
     * indexOf finds no match.
     */
    public int getPositionByChannel(Context context) {
        Channel channel = Channels.getInstance().getLastOpenChannel(context);
        int index = 0;
        if (channel != null) {
            try {
                index = data.indexOf(channel.getId());
            } catch (Exception e) {
                index = 0;
            }
        }
        return index;
    }
}
