/*
 * Builds a rating dialog with a star bar, an optional feedback email field and a send button, and
 * sets up focus and selection for key navigation. dialog() must run first: it installs the layout
 * and assigns sendBtn, which sendBtnRequestFocus and showNetworksIcons rely on. The email field
 * decides whether the send button is enabled only at the moment the field loses focus.
 */
package tv.alnera.limehdtv.stars;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;

import com.infolink.limehdtv.stars.R;

public class StarsDialog extends Dialog {
    /**
     * Kept so groupsApp can start activities.
     */
    private Context context;
    Button sendBtn;
    public StarsDialog(Context context) {
        super(context);
        this.context = context;
    }


    public Dialog dialog(){
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCancelable(true);
        this.setContentView(R.layout.stars);
        this.setTitle(null);

        RatingBar bar = (RatingBar) findViewById(R.id.stars_bar);
        // Starts at five stars with whole-star steps; with the listener below, a drag to zero
        // snaps back to 1.
        bar.setRating(5);
        bar.setStepSize(1);

        // the rating never goes below one star
        bar.setOnRatingBarChangeListener((ratingBar, rating, b) -> {
            if(rating < 1.0f)
                ratingBar.setRating(1.0f);
        });

        sendBtn = (Button)findViewById(R.id.send_btn);
        EditText email = (EditText)findViewById(R.id.email_feedback);

        email.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(!b){
                    if(email.getText().length() > 0){
                        if(isValidEmail(email.getText())){
                            email.setTextColor(Color.BLACK);
                            sendBtn.setTextColor(Color.BLACK);
                            sendBtn.setEnabled(true);
                        }else{
                            email.setTextColor(Color.RED);
                            sendBtn.setTextColor(Color.GRAY);
                            sendBtn.setEnabled(false);
                        }
                    }else{
                        email.setTextColor(Color.BLACK);
                        sendBtn.setTextColor(Color.BLACK);
                        sendBtn.setEnabled(true);
                    }
                }
            }
        });

        bar.requestFocus();

        // Both views start selected; the send button drops its selected state the first time it
        // loses focus.
        bar.setSelected(true);
        sendBtn.setSelected(true);
        sendBtn.setOnFocusChangeListener((view, b) -> {
            if(!b){
                view.setSelected(false);
            }
        });


        this.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode,
                                 KeyEvent event) {
                // Returning false leaves every key to the dialog's default handling, so Back still
                // closes it because it is cancelable.
                return false;
            }
        });

        // Returns the same instance, configured but not yet shown.
        return this;
    }

    public void sendBtnRequestFocus(){
        // Throws NullPointerException if dialog() has not run, since sendBtn is assigned there.
        sendBtn.requestFocus();
    }


    private boolean isValidEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    /**
     * Tries main as a VIEW intent and falls back to second when that throws, for example when no
     * app handles it; a failure on second propagates to the caller.
     */
    private void groupsApp(String main, String second){
        Uri uri;
        try {
            Intent intent;
            uri = Uri.parse(main);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }catch (Exception e){
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(second)));
        }

    }
    public void showNetworksIcons(boolean result){
        // Only hides the view; passing true leaves the current visibility unchanged.
        if(!result){
            findViewById(R.id.socnetworks).setVisibility(View.GONE);
        }
    }
}
