/*
 * ListView adapter that maps each position through an ordered id list into a channel map and
 * builds rows from the playlist_item layout, reusing recycled rows through a ViewHolder kept in
 * the view tag. getView fills the pack labels, name, number, theme background, lock icon,
 * favourite star, logo and click handlers, then tlsSetupView adds the current programme with its
 * time span and a progress bar. Subclasses supply only getFavIcon. A star tap or a row long press
 * sends the channel id to IFavChanClick, and a row tap sends the position and id to
 * IOnChannelClick. The EPG manager is fetched from the context as a MainActivity in the
 * constructor.
 */
package tv.alnera.stb.ChannelsFolder;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.TimeZone;

import tv.alnera.epg.core.Epg;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.LogoMng;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.DateClass;
import tv.alnera.stb.epg.EpgLoadState;
import tv.alnera.stb.epg.EpgManager;

public abstract class ChannelsBaseAdapter extends BaseAdapter {

    protected final Activity context;
    protected final LayoutInflater inflater;
    /**
     * Lookup from channel id to channel; ids below decides which channels appear and in what
     * order.
     */
    private final LinkedHashMap<Long, Channel> channels;
    /**
     * A null list makes the adapter report zero rows.
     */
    private List<Long> ids;

    /**
     * Stays null when the context is not a MainActivity, since the cast failure is caught in
     * getEpgManager.
     */
    private EpgManager epgManager;

    final ChannelsBaseFragment.IFavOperations iFavOperations;
    private IFavChanClick iFavChanClick;
    private ChannelsBaseFragment.IOnChannelClick iOnChannelClick;

    /**
     * Gold star, package-visible so subclasses can return it from getFavIcon.
     */
    Drawable starDrawable;

    /**
     * Loads logos into row image views; getView cancels a recycled row's pending load before
     * starting the next one.
     */
    private LogoMng logoMng;

    ChannelsBaseAdapter(Activity context,
                        LinkedHashMap<Long, Channel> channels,
                        List<Long> channelIds,
                        ChannelsBaseFragment.IFavOperations iFavOperations,
                        IFavChanClick iFavChanClick,
                        ChannelsBaseFragment.IOnChannelClick iOnChannelClick) {
        this.context = context;
        this.channels = channels;
        this.ids = channelIds;
        this.iFavOperations = iFavOperations;
        this.iOnChannelClick = iOnChannelClick;
        this.inflater = context.getLayoutInflater();

        getEpgManager();

        starDrawable = VectorDrawableCompat.create(context.getResources(), R.drawable.ic_lhd_star_gold, null);
        this.iFavChanClick = iFavChanClick;

        logoMng = new LogoMng(context);
    }

    /**
     * Any exception, including a ClassCastException from the cast, is only printed, and
     * construction continues.
     */
    private void getEpgManager() {
        try {
            epgManager = ((MainActivity) context).getEpgManager();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        if (ids == null) {
            return 0;
        }

        return ids.size();
    }

    @Override
    public Channel getItem(int i) {
        // Position i reads the id at index i, then the map entry for that id, which is null when
        // the map has no such key.
        return channels.get(ids.get(i));
    }

    @Override
    public long getItemId(int i) {
        // The row id is the channel id, not the position.
        return getItem(i).getId();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated against the parent for correct layout params but not attached, because the
            // ListView attaches the returned row itself.
            convertView = inflater.inflate(R.layout.playlist_item, viewGroup, false);

            holder = new ViewHolder();
            holder.chanelText = convertView.findViewById(R.id.chanel_name);
            holder.channelNumericNumber = convertView.findViewById(R.id.channel_numeric_number);
            holder.channelView = convertView.findViewById(R.id.chanel_view);
            holder.tlsTitle = convertView.findViewById(R.id.chanel_programm);
            holder.tlsTime = convertView.findViewById(R.id.chanel_time);
            holder.blockImageView = convertView.findViewById(R.id.blockImageView);
            holder.colorTv = convertView.findViewById(R.id.colorTv);
            holder.colorTvBack = convertView.findViewById(R.id.colorTvBack);
            holder.favImgView = convertView.findViewById(R.id.favorite_flag);
            holder.logoImgView = convertView.findViewById(R.id.logo);
            holder.packsLayout = convertView.findViewById(R.id.packs_tab_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
            // A recycled row may still be loading the logo of its previous channel; cancelling
            // stops that image from arriving after the new channel's logo.
            logoMng.cancel(holder.logoImgView);
        }

        final Channel channel = getItem(position);

        try {
            // The call is made once only so that any exception it throws is logged with the row
            // position under the tag lhd_playlist_exc.
            channel.getPacks_name();
        } catch (Exception ex) {
            Log.e("lhd_playlist_exc", "position " + position + ", " + ex.getLocalizedMessage());
        }

        // Labels from the previous bind are removed. The weight sum equals the number of packs and
        // each label has weight 1, so the labels share the row width equally.
        holder.packsLayout.removeAllViewsInLayout();
        holder.packsLayout.setWeightSum(channel.getPacks_name().size());
        for (int i = 0; i < channel.getPacks_name().size(); i++) {
            TextView packageName = new TextView(context);
            String name = channel.getPacks_name().get(i);
            // Only when there are several packs, names longer than 7 characters are cut to 7 plus
            // "..", e.g. "Premium Sport" becomes "Premium..". A single pack keeps its full name
            // and relies on end ellipsizing.
            if (name.length() > 7 && channel.getPacks_name().size() > 1)
                name = name.substring(0, 7) + "..";
            packageName.setText(name);
            packageName.setEllipsize(TextUtils.TruncateAt.END);
            packageName.setSingleLine();
            packageName.setMaxLines(1);
            packageName.setGravity(Gravity.END);
            packageName.setPadding(10, 0, 0, 0);
            packageName.setTextColor(context.getResources().getColor(R.color.star));
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    1f
            );
            packageName.setLayoutParams(param);
            holder.packsLayout.addView(packageName);
        }

        String nameRu = channel.getName_ru();

        holder.chanelText.setText(nameRu);
        try {
            // An exception while setting the number is printed, and the rest of the row is still
            // bound.
            holder.channelNumericNumber.setText(channel.getNumber());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (channel.isPromo()) {
            // The theme setting is parsed as an int: 1 selects the dark styling, 2 the midnight
            // styling, and any other number the default promo background. parseInt throws
            // NumberFormatException for text that is not a number.
            switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())) {
                case 1:
                    holder.channelView.setBackground(context.getResources().getDrawable(R.drawable.playlist_durk_promo));
                    DurkThemes(holder);
                    break;
                case 2:
                    holder.channelView.setBackground(context.getResources().getDrawable(R.drawable.playlist_mignight_promo));
                    MidnightThemes(holder);
                    break;
                default:
                    holder.channelView.setBackground(context.getResources().getDrawable(R.drawable.playlist_promo));
            }
        } else {
            // Same theme choice for ordinary channels, using the non-promo backgrounds.
            switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())) {
                case 1:
                    holder.channelView.setBackground(context.getResources().getDrawable(R.drawable.playlist_durk_itemes));
                    DurkThemes(holder);
                    break;
                case 2:
                    holder.channelView.setBackground(context.getResources().getDrawable(R.drawable.playlist_midnight_itemes));
                    MidnightThemes(holder);
                    break;
                default:
                    holder.channelView.setBackground(context.getResources().getDrawable(R.drawable.playlist_itemus));
            }
        }

        // The lock image shows only when available is exactly 0.
        holder.blockImageView.setVisibility(channel.getAvailable() == 0 ? View.VISIBLE : View.GONE);

        final String logoUrl = channel.getUrl_image();

        final long idChan = channel.getId();

        holder.favImgView.setImageDrawable(getFavIcon(idChan));
        // The star stays clickable but unfocusable, so it does not take list focus away from the
        // row.
        holder.favImgView.setEnabled(true);
        holder.favImgView.setFocusable(false);

        // A new listener is made at every bind, so a recycled row's star reports the channel now
        // shown in it.
        holder.favImgView.setOnClickListener(new ChanFavOnClickListener(idChan));

        logoMng.load(holder.logoImgView, logoUrl);

        // A long press on the row goes to the same favourite callback as a star tap.
        holder.channelView.setOnLongClickListener(new ChanFavOnClickListener(idChan));

        holder.channelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Position and id are captured at bind time for this row.
                iOnChannelClick.click(position, idChan);
            }
        });

        // Установка программы телепередач
        tlsSetupView(holder, channel);

        return convertView;
    }

    /**
     * Dark styling recolours the progress bar and the programme texts; it leaves colorTvBack and
     * the channel name unchanged.
     */
    private void DurkThemes(ViewHolder holder) {
        holder.colorTv.setBackgroundColor(context.getResources().getColor(R.color.durk_themes_item));
        holder.tlsTitle.setTextColor(context.getResources().getColor(R.color.colorSeekBar));
        holder.tlsTime.setTextColor(context.getResources().getColor(R.color.colorSeekBar));
    }

    /**
     * Midnight styling also recolours the bar background and turns the channel name white.
     */
    private void MidnightThemes(ViewHolder holder) {
        holder.colorTv.setBackgroundColor(context.getResources().getColor(R.color.buy_pakets_select));
        holder.colorTvBack.setBackgroundColor(context.getResources().getColor(R.color.colorSeekBar));
        holder.tlsTitle.setTextColor(context.getResources().getColor(R.color.colorSeekBar));
        holder.tlsTime.setTextColor(context.getResources().getColor(R.color.colorSeekBar));
        holder.chanelText.setTextColor(Color.WHITE);
    }

    /**
     * Fills the programme area in one of three ways: the current programme with its time and
     * progress, a status message when the channel has EPG but no current programme, or a
     * no-programme message when the channel has no EPG.
     */
    private void tlsSetupView(ViewHolder holder, Channel channel) {
        // Установка программы телепередач
        if (channel.hasEpg()) {
            // Проверка актуальности данных
            Epg prg = channel.getCurrentTeleprogram(System.currentTimeMillis());
            if (prg != null) {
                // EPG begin and end are in seconds, hence the multiplication by 1000. A programme
                // whose end has already passed on the adjusted Moscow clock takes the else branch
                // and shows the error text instead.
                if (DateClass.getDevCalFromMskCal(DateClass.getMoscowTime()).getTimeInMillis() < prg.getEnd() * 1000) {
                    final String title = prg.getTitle();

                    final long start = prg.getBegin();
                    final long end = prg.getEnd();

                    // Both bounds are read in GMT+3 and then shifted by addHoursDifference before
                    // being formatted as a period.
                    Calendar calStart = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
                    calStart.setTimeInMillis(start * 1000);

                    Calendar calStop = Calendar.getInstance(TimeZone.getTimeZone("GMT+3"));
                    calStop.setTimeInMillis(end * 1000);

                    holder.tlsTitle.setText(title);

                    final String strDate = DateClass.getPeriodFormat(DateClass.addHoursDifference(calStart),
                            DateClass.addHoursDifference(calStop));

                    holder.tlsTime.setText(strDate);
                    holder.tlsTime.setVisibility(View.VISIBLE);

                    // Проценты завершения программы
                    float w = (float) (DateClass.getMoscowTime().getTimeInMillis() - start * 1000) / ((float) (end * 1000 - start * 1000));
                    // The elapsed fraction is (now - start) / (end - start) on the Moscow clock.
                    // For example, a 10:00 to 11:00 programme at 10:15 gives 0.25, and an overrun
                    // above 1 is capped to 1.
                    if (w > 1) {
                        w = 1f;
                    }

                    // The fraction becomes colorTv's weight inside its LinearLayout parent, which
                    // is how the bar reflects progress.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT, w);

                    holder.colorTv.setLayoutParams(params);
                    holder.colorTvBack.setVisibility(View.VISIBLE);
                } else {
                    // The programme exists but has ended, so the error text shows and the time and
                    // bar are hidden.
                    holder.tlsTitle.setText(R.string.error_load_tls_prg);
                    holder.tlsTitle.setVisibility(View.VISIBLE);
                    holder.colorTvBack.setVisibility(View.INVISIBLE);
                    holder.tlsTime.setVisibility(View.GONE);
                }
            } else {
                // This branch is the only place epgManager is used; the text depends on whether
                // loading finished, failed or is still running.
                if (epgManager.getLoadingState() == EpgLoadState.LOADED) {
                    holder.tlsTitle.setText(R.string.no_load_prg);
                } else if (epgManager.getLoadingState() == EpgLoadState.FAILED) {
                    holder.tlsTitle.setText(R.string.error_load_tls_prg);
                } else if (epgManager.getLoadingState() == EpgLoadState.LOADING) {
                    holder.tlsTitle.setText(R.string.load_tls_prg);
                } else {
                    holder.tlsTitle.setText("");
                }
                holder.tlsTime.setVisibility(View.GONE);
                holder.colorTvBack.setVisibility(View.INVISIBLE);
            }
        } else {
            // A channel without EPG clears the time as well as hiding it.
            holder.tlsTitle.setText(R.string.no_load_prg);
            holder.tlsTime.setText("");
            holder.tlsTime.setVisibility(View.GONE);
            holder.colorTvBack.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Called at every bind with the channel id; the returned drawable is set on the star directly.
     */
    protected abstract Drawable getFavIcon(long id);

    /**
     * Holds the row's child views so recycled rows skip repeated findViewById calls.
     */
    private class ViewHolder {
        TextView chanelText;
        TextView tlsTitle;
        TextView tlsTime;
        TextView channelNumericNumber;
        RelativeLayout channelView;
        AppCompatImageView blockImageView;
        ImageView colorTv;
        LinearLayout colorTvBack;
        AppCompatImageView favImgView;
        AppCompatImageView logoImgView;
        LinearLayout packsLayout;
    }

    /**
     * Receives only the channel id of the tapped or long-pressed row.
     */
    public interface IFavChanClick {
        void click(long left);
    }

    /**
     * One instance per bind, holding the channel id; it serves both as the star's click listener
     * and as the row's long-click listener.
     */
    public class ChanFavOnClickListener implements View.OnLongClickListener, View.OnClickListener {

        private long idChan;

        ChanFavOnClickListener(long idChan) {
            this.idChan = idChan;
        }

        @Override
        public boolean onLongClick(View v) {
            iFavChanClick.click(idChan);
            // Returning true consumes the long press, so the row click does not also fire on
            // release.
            return true;
        }

        @Override
        public void onClick(View v) {
            iFavChanClick.click(idChan);
        }
    }
}
