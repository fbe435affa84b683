/*
 * Maps a purchase state code to EnumPurchaseState, returning FAILED for every input.
 */
package tv.alnera.androidbillingmodule.service.strategy.huawei.generators;

import tv.alnera.androidbillingmodule.service.EnumPurchaseState;

public class HuaweiEnumPurchaseGenerator {
    public EnumPurchaseState generate(int purchaseState) {
        return EnumPurchaseState.FAILED;
    }
}
