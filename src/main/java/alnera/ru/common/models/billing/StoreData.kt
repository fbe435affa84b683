/*
 * Turns an integer back into a StoreModel by matching enum ordinals.
 */
package alnera.ru.common.models.billing

fun getByOrdinal(id: Int): StoreModel {
    // Any id other than Google's or Huawei's ordinal, such as 2, 7 or -1, falls to YooKassa.
    return when (id) {
        StoreModel.Google.ordinal -> StoreModel.Google
        StoreModel.Huawei.ordinal -> StoreModel.Huawei
        else -> StoreModel.YooKassa
    }
}
