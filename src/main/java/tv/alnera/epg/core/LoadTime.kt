/*
 * Realm-persisted record whose only field, a nullable millisecond timestamp, is also its primary
 * key; the class also declares itself a library Realm module containing just this class.
 */
package tv.alnera.epg.core

import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmModule

@RealmModule(classes = arrayOf(LoadTime::class), library = true)
open class LoadTime : RealmObject() {

    @PrimaryKey
    private var timeStamp: Long? = null

    fun getTimeStamp(): Long? {
        return timeStamp
    }

    fun setTimeStamp(timeStamp: Long) {
        this.timeStamp = timeStamp
    }

}
