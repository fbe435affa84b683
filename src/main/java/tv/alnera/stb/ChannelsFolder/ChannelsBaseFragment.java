/*
 * Shows one category's channels in a list and opens the channel the user picks. onAttach keeps the
 * context and onCreateView finds the help text and the list view. Before onActivityCreated runs,
 * the host must call setIFavControl, setIFreshChannelsFragment and setCategory. onActivityCreated
 * then builds the id list, the adapter, a favourites receiver and the click listeners. While the
 * fragment is started, an EPG-loaded subscription refreshes the adapter, and onStop, onDetach and
 * onDestroy clear it again. Subclasses decide what the favourite button on a row does by supplying
 * getIFavChanClick.
 */
package tv.alnera.stb.ChannelsFolder;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.disposables.CompositeDisposable;

import java.util.LinkedHashMap;
import java.util.List;

import tv.alnera.stb.Analytics.OpenChannelSource;
import tv.alnera.stb.Data.Categories;
import tv.alnera.stb.Data.Category;
import tv.alnera.stb.Data.Channel;
import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.TelecastBus;
import tv.alnera.stb.Dialogs.RemoveChannelFromFavoritesDialog;
import tv.alnera.stb.MainActivity;
import tv.alnera.stb.Preferences.SubscriptionsPreferences;
import tv.alnera.stb.R;
import tv.alnera.stb.VideoViewFolder.TlsListView;
import tv.alnera.stb.fragments.channelFragm.ChannelsContainerFragment;
import tv.alnera.stb.fragments.videoFragm.VideoViewFragment;
import tv.alnera.stb.utils.FragmentManagerInstance;

public abstract class ChannelsBaseFragment extends Fragment {

    private static final String ID_FRG = "ID_FRG";
    private static final String SOURCE = "SOURCE";
    protected Context context;
    private FragmentManager fragmentManager;
    private IOnChannelClick iOnChannelClick;
    private TlsListView recyclerView;

    private TextView helpTextView;
    /**
     * Guard for openChannel: while it is true, the next openChannel call only resets it to false
     * and returns without opening anything. The long click and the subclasses' favourite clicks
     * reset it to false.
     */
    protected boolean allreadyClicked;
    /**
     * Static, so all instances share it, and the value from the most recent setCategory call wins.
     */
    public static String tabName;

    private int idFrg;
    /**
     * Filled only for the Subscriptions source; it stays null otherwise, and the else branch below
     * then uses idFrg alone.
     */
    private int[] idFrgs;

    /**
     * This list object is handed to the adapter, so refreshFragment changes it in place instead of
     * replacing it.
     */
    private List<Long> ids;

    private ChannelsBaseAdapter channelsAdapter;

    protected IFavControl iFavControl;
    private IFreshChannelsFragment iFreshChannelsFragment;

    protected IFavOperations iFavOperations;

    protected String source;
    private Category category;
    private final CompositeDisposable epgDisposable = new CompositeDisposable();

    void setHelpVisibility(int visibility) {
        helpTextView.setVisibility(visibility);
    }
    protected void setHelpText(CharSequence text) { helpTextView.setText(text); }
    void setHelpText(int text) { helpTextView.setText(text); }



    /**
     * Must be called before onActivityCreated, which reads category once the favourites control,
     * the channel source and the channel map are all present.
     */
    public void setCategory(final Category category) {
        this.category = category;
        tabName = category.getName_ru();
    }

    public void setIFavControl(IFavControl iFavControl) {
        this.iFavControl = iFavControl;
    }

    public void setIFreshChannelsFragment(IFreshChannelsFragment iFreshChannelsFragment) {
        this.iFreshChannelsFragment = iFreshChannelsFragment;
    }

    private FavController.INotifyDataSetChangedReceiver favChangedReceiver;

    public ChannelsBaseFragment() {
    }

    public View getListView() {
        return recyclerView;
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        this.context = context;

        // PREFERENCES
        subscriptionsPreferences = new SubscriptionsPreferences(context);

    }


    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);


        // Each early return leaves channelsAdapter null, which is why onStart and refreshFragment
        // check it before use.
        if (iFavControl == null) return;
        iFavOperations = iFavControl.get();

        if (iFreshChannelsFragment == null) return;

        // Get Channels
        final LinkedHashMap<Long, Channel> channels = iFreshChannelsFragment.getChannels();
        if (channels == null) return;

        source = category.getIdentifier();

        idFrg = category.getId();

        // Subscriptions gather the ids of every category keyed between 8000 and 9000
        if (source.equals("Subscriptions")) {
            // The first pass counts keys so the array can be sized, and the second pass fills it
            // in key-set order. With keys 8001, 8005 and 9000, count is 2 (the bounds are
            // exclusive) and idFrgs becomes {8001, 8005}.
            int count = 0;
            for (int key : Categories.getInstance().getCategories().keySet()) {
                if (key > 8000 && key < 9000) count++;
            }
            idFrgs = new int[count];

            int index = 0;
            for (int key : Categories.getInstance().getCategories().keySet()) {
                if (key > 8000 && key < 9000) {
                    idFrgs[index] = key;
                    index++;
                }
            }
        }

        List<Long> list;

        // ids becomes the list returned for the first key, and ids from later keys are appended to
        // it unless already present. For example, [1, 2] and then [2, 3] merge to [1, 2, 3], and
        // each contains check scans the whole list.
        if (idFrgs!=null && idFrgs.length>0) {
            for (final int key : idFrgs) {
                if (ids==null) ids = iFreshChannelsFragment.getIds(key);
                else {
                    list = iFreshChannelsFragment.getIds(key);
                    for (final long id : list) {
                        if (!ids.contains(id)) ids.add(id);
                    }
                }
            }
        } else {
            ids = iFreshChannelsFragment.getIds(idFrg);
        }

        iOnChannelClick = this::openChannel;

        // A receiver from an earlier run of this method is replaced, not kept:
        if (favChangedReceiver != null) iFavOperations.removeNotifyFavsChangedReceiver(favChangedReceiver);

        // Instantiate a fav channels receiver:
        favChangedReceiver = new FavController.INotifyDataSetChangedReceiver() {
            @Override
            public void goNotifyDataSetChanged() {
                channelsAdapter.notifyDataSetChanged(); // goes to adapter
            }
        };

        // Add channels receiver to controller:
        iFavOperations.addNotifyFavsChangedReceiver(favChangedReceiver);

        // The adapter shares the ids list. openChannel uses fragmentManager, so it must be set
        // before any click arrives.
        channelsAdapter = new ChannelsAdapter(getActivity(), channels, ids, iFavOperations, getIFavChanClick(), iOnChannelClick);
        fragmentManager = FragmentManagerInstance.getInstance().getFragmentManager();
        recyclerView.setAdapter(channelsAdapter);
        recyclerView.setOnItemClickListener(new OnChannelClickListener());

        // A long press toggles the favourite. A channel that isn't a favourite is added with an
        // empty source, and one that is already a favourite gets a confirmation dialog. Any
        // exception, for example from getItem, is swallowed. Returning true consumes the press, so
        // Android does not also deliver an item click.
        recyclerView.setOnItemLongClickListener((parent, v, ii, rowId) -> {
            try {
                Channel item = channelsAdapter.getItem(ii);
                long id = item.getId();

                if (!iFavOperations.contains(id)) {
                    iFavOperations.addFav(id, "");
                } else {
                    new RemoveChannelFromFavoritesDialog(getContext(), iFavOperations, id).show();
                }
            } catch (Exception ignored) {
            }

            allreadyClicked = false;

            return true;
        });
    }

    protected abstract ChannelsBaseAdapter.IFavChanClick getIFavChanClick();

    /**
     * Packs a category id and a source under the ID_FRG and SOURCE keys for a fragment's
     * arguments.
     */
    protected static Bundle getBundle(final int idFrg, final String source) {
        final Bundle bundle = new Bundle();
        bundle.putInt(ID_FRG, idFrg);
        bundle.putString(SOURCE, source);
        return bundle;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Подписка на загрузку расписания:
        epgDisposable.add(
            TelecastBus.getInstance().getAllEpgLoadedObservable().subscribe(loaded -> {
                if(loaded) {
                    // The adapter is missing when onActivityCreated returned early.
                    if(channelsAdapter != null) channelsAdapter.notifyDataSetChanged();
                }
            }));
    }

    /**
     * Clears the EPG subscription; onStart adds it again.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (epgDisposable != null) {
            // clear rather than dispose keeps the CompositeDisposable usable, so the add in the
            // next onStart still takes effect.
            epgDisposable.clear();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (epgDisposable != null) {
            epgDisposable.clear();
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated unattached (false) because the fragment manager attaches the
        // returned view itself.
        final View root = inflater.inflate(R.layout.channels_list, container, false);

        helpTextView = (TextView) root.findViewById(R.id.dataStateTextView);

        recyclerView = (TlsListView) root.findViewById(R.id.listView);

        return root;
    }

    /**
     * Актуализация списка каналов
     */
    public void refreshFragment(final List<Long> ids) {
        // The ids argument is only checked for null. The new contents are read from getIds(idFrg);
        // for Subscriptions (8000) that is the merged list ViewPagerFragment keeps.
        if (channelsAdapter != null) {
            // The list is refilled in place so the adapter, which holds the same list, sees the
            // new ids. The help text is hidden, then shown as "nothing found" when the id list is
            // empty. An IllegalStateException is printed and the refresh stops there.
            try {
                if (ids != null) {
                    this.ids.clear();
                    this.ids.addAll(iFreshChannelsFragment.getIds(idFrg));

                    setHelpVisibility(View.GONE);

                    final List<Long> idList = iFreshChannelsFragment.getIds(idFrg);
                    if (idList.size() == 0) {
                        setHelpVisibility(View.VISIBLE);
                        setHelpText("Ничего не найдено");
                    }
                }

                channelsAdapter.notifyDataSetChanged();

            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (iFavOperations != null) {
            // Detaches the adapter receiver so later favourite changes no longer reach this
            // fragment's adapter.
            iFavOperations.removeNotifyFavsChangedReceiver(favChangedReceiver);
        }
        if (epgDisposable != null) {
            epgDisposable.clear();
        }
    }

    /**
     * Hides ChannelsContainerFragment (closing its keyboard first) and stores idChannel as the
     * last channel. With an activity, it asks MainActivity to open the channel and names the list
     * it came from. Without one, it adds a VideoViewFragment to R.id.frame on the back stack.
     * commitAllowingStateLoss lets the commit go ahead even after the activity has saved its
     * state.
     */
    private void openChannel(final int id, long idChannel) {
        if (allreadyClicked){
            allreadyClicked = false;
            return;
        }

        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final Fragment findFragm = fragmentManager.findFragmentByTag("ChannelsContainerFragment");
        if (findFragm != null){
            ((ChannelsContainerFragment) findFragm).hideKeyboardFrom();
            fragmentTransaction.hide(findFragm);
        }
        fragmentTransaction.commitAllowingStateLoss();
        Channels.getInstance().setLastChannelId(context, idChannel);
        if (getActivity() != null) {
            OpenChannelSource channelSource;
            // source comes from the category identifier and is matched case-insensitively:
            // "Subscriptions" becomes "subscriptions" and maps to CATEGORY, and any unmatched
            // identifier maps to CHANNEL_LIST.
            switch (source.toLowerCase()) {
                case "favorite":
                    channelSource = OpenChannelSource.FAVORITES;
                    break;
                case "subscriptions":
                    channelSource = OpenChannelSource.CATEGORY;
                    break;
                case "search":
                    channelSource = OpenChannelSource.SEARCH;
                    break;
                default:
                    channelSource = OpenChannelSource.CHANNEL_LIST;
                    break;
            }
            ((MainActivity)getActivity()).openChannel(channelSource);
        } else{
            fragmentManager.beginTransaction().add(R.id.frame, new VideoViewFragment(), "VideoViewFragment").addToBackStack(null).commitAllowingStateLoss();
        }
        allreadyClicked = false;
    }

    // FAVORITES OPERATIONS BLOCK
    public interface IFavOperations {
        void addFav(long id, String source);
        void removeFav(long id, String source);
        boolean contains(long id);
        boolean isEmpty();
        void removeNotifyFavsChangedReceiver(FavController.INotifyDataSetChangedReceiver favsReceiver);
        void addNotifyFavsChangedReceiver(FavController.INotifyDataSetChangedReceiver favsReceiver);
    }

    public interface IFavControl {
        ChannelsBaseFragment.IFavOperations get();
    }


    /**
     * Supplies the channel ids of a category by its id, and the shared channel map keyed by
     * channel id.
     */
    public interface IFreshChannelsFragment {
        List<Long> getIds(int fragId);
        LinkedHashMap<Long, Channel> getChannels();
    }

    public interface IOnChannelClick {
        void click(int ii, long id);
    }

    /**
     * Passes the row position as the first argument and the adapter's row id as the channel id.
     */
    public class OnChannelClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(final AdapterView<?> parent, final View view, final int id, final long idChannel) {
            openChannel(id, idChannel);
        }
    }

    private SubscriptionsPreferences subscriptionsPreferences;

}
