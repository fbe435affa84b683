/*
 * Dialog that explains why subscriptions may not work. It chooses its advice text from the state
 * held in PacksSubs and gives focus to a single button that closes it.
 */
package tv.alnera.stb.Subscriptions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import tv.alnera.stb.Data.PacksSubs;
import tv.alnera.stb.R;

public class SubscriptionHelpDialog extends Dialog {

    public SubscriptionHelpDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subscription_help_dialog);

        TextView what_to_do = findViewById(R.id.subs_help_dialog_what_to_do);

        // The checks run in order: an unavailable Google Play page wins over missing inventory,
        // and when both pass the layout's own text stays.
        if (!isGPPageAvailable())
            setWhatToDoText(what_to_do, getContext().getString(R.string.subscription_help_dialog_what_to_do_gp_not_available));

        else if (!isGPInventoryAvailable())
            setWhatToDoText(what_to_do, getContext().getString(R.string.subscription_help_dialog_what_to_do_billing_not_available));


        final TextView exitButton = findViewById(R.id.success_button);

        // Focus is requested in a posted runnable, so it happens after the dialog's views are
        // attached.
        exitButton.post(() -> exitButton.requestFocus());

        exitButton.setOnClickListener(v -> SubscriptionHelpDialog.this.dismiss());
    }

    /**
     * Any exception from PacksSubs counts as unavailable, here and in isGPInventoryAvailable.
     */
    private boolean isGPPageAvailable() {
        try {
            return PacksSubs.getInstance().isGPSubscriptionsAvailable();

        } catch (final Exception e) {
            return false;
        }
    }

    private boolean isGPInventoryAvailable() {
        final boolean SubscriptionsWork;

        try {
            SubscriptionsWork = PacksSubs.getInstance().getSubsPack() != null;

        } catch (Exception e) {
            return false;
        }

        return SubscriptionsWork;
    }

    /**
     * Posting defers the text change to the view's message queue.
     */
    private void setWhatToDoText(final TextView tv, final String text) {
        tv.post(() -> tv.setText(text));
    }
}
