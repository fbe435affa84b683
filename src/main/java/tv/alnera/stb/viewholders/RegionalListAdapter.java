/*
 * RecyclerView adapter that shows one row per region id in the supplied list. Each row looks up
 * its region in SettingsData and displays the region's name. On click, the row stores the id as a
 * string in SettingsData and then tells the callback.
 */
package tv.alnera.stb.viewholders;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tv.alnera.stb.Data.Regions;
import tv.alnera.stb.Data.SettingsData;
import tv.alnera.stb.R;

public class RegionalListAdapter extends RecyclerView.Adapter<RegionalListViewHolder> {

    /**
     * Region ids in display order. Adapter positions index into this list, and each id is the
     * lookup key into SettingsData's regionals.
     */
    private List<Long> data;
    private Context context;
    private RegionalSelectCallback regionalSelectCallback;

    public RegionalListAdapter(List<Long> rData, Context context, RegionalSelectCallback regionalSelectCallback) {
        this.context = context;
        data = rData;
        this.regionalSelectCallback = regionalSelectCallback;
    }

    @Override
    public RegionalListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.regional_list_item, parent, false);

        return new RegionalListViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RegionalListViewHolder regionalListViewHolder, int i) {
        // The entry found under the id is cast to Regions, so the regionals collection must hold a
        // Regions object for every id in data.
        Regions regions = (Regions) SettingsData.getInstance().getRegionals().get(data.get(i));

        regionalListViewHolder.getTextView().setText(regions.getName());
        // The listener sits on the text view rather than on the whole item. The setting is written
        // before the callback runs, so the callback already sees the new id.
        regionalListViewHolder.getTextView().setOnClickListener(view -> {
            SettingsData.getInstance().setiReg(String.valueOf(regions.getId()));

            regionalSelectCallback.selected(regions.getId());
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
