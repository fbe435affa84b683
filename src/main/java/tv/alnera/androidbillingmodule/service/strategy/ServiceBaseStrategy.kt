package tv.alnera.androidbillingmodule.service.strategy

import android.app.Activity

/**
 * Holds the activity a strategy works for; init must run before the strategy is used.
 */
abstract class ServiceBaseStrategy() {
    lateinit var activity: Activity

    constructor(activity: Activity) : this() {
        this.activity = activity
    }

    open fun init(activity: Activity) {
        this.activity = activity
    }
}
