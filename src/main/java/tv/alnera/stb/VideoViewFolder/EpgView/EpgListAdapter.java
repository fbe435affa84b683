/*
 * Feeds a ListView with one day's programme rows for one channel, giving each row a play, archive,
 * live or no icon. Each getView call compares the programme's begin and end with the current time
 * plus the DateClass offset. It then overrides that result with the playing day and row read from
 * IVideoViewActData, so a notifyDataSetChanged call is enough to move the play icon after playback
 * changes. Rows reuse their child views through a ViewHolder kept in the view tag.
 */
package tv.alnera.stb.VideoViewFolder.EpgView;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import tv.alnera.epg.core.Epg;
import tv.alnera.stb.ComponentFiles.AppContext;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class EpgListAdapter extends BaseAdapter {
    private static final String LOG_TAG = "lhd_epgFrAdapter";
    private List<Epg> data;
    private LayoutInflater inflater;
    private IVideoViewActData iVideoViewActData;
    /**
     * Index of the day tab this list belongs to; getView matches it against the playing day to
     * decide which row gets the play icon.
     */
    private int pageNum;
    private Channel channel;
    private int itemPosition;

    EpgListAdapter(List<Epg> data, final IVideoViewActData iVideoViewActData, Channel channel, int pageNum) {
        this.iVideoViewActData = iVideoViewActData;
        this.channel = channel;
        this.data = data;
        this.pageNum = pageNum;

        inflater = (LayoutInflater)
                AppContext.getInstance().getContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        // A null list and an empty list both give zero rows, so the ListView never calls getItem
        // or getView on a null list.
        return data != null && data.size() != 0 ? data.size() : 0;
    }

    @Override
    public Epg getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if (view == null) {
            // A newly inflated view stores its ViewHolder in the tag, and a recycled view fetches
            // it back instead of repeating the lookups.
            view = inflater.inflate(R.layout.programm_item, parent, false);
            holder = new ViewHolder();
            holder.chanelTitle = (TextView) view.findViewById(R.id.chanel_name);
            holder.chanelTime = view.findViewById(R.id.chanel_time);
            holder.chanel_view = view.findViewById(R.id.chanel_view);
            holder.chanel_view.setFocusable(false);
            holder.icon = view.findViewById(R.id.relative_icon);
            holder.fon_themes_program = view.findViewById(R.id.fon_themes_program);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.chanelTitle.setText(data.get(position).getTitle());
        holder.chanelTime.setText(DateClass.getTimeText(data.get(position).getBegin()));

        // Multiplying begin and end by 1000 puts them on the millisecond scale of
        // currentTimeMillis; now is shifted by the DateClass offset before the comparisons.
        long begin = data.get(position).getBegin() * 1000;
        long end = data.get(position).getEnd() * 1000;
        long now = System.currentTimeMillis() + DateClass.getTimeDiffMskDev();
        long day_archive = channel.getDay_archive();

        /* icon section */

        final int PLAY = 0;
        final int ARCHIVE = 1;
        final int LIVE = 2;
        final int EMPTY = 3;

        int curTab = iVideoViewActData.getPlayingProgramDay();

        itemPosition = iVideoViewActData.getPlayingProgramPos();

        int state = EMPTY;

        // On archive channels, finished programmes are marked as archive, except those whose end
        // is below getDay_archive, which fall back to empty.
        if (channel.isWithArchive()) {
            state = now > end ? ARCHIVE : EMPTY;

            if (channel.isWithArchive()) {
                if (end < day_archive) {
                    state = EMPTY;
                }
            }
        }

        // A programme running now overrides the archive result. Begin 1000 s and end 2000 s become
        // 1000000 and 2000000 ms, so a now of 1500000 ms picks PLAY when isTlsOnline is true and
        // LIVE otherwise.
        if ((begin < now) && (now < end)) {
            state = iVideoViewActData.isTlsOnline() ? PLAY : LIVE;
        }

        // When isTlsOnline is false, the row at the playing position on the playing day tab shows
        // play whatever its times are; every other row keeps the state worked out above.
        if (!iVideoViewActData.isTlsOnline()) {
            if (pageNum == curTab && position == itemPosition) {
                state = PLAY;
            }
        }

        /* title color section */
        String titleClr = "#FFFFFF";
        String timeClr = "#FFFFFF";
        // The theme setting must parse as an integer; any nonzero theme greys the time text while
        // the title stays white.
        if (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes()) != 0) {
            timeClr = "#bcbcbc";
            titleClr = "#ffffff";
        }

        holder.chanelTime.setTextColor(Color.parseColor(timeClr));
        holder.chanelTitle.setTextColor(Color.parseColor(titleClr));

        // Every branch sets the icon's visibility, so a recycled row never keeps the icon of its
        // previous programme; the background view is enabled only for archive and live rows.
        switch (state) {
            case PLAY:
                holder.icon.setBackgroundResource(R.drawable.play_icon);
                holder.icon.setVisibility(View.VISIBLE);
                holder.fon_themes_program.setEnabled(false);
                break;
            case ARCHIVE:
                holder.icon.setBackgroundResource(R.drawable.arhive_icon);
                holder.icon.setVisibility(View.VISIBLE);
                holder.fon_themes_program.setEnabled(true);
                break;
            case LIVE:
                holder.icon.setBackgroundResource(R.drawable.live_icon);
                holder.icon.setVisibility(View.VISIBLE);
                holder.fon_themes_program.setEnabled(true);
                break;
            case EMPTY:
                holder.fon_themes_program.setEnabled(false);
                holder.icon.setVisibility(View.GONE);
                break;
        }
        return view;
    }

    /**
     * Read by EpgListFragment's click handler to report which day tab the clicked row belongs to.
     */
    int getPageNum() {
        return pageNum;
    }

    private static class ViewHolder {
        TextView chanelTime;
        TextView chanelTitle;
        RelativeLayout chanel_view;
        RelativeLayout fon_themes_program;
        ImageView icon;
    }

}
