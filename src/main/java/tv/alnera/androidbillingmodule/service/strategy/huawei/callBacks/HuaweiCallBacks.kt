package tv.alnera.androidbillingmodule.service.strategy.huawei.callBacks

import android.content.Intent
import tv.alnera.androidbillingmodule.service.strategy.PurchaseCallBack
import tv.alnera.androidbillingmodule.service.strategy.ServiceSetupCallBack

/** Setup callbacks of the Huawei strategy. */
interface HuaweiSetupCallBacks : ServiceSetupCallBack

/** Purchase callbacks of the Huawei strategy. */
interface HuaweiPurchaseCallBacks : PurchaseCallBack

/** Payment results coming back to the Huawei strategy from the activity. */
interface HuaweiResultPaymentCallBacks {
    fun onResultPay(data: Intent?, requestCode: Int)
}
