/*
 * Reporter implementation whose methods all have empty bodies. Every promo, EPG, channel, config,
 * playlist, subscription pack and rating report sent through it is dropped.
 */
package tv.alnera.stb.Analytics

import javax.inject.Inject
import alnera.ru.common.statistic.Reporter

class ReporterImpl @Inject constructor(
): Reporter {

    override fun sendActivatePromoCode(isSuccess: Boolean, error: String?) {
    }

    override fun sendConnectEpg(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadChannelById(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadConfig(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadDemoChannel(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadFavouriteChannels(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadInfo(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadPlaylist(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendLoadSubsPack(domain: String, isSuccess: Boolean, error: String?) {
    }

    override fun sendRequestRating(domain: String, isSuccess: Boolean, error: String?) {
    }

}
