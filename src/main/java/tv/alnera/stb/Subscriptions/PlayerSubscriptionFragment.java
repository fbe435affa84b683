/*
 * Covers the player with a panel for the current channel: a theme-coloured background, logos of
 * the current, next and previous channels, the names of the subscription packs that include this
 * channel, a button that opens subscriptions, and a horizontal channel strip centred on the
 * current channel. Every channel lookup and every action goes through IVideoViewActData, so
 * setiVideoViewActData must be called before the view is created. The up/down arrows show for
 * three seconds through showForTime. Single taps and a scroll that comes to rest restart that
 * timer, and scrolling cancels it. Destroying the view drops any pending hide.
 */
package tv.alnera.stb.Subscriptions;

import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.LogoMng;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.PlayerChannelsAdapter;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class PlayerSubscriptionFragment extends Fragment {
    private AppCompatImageButton channelUpButton;
    private AppCompatImageButton channelDownButton;
    private AppCompatImageButton channelUpArrow;
    private AppCompatImageButton channelDownArrow;
    /**
     * A single handler holds the pending hide task, so removeCallbacksAndMessages(null) cancels an
     * earlier timer before a new one is posted.
     */
    private Handler showButtonsHandler = new Handler();
    private Button subscribeButton;
    private ImageView channelLogo;
    private TextView channelName;
    private TextView packsTextView;
    private TextView textView;
    private View rootView;
    private IVideoViewActData iVideoViewActData;
    private GestureDetectorCompat mGestureDetector;

    private RecyclerView channelsList;
    private LinearLayoutManager layoutManager;

    /**
     * This must be set before onCreateView, which calls it at once for channel ids, names and
     * logos.
     */
    public void setiVideoViewActData(IVideoViewActData iVideoViewActData) {
        this.iVideoViewActData = iVideoViewActData;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.player_subscription_fragment, container, false);
        rootView = view;
        // The theme setting is a numeric string, and parseInt throws if it is not a number. Theme
        // 1 and theme 2 each get their own colour, and any other number keeps white.
        int themMode = Integer.parseInt(ThemesAppSetting.getInstance().getiThemes());
        int colorInt = R.color.white_color;
        switch (themMode){
            case 0:
                colorInt = R.color.white_color;
                break;
            case 1:
                colorInt = R.color.fon_shapki;
                break;
            case 2:
                colorInt = R.color.durk_themes_item;
                break;
        }
        view.setBackgroundColor(getResources().getColor(colorInt));
        channelLogo = view.findViewById(R.id.channel_logo);
        channelName = view.findViewById(R.id.channel_name);
        channelUpButton = view.findViewById(R.id.channel_up_button);
        channelDownButton = view.findViewById(R.id.channel_down_button);
        channelDownArrow = view.findViewById(R.id.channel_down_button_arrow);
        channelUpArrow = view.findViewById(R.id.channel_up_button_arrow);
        textView = view.findViewById(R.id.text);
        packsTextView = view.findViewById(R.id.packs);
        subscribeButton = view.findViewById(R.id.subscribe_button);
        channelsList = view.findViewById(R.id.channels_list);
        drawChannelLogos();
        channelUpButton.setOnClickListener(channelUpListener);
        channelUpArrow.setOnClickListener(channelUpListener);
        channelDownButton.setOnClickListener(channelDownListener);
        channelDownArrow.setOnClickListener(channelDownListener);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                iVideoViewActData.showSubscriptionsFragment();
            }
        });
        // All touches on the root view go through touchListener into this detector, so taps are
        // recognised anywhere on the panel.
        mGestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        view.setOnTouchListener(touchListener);
        setButtonsVisibility();
        channelsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        channelsList.setLayoutManager(layoutManager);
        channelsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // When scrolling stops, the arrows are shown again for another three seconds.
                // While the list moves, the pending hide is cancelled, so the arrows keep their
                // current state.
                if(newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showForTime();
                } else {
                    showButtonsHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        PlayerChannelsAdapter channelsAdapter = new PlayerChannelsAdapter(getContext(), Channels.getInstance().getSortedIds(), iVideoViewActData);
        channelsList.setAdapter(channelsAdapter);
        // This is the current channel's index in the same sorted id list the adapter shows.
        int offset = Channels.getInstance().getSortedIds().indexOf(iVideoViewActData.getChannelId());
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int itemWidth = (int) getResources().getDimension(R.dimen.player_channels_list_height);
        // The offset puts the item's left edge half an item short of the screen centre, so the
        // item sits centred. The list-height dimension is used as the item width. For example, on
        // a screen 1920 px wide with a 200 px item, the offset is 960 - 100 = 860 px.
        layoutManager.scrollToPositionWithOffset(offset, (screenWidth /2) - (itemWidth / 2));
        textView.setText(R.string.subs_on_pack_message);
        channelName.setText(iVideoViewActData.getChannelName());
        // These are the SKUs of the packs that carry the current channel. Each known pack whose
        // SKU is among them is listed by name, one per line, in the order the pack map yields.
        ArrayList<String> packs = Channels.getInstance().getChannels().get(iVideoViewActData.getChannelId()).getPacks();
        StringBuilder sb = new StringBuilder();
        for (Subscription subscription: PacksSubs.getInstance().getPacks().values()){
            if(packs.contains(subscription.getSku())){
                sb.append(subscription.getName()).append("\n");
            }
        }
        packsTextView.setText(sb);
        // Starts the first three-second window for the arrows.
        showForTime();
        return rootView;
    }

    /**
     * Cancels any pending hide, shows the arrows again through setButtonsVisibility, and schedules
     * all four channel controls to become GONE after 3000 ms.
     */
    private void showForTime(){
        showButtonsHandler.removeCallbacksAndMessages(null);
        setButtonsVisibility();
        showButtonsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelDownButton.setVisibility(View.GONE);
                channelUpButton.setVisibility(View.GONE);
                channelDownArrow.setVisibility(View.GONE);
                channelUpArrow.setVisibility(View.GONE);
            }
        }, 3000);
    }

    private void drawChannelLogos(){
        // The neighbour ids come from the host, and each id is looked up in the Channels map to
        // find its logo URL.
        long upChannelId = iVideoViewActData.getNextChannelId();
        long downChannelId = iVideoViewActData.getPreviousChannelId();
        long channelId = iVideoViewActData.getChannelId();
        String upUrl = Channels.getInstance().getChannels().get(upChannelId).getUrl_image();
        String downUrl = Channels.getInstance().getChannels().get(downChannelId).getUrl_image();
        String channelUrl = Channels.getInstance().getChannels().get(channelId).getUrl_image();
        LogoMng logoMng = new LogoMng(getContext());
        // The neighbour logos are loaded into the up/down buttons, which setButtonsVisibility
        // keeps GONE; only the arrow buttons are shown.
        logoMng.load(channelUpButton, upUrl);
        logoMng.load(channelDownButton, downUrl);
        logoMng.load(channelLogo, channelUrl);
    }

    @Override
    public void onDestroyView() {
        // Drops the pending hide so it cannot run against views that no longer belong to this
        // fragment.
        showButtonsHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    /**
     * Resets the controls without touching the hide timer, so a hide that is already pending still
     * runs.
     */
    public void controllerUpdate() {
        setButtonsVisibility();
    }

    /**
     * Shows the arrows, hides the logo buttons and resets the subscribe button's bottom margin.
     * The layout params are changed in place, so requestLayout is needed to apply the new margin.
     */
    private void setButtonsVisibility(){
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) subscribeButton.getLayoutParams();
        channelDownArrow.setVisibility(View.VISIBLE);
        channelUpArrow.setVisibility(View.VISIBLE);
        channelDownButton.setVisibility(View.GONE);
        channelUpButton.setVisibility(View.GONE);
        layoutParams.setMargins(0,0,0, (int) getResources().getDimension(R.dimen.subscribe_button_bottom_margin));
        subscribeButton.requestLayout();
    }

    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            mGestureDetector.onTouchEvent(event);
            // Returning true for every event, including ACTION_DOWN, keeps the rest of each
            // gesture coming to this view, which the detector needs in order to see taps and
            // double taps.
            return true;
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener(){

        @Override
        public boolean onDoubleTap(@NonNull MotionEvent e) {
            // A double tap shows the arrows but does not restart the timer, so a hide that is
            // already pending still hides them.
            setButtonsVisibility();
            return true;
        }

        @Override
        public boolean onSingleTapUp(@NonNull MotionEvent e) {
            showForTime();
            return true;
        }
    };

    /**
     * The logo button and the arrow in each direction share one listener, so both trigger the same
     * channel change.
     */
    private View.OnClickListener channelDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            iVideoViewActData.channelDown();
        }
    };

    private View.OnClickListener channelUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            iVideoViewActData.channelUp();
        }
    };


}
