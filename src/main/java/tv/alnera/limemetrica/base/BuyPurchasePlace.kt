/*
 * Lists the places a subscription purchase or view can start from. Each value is the label written
 * under the "источник" key, and the purchase and viewing reports handle Banner on a branch of its
 * own.
 */
package tv.alnera.limemetrica.base

enum class BuyPurchasePlace(val value: String) {
    SubscriptionsList("список подписок"),
    Subscription("подписка"),
    Channel("канал"),
    ChannelDemo("демо"),
    VodCard("карточка VOD"),
    Banner("баннер"),
    Push("пуш"),
    AdsBlock("рекламный блок"),
    Menu("боковое меню"),
    DialogShowAds("диалог причины показа"),
    PickQuality("выбор качества"),
    Search("поиск"),
    PromoCode("промокод"),
    Shelf("полка"),
    VodPlayer("плеер VOD"),
    SecondOffer("второй оффер")
}
