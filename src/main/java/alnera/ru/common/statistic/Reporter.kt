/*
 * Declares statistics hooks for app requests: promo-code activation, EPG connection, a series of
 * loads and rating requests. Every method except sendActivatePromoCode also takes a domain string,
 * so reports can be told apart by domain.
 */
package alnera.ru.common.statistic

/**
 * Each call reports one request's outcome. The error is null when isSuccess is true.
 */
interface Reporter {
    fun sendActivatePromoCode(isSuccess: Boolean, error: String?)
    fun sendConnectEpg(domain: String, isSuccess: Boolean, error: String?)
    fun sendLoadChannelById(domain:String, isSuccess: Boolean, error: String?)
    fun sendLoadConfig(domain:String, isSuccess: Boolean, error: String?)
    fun sendLoadDemoChannel(domain:String, isSuccess: Boolean, error: String?)
    fun sendLoadFavouriteChannels(domain:String, isSuccess: Boolean, error: String?)
    fun sendLoadInfo(domain:String, isSuccess: Boolean, error: String?)
    fun sendLoadPlaylist(domain:String, isSuccess: Boolean, error: String?)
    fun sendLoadSubsPack(domain:String, isSuccess: Boolean, error: String?)
    fun sendRequestRating(domain:String, isSuccess: Boolean, error: String?)
}
