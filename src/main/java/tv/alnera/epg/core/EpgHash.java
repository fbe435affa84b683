/*
 * Realm record that stores one hash string through setHash and getHash, under a key the
 * constructor fixes.
 */
package tv.alnera.epg.core;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmModule;

@RealmModule(library = true, classes = { EpgHash.class })
public class EpgHash extends RealmObject {
    @PrimaryKey
    private Integer id;
    private String hash;

    public EpgHash() {
        // Fixed primary key, so only one hash record is kept
        this.id = 0;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return this.hash;
    }
}
