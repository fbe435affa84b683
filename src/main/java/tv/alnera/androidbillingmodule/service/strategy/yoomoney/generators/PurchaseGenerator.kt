/*
 * Converts the server's subscription list into PurchaseData objects keyed by pack identifier.
 */
package tv.alnera.androidbillingmodule.service.strategy.yoomoney.generators

import tv.alnera.androidbillingmodule.service.PurchaseData
import tv.alnera.androidbillingmodule.service.strategy.yoomoney.request.data.Purchase

class PurchaseGenerator {

    fun generateMap(purchasesList: List<Purchase>): Map<String, PurchaseData> {
        val purchaseMap = HashMap<String, PurchaseData>()
        // A duplicate identifier replaces the earlier entry, and an empty list gives an empty map.
        purchasesList.forEach { purchase ->
            val productPurchase = generatePurchaseData(purchase)
            purchaseMap[purchase.identifier] = productPurchase
        }
        return purchaseMap
    }

    private fun generatePurchaseData(purchase: Purchase): PurchaseData {
        // Times are multiplied by 1000, so begin 60 becomes 60000; a purchase without autopay is
        // marked canceled.
        return PurchaseData.Builder()
            .setPurchaseTime(purchase.begin * 1000)
            .setProductId(purchase.identifier)
            .setPurchaseTimeEnd(purchase.end * 1000)
            .setCanceled(!purchase.autoPay)
            .build()
    }
}
