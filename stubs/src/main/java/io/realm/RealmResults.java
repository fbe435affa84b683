// Stand-in for the Realm library's io.realm.RealmResults (the served library's engine is native
// Android code that can't load in the JVM; see Realm.java).
package io.realm;

import java.util.AbstractList;
import java.util.List;

/**
 * The matches of a query, as they stood when it ran; the stored objects themselves (copyFromRealm
 * detaches them). Unusable once its Realm is closed.
 */
public class RealmResults<E> extends AbstractList<E> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<E> rows;

    RealmResults(Realm realm, Class<E> clazz, List<E> rows) {
        this.realm = realm;
        this.clazz = clazz;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        realm.checkOpen();
        return rows.get(location);
    }

    @Override
    public int size() {
        realm.checkOpen();
        return rows.size();
    }

    public E last() {
        if (isEmpty()) throw new IndexOutOfBoundsException("No results were found.");
        return get(size() - 1);
    }

    /** Deletes these objects from the Realm inside a write transaction; false when there were none. */
    public boolean deleteAllFromRealm() {
        if (isEmpty()) return false;
        realm.delete(clazz, rows);
        rows.clear();
        return true;
    }
}
