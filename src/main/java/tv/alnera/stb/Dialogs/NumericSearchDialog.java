/*
 * Shows a transparent, undimmed overlay in the top end corner for choosing a channel by typing its
 * number on the remote. updateNumber shows up to four digits. Each digit key is first passed to
 * the INumericSearch callback, and then the list of available channels whose number starts with
 * the current digits is rebuilt from Realm. A timer restarts on every digit: 2 s when the dialog
 * starts, 3 s after each key. When it fires, it selects a channel through the callback if the
 * match is unambiguous and closes the dialog.
 */
package tv.alnera.stb.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.INumericSearch;

public class NumericSearchDialog extends Dialog  {

    private final static String LOG_TAG = "lhd_numericdialog";

    private TextView numberTextView1;
    private TextView numberTextView2;
    private TextView numberTextView3;
    private TextView numberTextView4;
    private LinearLayout channelListLayout;

    private INumericSearch iNumericSearch;
    /**
     * Digits entered so far; only updateNumber sets it, and setText, searchChannels and the timer
     * read it.
     */
    private String number;
    private Handler showHandler;  //хандлер на скрытие цифер
    /**
     * Matches from the last search, in sort order; the timer decides from this list.
     */
    private List<Channel> channelsList;

    /**
     * How many more channel rows may be added; each search resets it to 10.
     */
    private int listSize = 10;


    private NumericSearchDialog(Context context, INumericSearch iNumericSearchCallback) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.iNumericSearch = iNumericSearchCallback;
        // The window is adjusted here, before any content is set, so the overlay sits in the top
        // end corner with a transparent background and leaves the video behind it undimmed.
        Window window = this.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes(); // получаем параметры экрана
        wl.gravity = Gravity.END | Gravity.TOP;
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); //Убираем затимнение
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setAttributes(wl);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.numeric_search_dialog);
        // The views only exist after this point, so updateNumber must not run before onCreate,
        // because setText writes into them.
        numberTextView1 = (TextView) findViewById(R.id.number_text_view1);
        numberTextView2 = (TextView) findViewById(R.id.number_text_view2);
        numberTextView3 = (TextView) findViewById(R.id.number_text_view3);
        numberTextView4 = (TextView) findViewById(R.id.number_text_view4);
        channelListLayout = (LinearLayout) findViewById(R.id.channels_list_layout);
    }


    @Override
    protected void onStart() {
        super.onStart();
        if(showHandler != null) {
            showHandler.removeCallbacks(showRunnable);  // этот прикол нужен. чтоб при каждом нажатии на цифру все не очищалось.
        }
        // The first timeout is 2 seconds from when the dialog is shown.
        showHandler = new Handler();
        showHandler.postDelayed(showRunnable, 2000);
    }


    public void updateNumber(String number) {
        this.number = number;
        setText();
    }


    /**
     * Spreads up to four digits over the slots and fills the rest with "-"; for example, "42"
     * shows 4, 2, -, -. An empty string, or one longer than four, falls to the default case and
     * shows four dashes.
     */
    private void setText(){
        String number1 = "-";
        String number2 = "-";
        String number3 = "-";
        String number4 = "-";
        switch(number.length()){
            case 1: {
                number1 = number;
                break;
            }
            case 2: {
                number1 = String.valueOf(number.charAt(0));
                number2 = String.valueOf(number.charAt(1));
                break;
            }
            case 3: {
                number1 = String.valueOf(number.charAt(0));
                number2 = String.valueOf(number.charAt(1));
                number3 = String.valueOf(number.charAt(2));
                break;
            }
            case 4: {
                number1 = String.valueOf(number.charAt(0));
                number2 = String.valueOf(number.charAt(1));
                number3 = String.valueOf(number.charAt(2));
                number4 = String.valueOf(number.charAt(3));
                break;
            }
            default: break;
        }

        updateTextViews(number1, number2, number3, number4);
    }

    private void updateTextViews(String number1, String number2, String number3, String number4) {
        numberTextView1.setText(number1);
        numberTextView2.setText(number2);
        numberTextView3.setText(number3);
        numberTextView4.setText(number4);
    }

    /**
     * Returns a new dialog on every call; nothing is cached.
     */
    public static NumericSearchDialog getInstance(Context context, INumericSearch iNumericSearchCallback) {
        return new NumericSearchDialog(context, iNumericSearchCallback);
    }


    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // index stays -1 for any key other than 0 to 9, so only digits start a search. Every key,
        // digit or not, still goes to the default handling at the end.
        int index = -1;
        switch (keyCode) {
            case KeyEvent.KEYCODE_0 : {
                index = 0;
                break;
            }
            case KeyEvent.KEYCODE_1 : {
                index = 1;
                break;
            }
            case KeyEvent.KEYCODE_2 : {
                index = 2;
                break;
            }
            case KeyEvent.KEYCODE_3 : {
                index = 3;
                break;
            }
            case KeyEvent.KEYCODE_4 : {
                index = 4;
                break;
            }
            case KeyEvent.KEYCODE_5 : {
                index = 5;
                break;
            }
            case KeyEvent.KEYCODE_6 : {
                index = 6;
                break;
            }
            case KeyEvent.KEYCODE_7 : {
                index = 7;
                break;
            }
            case KeyEvent.KEYCODE_8 : {
                index = 8;
                break;
            }
            case KeyEvent.KEYCODE_9 : {
                index = 9;
                break;
            }
            default: break;
        }
        if (index != -1){
            // The callback runs before the search. searchChannels reads the number field, which
            // only updateNumber changes.
            iNumericSearch.numericKeyDown(index);
            searchChannels(number);
            if(showHandler != null) {
                showHandler.removeCallbacks(showRunnable);  // этот прикол нужен. чтоб при каждом нажатии на цифру все не очищалось.
            }
            // Restarting the timer on each digit gives the user 3 seconds after the last key
            // before the choice is applied.
            showHandler = new Handler();
            showHandler.postDelayed(showRunnable, 3000);
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * A single match is selected. With several matches, the first one in sort order is selected
     * only if its number equals the typed digits exactly: typing 1 with channels 1, 10 and 12
     * picks channel 1, but with only 10 and 12 nothing is picked. An empty list selects nothing.
     * The dialog closes in every case.
     */
    private Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
                if (channelsList.size() == 1) {
                    iNumericSearch.selectChannel(channelsList.get(0).getId());
                }
                else{
                if(channelsList.size() > 1){
                    Channel ch = channelsList.get(0);
                    if(ch.getNumber().equals(number)){
                        iNumericSearch.selectChannel(ch.getId());
                    }
                }
                }
            dismiss();
        }
    };


    /**
     * Rebuilds the visible list: at most 10 rows of number and Russian name, then one extra row
     * with the count of matches left out. For example, 14 matches give 10 rows plus a row
     * reporting 4.
     */
    public void searchChannels(String number){
        int j;
        String k;

        channelsList = getChannelsFromRealmByNumber(number);
        channelListLayout.removeAllViewsInLayout();
        listSize = 10;

        for (Channel ch : channelsList){
            TextView tv = new TextView(getContext());
            tv.setTextColor(Color.WHITE);

            if(listSize == 0){
                // indexOf gives this channel's position, so j counts it and every later match:
                // with 14 matches and this one at index 10, j is 4.
                j = channelsList.size() - channelsList.indexOf(ch);
                k = String.valueOf(j);
                tv.setPadding(0,8, 0, 0);
                tv.setText("Еще " + k);
                channelListLayout.addView(tv);
                break;
            }
            tv.setText(ch.getNumber() + " " + ch.getName_ru()    );
            channelListLayout.addView(tv);
            listSize--;

        }
    }

    @NonNull
    private List<Channel> getChannelsFromRealmByNumber(String number) {

        Realm realm = Realm.getDefaultInstance();

        RealmResults<Channel> realmResultsChannels;
        List<Channel> channels;
        // The query only narrows the results to available channels whose number contains the
        // digits, sorted by number.
        realmResultsChannels = realm.where(Channel.class)
                .contains("number", number)
                .equalTo("available", 1)
                .sort("number")
                .findAll();

        channels = new ArrayList<>();

        // This loop keeps prefix matches only: for example, "2" keeps 2 and 25 but drops 12.
        for (Channel ch : realmResultsChannels){
            if(ch.getNumber().startsWith(number)){
                channels.add(ch);
            }
        }

        realm.close();

        return channels;
    }
}
