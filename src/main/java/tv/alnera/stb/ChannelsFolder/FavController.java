/*
 * Holds the favourite channel ids and changes them only through a Handler, so each add or remove
 * is queued and applied later on the handler's looper thread. After each applied change, every
 * registered receiver is told so adapters and placeholders can redraw. contains and isEmpty read
 * the list directly. Right after addFav, contains can still return false until the queued message
 * has been handled.
 */
package tv.alnera.stb.ChannelsFolder;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import tv.alnera.stb.Data.Channels;
import tv.alnera.stb.Data.FavTempData;

public class FavController {

    // Receiver for fav contents changes:
    public interface INotifyDataSetChangedReceiver { void goNotifyDataSetChanged(); }

    // Source favs of adapter:
    private final List<Long> listSorted;
    private final List<Long> list;

    // Adapter should register to be notified:
    private List<INotifyDataSetChangedReceiver> receivers;

    public void addFav(long id) {
        favHandler.sendMessage(favHandler.obtainMessage(FavHandler.addWhat, id));
    }

    public void removeFav(long id) {
        favHandler.sendMessage(favHandler.obtainMessage(FavHandler.removeWhat, id));
    }
    public boolean contains(long id) {
        return list.contains(id);
    }

    // For Placeholder:
    public boolean isEmpty() {
        return list.isEmpty();
    }

    public List<Long> getList() {
        return this.list;
    }

    public FavController(final List<Long> list, final List<Long> listSorted) {
        this.list = list;
        this.listSorted = listSorted;
        // The no-argument Handler constructor binds FavHandler to the looper of the thread that
        // builds this controller, and it throws if that thread has no looper.
        this.favHandler = new FavHandler(list, listSorted, new FavHandler.INotifyReceivers() {
            @Override
            public void goNotify() {
                notifyReceivers();
            }
        });
        receivers = new ArrayList<>();
    }

    private Handler favHandler;

    /** Registration by adapter */
    public void addNotifyDataSetChangedReceiver(final INotifyDataSetChangedReceiver favsReceiver) {
        receivers.add(favsReceiver);
    }

    public void removeNotifyDataSetChangedReceiver(final INotifyDataSetChangedReceiver favsReceiver) {
        receivers.remove(favsReceiver);
    }

    private void notifyReceivers() {
        // Receivers must not add or remove themselves from inside goNotifyDataSetChanged, because
        // changing an ArrayList during a for-each throws ConcurrentModificationException.
        for (INotifyDataSetChangedReceiver receiver: receivers) receiver.goNotifyDataSetChanged();
    }

    // Worker:
    private static class FavHandler extends Handler {

        public static final int addWhat = 0;
        public static final int removeWhat = 1;

        private final INotifyReceivers iNotifyReceivers;
        private List<Long> list;

        // Special receiver:
        public interface INotifyReceivers { void goNotify(); }

        public FavHandler(final List<Long> list, final List<Long> listSorted, final INotifyReceivers iNotifyReceivers) {
            this.list = list;
            this.iNotifyReceivers = iNotifyReceivers;
        }

        @Override
        public void handleMessage(final Message msg) {
            // Messages with any other what value change nothing but still notify the receivers.
            switch (msg.what) {
                case addWhat:
                    // add does not check for duplicates, so adding the same id twice stores it
                    // twice. remove takes the Long cast, so it calls remove(Object) and drops the
                    // first equal id, not an index.
                    list.add(((Long)(msg.obj)));
                    // The sorted favourites in FavTempData change only for ids present in the
                    // channels' sorted id list.
                    if (Channels.getInstance().getSortedIds().contains((Long)(msg.obj)))
                        FavTempData.getInstance().addSortedFav((Long)(msg.obj));
                    break;
                case removeWhat:
                    list.remove(((Long)(msg.obj)));
                    if (Channels.getInstance().getSortedIds().contains((Long)(msg.obj)))
                        FavTempData.getInstance().removeSortedFavs((Long)(msg.obj));
                    break;
            }


            // Tell receivers:
            iNotifyReceivers.goNotify();
        }
    }
}
