/*
 * Shows a promo-code entry dialog sized to half the screen width, sends the typed code through
 * DataUtils.downloadPromoActivation and shows the result. While a request is running, the input
 * and button are locked and a progress bar is shown. The response is handled on the main thread,
 * where it updates the views, records the code and outcome in the shared PromoAnalyticsData, and
 * sets isSuccess. Once isSuccess is true, the same button closes the dialog. On close, the
 * caller's handler receives a MESSAGE_TYPE message whose bundle carries "success" = true.
 */
package tv.alnera.stb.Dialogs.promo;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import tv.alnera.stb.DataUtils;
import tv.alnera.stb.R;

public class PromoActivationDialog extends Dialog {
	/**
	 * The message code the dialog sends to the caller's handler after a successful activation;
	 * receivers match on this value.
	 */
	public static final int MESSAGE_TYPE = 118;

	private final ProgressBar progressBar;
	private final TextView successResultTextView;
	private final TextView packsInfoTextView;
	private final EditText editText;
	private final Button button;
	/**
	 * Stays false until a response reports success; it decides whether a button click submits the
	 * code or closes the dialog.
	 */
	private boolean isSuccess = false;
	/**
	 * Filled in on every response, so it holds the outcome of the most recent attempt only.
	 */
	private PromoAnalyticsData promoAnalyticsData;

	public PromoActivationDialog(Context context, Handler handler, PromoAnalyticsData promoAnalyticsData) {
		super(context);
		this.promoAnalyticsData = promoAnalyticsData;

		// Window features must be requested before setContentView, so this line has to stay above
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCancelable(true);
		setContentView(R.layout.dialog_promo_activate);
		progressBar = findViewById(R.id.promo_activation_progress_bar);
		successResultTextView = findViewById(R.id.promo_activation_result_text_view);
		packsInfoTextView = findViewById(R.id.promo_activation_packs_info_text_view);
		editText = findViewById(R.id.promo_activation_edit_text);
		button = findViewById(R.id.promo_activation_button);

		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// The root view gets half the screen width, for example 960 px on a 1920 px wide display;
		// its height wraps the content.
		int width = metrics.widthPixels / 2;
		FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.WRAP_CONTENT);

		findViewById(R.id.promo_activation_root_view).setLayoutParams(param);

		button.setOnClickListener(view -> {
			if (isSuccess) {
				Bundle bundle = new Bundle();
				bundle.putBoolean("success", true);
				Message message = handler.obtainMessage(MESSAGE_TYPE);
				message.setData(bundle);
				// The dismiss message is only attached on this success path, so closing the dialog
				// any other way sends nothing to the handler.
				setDismissMessage(message);
				dismiss();
			} else {
				// Locking both the field and the button stops a second submission, or an edit,
				// while the request is in flight; the response handler unlocks them.
				changeProgressVisibility(progressBar, true);
				successResultTextView.setVisibility(View.INVISIBLE);
				button.setEnabled(false);
				editText.setEnabled(false);
				promoLogic(context);
			}
		});
		editText.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The button is enabled only while the field holds at least one character, so an
				// empty code cannot be submitted.
				button.setEnabled(s.length() != 0);
			}
		});
	}

	private void changeProgressVisibility(ProgressBar progressBar, boolean show) {
		if (show) {
			progressBar.setVisibility(View.VISIBLE);
		} else {
			progressBar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * DataUtils may call back on any thread, so the callback posts its work to the main looper
	 * before touching views.
	 */
	private void promoLogic(Context context) {
		DataUtils.downloadPromoActivation(editText.getText().toString(), context, (success, message, packsInfo) ->
			new Handler(Looper.getMainLooper()).post(() -> {
				changeProgressVisibility(progressBar, false);
				button.setEnabled(true);
				isSuccess = success;
				successResultTextView.setVisibility(View.VISIBLE);
				promoAnalyticsData.setPromoCode(editText.getText().toString());
				if (success) {
					button.setText(context.getString(R.string.promo_activation_action_success));
					successResultTextView.setText(context.getString(R.string.promo_activation_success));
					successResultTextView.setTextColor(ContextCompat.getColor(context, R.color.primaryColor));
					packsInfoTextView.setVisibility(View.VISIBLE);
					packsInfoTextView.setText(packsInfo);
					button.requestFocus();
					promoAnalyticsData.setSuccess(true);
				} else {
					// On failure the field is unlocked and focused for a retry; its text is kept,
					// so the button stays usable.
					button.setText(context.getString(R.string.promo_activation_action));
					successResultTextView.setText(message);
					successResultTextView.setTextColor(ContextCompat.getColor(context, R.color.text_danger));
					editText.setEnabled(true);
					editText.requestFocus();
					promoAnalyticsData.setSuccess(false);
					promoAnalyticsData.setMessage(message);
				}
			})
		);
	}
}
