/*
 * Singleton with two in-memory lists of favourite channel ids, favs and sortedFavs, each changed
 * only through its own add, remove and clear methods; nothing is persisted, and hasFavChannels
 * looks only at sortedFavs.
 */
package tv.alnera.stb.Data;

import java.util.ArrayList;
import java.util.List;

public class FavTempData {
    private static final FavTempData ourInstance = new FavTempData();
    private List<Long> favs = new ArrayList<>();
    private List<Long> sortedFavs = new ArrayList<>();
    public static FavTempData getInstance() {
        return ourInstance;
    }

    private FavTempData() {

    }

    public void addFav(Long id) {
        // Duplicates are not checked, so adding the same id twice stores it twice.
        favs.add(id);
    }

    public void addSortedFav(Long id) {
        sortedFavs.add(id);
    }

    public List<Long> getFavs() {
        return favs;
    }

    public List<Long> getSortedFavs() {
        return sortedFavs;
    }

    public boolean hasFavChannels() {
        return !sortedFavs.isEmpty();
    }

    public void clearFavs() {
        favs.clear();
    }

    public void clearSortedFavs() {
        sortedFavs.clear();
    }

    public void removeFavs(long id) {
        // A primitive long cannot narrow to the int index overload, so it is boxed and the first
        // element equal to id is removed; an absent id leaves the list unchanged.
        favs.remove(id);
    }

    public void removeSortedFavs(long id) {
        sortedFavs.remove(id);
    }
}
