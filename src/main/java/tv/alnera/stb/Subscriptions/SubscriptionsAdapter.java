/*
 * Binds a list of PackData to subscription rows, each showing the pack name, its channel count and
 * names, its price and its term. Row views are inflated once and reused through a ViewHolder kept
 * in the view tag. The icon marks packs whose SKU is in the PacksSubs pack list or that are
 * flagged paid. Text colors follow the theme in ThemesAppSetting, and channel names are looked up
 * in the Channels singleton.
 */
package tv.alnera.stb.Subscriptions;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.PackData;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;

public class SubscriptionsAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final ArrayList<PackData> packDatas;

    public SubscriptionsAdapter(Context context, final ArrayList<PackData> packDatas) {
        this.packDatas = packDatas;
        inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return packDatas.size();
    }

    @Override
    public PackData getItem(int position) {
        return packDatas.get(position);
    }

    /**
     * The row id is the position, so ids change when the list changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Caches the row's child views, so findViewById runs only when a row is first inflated.
     */
    private class ViewHolder {
        private ConstraintLayout dummyLayout;
        private ImageView imagePage;
        private TextView nameTextView;
        private TextView channelsTextView;
        private TextView priceTitle;
        private TextView termTitle;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.subscription_item, parent,
                    false);
            holder = new ViewHolder();

            holder.dummyLayout = convertView.findViewById(R.id.fon_subscriptions);
            holder.nameTextView = convertView.findViewById(R.id.nameTextView);
            holder.channelsTextView = convertView.findViewById(R.id.channelsTextView);
            holder.priceTitle = convertView.findViewById(R.id.priceTitle);
            holder.termTitle = convertView.findViewById(R.id.termTitle);
            // The tag is set before imagePage is filled in, which works because the tag holds the
            // same holder object.
            convertView.setTag(holder);
            holder.imagePage = convertView.findViewById(R.id.logo);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PackData packData;

        // The icon is chosen only when the PacksSubs pack list exists: a pack whose SKU is found
        // in it, or whose paid flag is 1, gets ic_future, and any other pack gets ic_subscription.
        if (PacksSubs.getInstance().getSubsPack() !=null) {
            packData = getItem(position);
            if (packData != null) {
                if (PacksSubs.getInstance().getSubsPack().indexOf(packData.getSku()) >= 0 || packData.getPaid() == 1){
                    holder.imagePage.setBackgroundDrawable(
                            convertView.getResources().getDrawable(R.drawable.ic_future));
                } else {
                    holder.imagePage.setBackgroundDrawable(
                            convertView.getResources().getDrawable(R.drawable.ic_subscription));
                }
            }
        }
        //Определяем цвета текста и подложки по теме
        PackData packData1;
        Drawable drawableTrue;
        packData1 = getItem(position);
        int nameColor = Color.WHITE, fontColor;

        // The theme code is parsed from a string, so a non-numeric value throws
        // NumberFormatException. Codes 1 and 2 give a white font and a white name; any other code
        // makes both black.
        switch (Integer.parseInt(ThemesAppSetting.getInstance().getiThemes())){
            case 1:
                fontColor = Color.WHITE;
                drawableTrue = convertView.getResources().getDrawable(R.drawable.playlist_durk_itemes);
                break;
            case 2:
                fontColor = Color.WHITE;
                drawableTrue = convertView.getResources().getDrawable(R.drawable.playlist_midnight_itemes);
                break;
            default:
                fontColor = Color.BLACK;
                nameColor = Color.BLACK;
                drawableTrue = convertView.getResources().getDrawable(R.drawable.playlist_itemus);
        }
        //Находим каналы из пакета
        int[] channels = packData1.getChannels();
        ArrayList<String> channelsToList = new ArrayList<String>();
        Channel channel;
        LinkedHashMap<Long, Channel> channelsALL = Channels.getInstance().getChannels();

        // Channel ids are widened to long to match the map keys; ids missing from the Channels map
        // are skipped, so the count below covers only channels that are found.
        for (int chanId: channels){
            channel = channelsALL.get((long) chanId);
            if (channel != null) {
                channelsToList.add(channel.getName_ru());
            }
        }

        holder.nameTextView.setTextColor(nameColor);
        holder.nameTextView.setText(packData1.getName());
        //Понадобилась трансформация в SpannableString аля финт ушами
        Spannable spn1 = new SpannableString("Каналов (" + channelsToList.size() +")");
        spn1.setSpan(null, 0, spn1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The count prefix keeps the view's default color, while the list appended after it gets
        // fontColor.
        holder.channelsTextView.setText(spn1);
        // ArrayList.toString wraps the names in brackets, and the next two lines drop the first
        // and last character: [A, B] becomes "A, B]" and then "A, B", and an empty list "[]"
        // becomes an empty string.
        String stringN = channelsToList.toString();
        stringN = stringN.substring(0, 0) + stringN.substring(1);
        stringN = stringN.substring(0, stringN.length() - 1) + stringN.substring(stringN.length());
        // Joined with the prefix, a two-channel pack reads "Каналов (2): A, B".
        Spannable spn2 = new SpannableString(": " + stringN );
        spn2.setSpan(new ForegroundColorSpan(fontColor), 0, spn2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.channelsTextView.append(spn2);
        Spannable spn3 = new SpannableString("Стоимость:");
        spn3.setSpan(new ForegroundColorSpan(fontColor), 0, spn3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTitle.setText(spn3);
        // The price gets a " руб." suffix, so a price of 199 shows as "Стоимость: 199 руб.".
        Spannable spn4 = new SpannableString(" "+ packData1.getPrice()+" руб.");
        spn4.setSpan(new ForegroundColorSpan(fontColor), 0, spn4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.priceTitle.append(spn4);
        Spannable spn5 = new SpannableString("Срок:");
        spn5.setSpan(new ForegroundColorSpan(fontColor), 0, spn5.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.termTitle.setText(spn5);
        // The term is appended after "Срок:" as PackData returns it.
        Spannable spn6 = new SpannableString(" " + packData1.getTerm());
        spn6.setSpan(new ForegroundColorSpan(fontColor), 0, spn6.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.termTitle.append(spn6);

        return convertView;
    }
}
