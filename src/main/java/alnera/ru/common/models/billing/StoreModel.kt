/*
 * Lists the three stores, each built with a storeId string.
 */
package alnera.ru.common.models.billing

/**
 * storeId has no val, so it is not kept as a readable property.
 */
enum class StoreModel(storeId: String) {
    /**
     * getByOrdinal depends on this order, so Google must stay at 0 and Huawei at 1.
     */
    Google("subs_packs"),
    Huawei("h_subs_packs"),
    YooKassa("y_subs_packs")
}
