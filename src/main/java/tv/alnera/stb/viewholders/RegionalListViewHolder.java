/*
 * Holds the row view for a region entry and caches its text view. The lookup happens once in the
 * constructor, so binding avoids repeated findViewById calls.
 */
package tv.alnera.stb.viewholders;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import tv.alnera.stb.R;

public class RegionalListViewHolder extends RecyclerView.ViewHolder {

    private TextView textView;

    public RegionalListViewHolder(View itemView) {
        super(itemView);

        textView = itemView.findViewById(R.id.regional_list_item_text);
    }

    public TextView getTextView() {
        return textView;
    }
}
