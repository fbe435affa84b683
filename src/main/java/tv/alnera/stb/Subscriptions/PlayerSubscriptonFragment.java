/*
 * Shows over the player the current channel's name and logo, a message, the names of the
 * subscription packs that include the channel, a button that opens the subscriptions screen, and a
 * horizontal channel list with up and down controls. Every player action goes through the host
 * activity, which must implement IVideoViewActData and is captured in onAttach before onCreateView
 * reads channel data from it. Creation, single taps and the list coming to rest call showForTime.
 * It shows the list and arrows and schedules them to hide after three seconds on one shared
 * Handler. A double tap toggles fullscreen.
 */
package tv.alnera.stb.Subscriptions;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.view.GestureDetectorCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.LogoMng;
import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.Data.Subscription;
import tv.alnera.stb.Data.ThemesAppSetting;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoPlayer.PlayerChannelsAdapter;
import tv.alnera.stb.VideoViewFolder.IVideoViewActData;

public class PlayerSubscriptonFragment extends Fragment {

    private View rootView;

    private TextView textView, channelName, packsTextView;

    private AppCompatImageButton channelUpButton, channelDownButton, channelUpArrow, channelDownArrow;

    private ImageView channelLogo;

    private Button subscribeButton;

    private RecyclerView channelsList;

    private LinearLayoutManager layoutManager;

    private RelativeLayout channelsListLayout;

    private IVideoViewActData iVideoViewActData;

    private GestureDetectorCompat mGestureDetector;

    /**
     * Created when the fragment is constructed and bound to that thread's Looper; it holds at most
     * one pending hide task, because showForTime clears it before posting and the scroll listener
     * only clears it.
     */
    private Handler showButtonsHandler = new Handler();

    /**
     * Forwards every touch on the root view to the gesture detector and consumes it, so the
     * detector sees the full down and up sequence it needs to recognise single and double taps.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            mGestureDetector.onTouchEvent(motionEvent);
            return true;
        }
    };

    private GestureDetector.OnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onSingleTapUp(MotionEvent e) {
            showForTime();
            return true;
        }

        // Toggles fullscreen in the host, then shows the list and arrows again without starting a
        // new hide timer.
        public boolean onDoubleTap(MotionEvent e) {
            iVideoViewActData.onToggleFullscreen();
            setButtonsVisibility();
            return true;
        }
    };

    private View.OnClickListener channelUpListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iVideoViewActData.channelUp();
        }
    };

    private View.OnClickListener channelDownListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            iVideoViewActData.channelDown();
        }
    };

    /**
     * Reads the next, previous and current channel ids from the host and looks each up in the
     * shared channel map to load its image URL into the up button, down button and logo view; all
     * three ids must be present in the map.
     */
    private void drawChannelLogos(){
        long upChannelId = iVideoViewActData.getNextChannelId();
        long downChannelId = iVideoViewActData.getPreviousChannelId();
        long channelId = iVideoViewActData.getChannelId();

        String upURL = Channels.getInstance().getChannels().get(upChannelId).getUrl_image();
        String downURL = Channels.getInstance().getChannels().get(downChannelId).getUrl_image();
        String logoURL = Channels.getInstance().getChannels().get(channelId).getUrl_image();

        LogoMng logoMng = new LogoMng(getContext());
        logoMng.load(channelUpButton, upURL);
        logoMng.load(channelDownButton, downURL);
        logoMng.load(channelLogo, logoURL);
    }

    /**
     * Shows the channel list and the arrow buttons, hides the logo up and down buttons, and sets
     * the subscribe button's bottom margin from a dimension resource; the LayoutParams are edited
     * in place, so requestLayout is needed for the new margin to apply.
     */
    private void setButtonsVisibility(){

        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) subscribeButton.getLayoutParams();
        channelsListLayout.setVisibility(View.VISIBLE);
        channelDownArrow.setVisibility(View.VISIBLE);
        channelUpArrow.setVisibility(View.VISIBLE);
        channelDownButton.setVisibility(View.GONE);
        channelUpButton.setVisibility(View.GONE);

        mlp.setMargins(0, 0, 0, (int) getResources().getDimension(R.dimen.subscribe_button_bottom_margin));
        subscribeButton.requestLayout();
    }

    private void showForTime(){
        // Clearing every pending callback first means repeated taps or scroll stops restart the
        // three-second countdown instead of stacking several hide tasks.
        showButtonsHandler.removeCallbacksAndMessages(null);
        setButtonsVisibility();
        showButtonsHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                channelDownButton.setVisibility(View.GONE);
                channelUpButton.setVisibility(View.GONE);
                channelsListLayout.setVisibility(View.GONE);
                channelDownArrow.setVisibility(View.GONE);
                channelUpArrow.setVisibility(View.GONE);
            }
        }, 3000);
    }

    /**
     * Lets the host show the list and arrows again without starting the hide timer.
     */
    public void controllerUpdate() {
        setButtonsVisibility();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement IVideoViewActData; any other host makes this cast throw
        // ClassCastException.
        iVideoViewActData = (IVideoViewActData) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.player_subscription_fragment, container, false);

        // The theme setting is stored as a string and parsed here; 1 and 2 pick themed
        // backgrounds, any other number falls back to white, and a non-numeric value throws
        // NumberFormatException.
        int itheme = Integer.parseInt(ThemesAppSetting.getInstance().getiThemes());
        int fonRootId;
        switch (itheme){
            case 1:
                fonRootId = R.color.fon_shapki;
                break;
            case 2:
                fonRootId = R.color.durk_themes_item;
                break;
            default:
                fonRootId = R.color.white_color;
        }
        rootView.setBackgroundColor(getResources().getColor(fonRootId));

        channelLogo = rootView.findViewById(R.id.channel_logo);
        channelName = rootView.findViewById(R.id.channel_name);
        channelUpButton = rootView.findViewById(R.id.channel_up_button);
        channelDownButton = rootView.findViewById(R.id.channel_down_button);

        channelDownArrow = rootView.findViewById(R.id.channel_down_button_arrow);
        channelUpArrow = rootView.findViewById(R.id.channel_up_button_arrow);
        textView = rootView.findViewById(R.id.text);
        packsTextView = rootView.findViewById(R.id.packs);
        subscribeButton = rootView.findViewById(R.id.subscribe_button);
        channelsList = rootView.findViewById(R.id.channels_list);
        channelsListLayout = rootView.findViewById(R.id.channels_list_layout);

        drawChannelLogos();
        channelUpButton.setOnClickListener(channelUpListener);
        channelUpArrow.setOnClickListener(channelUpListener);
        channelDownButton.setOnClickListener(channelDownListener);
        channelDownArrow.setOnClickListener(channelDownListener);
        subscribeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iVideoViewActData.showSubscriptionsFragment();
            }
        });

        // The detector must exist before the touch listener is installed, because the listener
        // calls it on every event.
        mGestureDetector = new GestureDetectorCompat(getContext(), gestureListener);
        rootView.setOnTouchListener(touchListener);

        setButtonsVisibility();

        channelsList.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        channelsList.setLayoutManager(layoutManager);
        channelsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // While the list is dragged or flung the pending hide is cancelled so the controls
                // stay up; once it settles, showForTime restarts the three-second timer.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    showForTime();
                }else {
                    showButtonsHandler.removeCallbacksAndMessages(null);
                }
            }
        });
        PlayerChannelsAdapter channelsAdapter = new PlayerChannelsAdapter(getContext(), Channels.getInstance().getSortedIds(), iVideoViewActData);
        channelsList.setAdapter(channelsAdapter);

        // The current channel is scrolled near the middle: the cast applies before integer
        // division, so a 1920 px wide screen and a 161.0 px dimension give 960 - 161 / 2 = 960 -
        // 80 = 880 px offset from the left edge.
        int channelPosition = Channels.getInstance().getSortedIds().indexOf(iVideoViewActData.getChannelId());
        int listXScroll = getResources().getDisplayMetrics().widthPixels / 2 -
                (int) getResources().getDimension(R.dimen.player_channels_list_height) / 2;
        layoutManager.scrollToPositionWithOffset(channelPosition, listXScroll);

        textView.setText(R.string.subs_on_pack_message);
        channelName.setText(iVideoViewActData.getChannelName());

        Channel channel = Channels.getInstance().getChannels().get(iVideoViewActData.getChannelId());
        ArrayList<String> channelPacks = channel.getPacks();
        String packName;
        StringBuilder builder = new StringBuilder();

        // Lists, one per line, the name of every known pack whose SKU appears in the current
        // channel's pack list, in the iteration order of the packs map; a channel in no known pack
        // leaves the text empty.
        for (Subscription subscription : PacksSubs.getInstance().getPacks().values()) {
            if (channelPacks.contains(subscription.getSku())){
                packName = subscription.getName();
                builder.append(packName);
                builder.append("\n");
            }
        }
        packsTextView.setText(builder);
        // Starts the hide timer so the controls shown during creation disappear after three
        // seconds unless the user interacts.
        showForTime();
        return rootView;
    }

}
