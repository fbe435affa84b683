/*
 * Reads and writes the last load time as LoadTime records in the Realm configured by EpgAPI.
 * Reading returns the timestamp of whichever record findFirst yields, or 0 when there is none.
 * Saving stores the current millisecond clock in an asynchronous transaction.
 */
package tv.alnera.epg.utils

import android.util.Log
import io.realm.Realm
import tv.alnera.epg.EpgAPI
import tv.alnera.epg.core.LoadTime

class LastEpgLoadManager {
    companion object {
        @JvmStatic
        fun getLastLoadTimeStamp(): Long? {
            Realm.getInstance(EpgAPI.realmConfiguration).use { realm ->
                val loadTime = realm.where(LoadTime::class.java)?.findFirst()

                return if(loadTime != null) {
                    // copyFromRealm gives a detached object, so the value read no longer depends
                    // on the open realm instance.
                    val loadTimeObject = realm.copyFromRealm(loadTime)
                    loadTimeObject.getTimeStamp()
                } else {
                    0
                }
            }
        }

        @JvmStatic
        fun saveLastLoadTimestamp() {
            val realm = Realm.getInstance(EpgAPI.realmConfiguration)

            // Because the timestamp is the primary key, each call with a new clock value adds a
            // row rather than replacing the earlier one.
            realm.executeTransactionAsync { realm ->
                val loadTime = LoadTime()
                val lastTime = System.currentTimeMillis()
                loadTime.setTimeStamp(lastTime)
                realm.copyToRealmOrUpdate(loadTime)
                Log.e("lhd_epg", "last load timestamp $lastTime saved")
            }
            realm.close()
        }
    }
}
