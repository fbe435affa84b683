/*
 * Decides whether mute mode is on for this install. Installs whose timestamp is before the
 * activation timestamp are muted outright. Otherwise the config cached by the local source
 * decides. When nothing is cached, or the cached config is unmuted and has repeat set, a
 * background load from the remote source refreshes the cache for later calls, and this call never
 * waits for it. Passing fromLocalStore = true suppresses every network load.
 */
package alnera.ru.mute.repository

import javax.inject.Inject
import javax.inject.Named

import alnera.ru.common.models.mute.MuteModeData
import alnera.ru.common.models.mute.MuteModeReason
import alnera.ru.common.models.mute.MuteStatus
import alnera.ru.common.repositories.MuteModeRepository
import alnera.ru.mute.repository.source.MuteModeLocalSource
import alnera.ru.mute.repository.source.MuteModeRemoteSource

private const val ONE_DAY_IN_SEC = 86400

class MuteModeRepositoryImpl @Inject constructor(
    private val muteModeLocalSource: MuteModeLocalSource,
    private val muteModeRemoteSource: MuteModeRemoteSource,
    @Named("install_ts") private val installTs: Long,
    @Named("date_activate_v") private val dateActivateV: Long
) : MuteModeRepository {

    override fun allowSendMuteModeActivated(): Boolean {
        return muteModeLocalSource.allowSendMuteModeActivated()
    }

    override fun getMuteMode(fromLocalStore: Boolean): MuteStatus {
        // установки, сделанные до даты активации, сразу получают mute
        if (installTs < dateActivateV) {
            return MuteStatus.MuteEnabled(MuteModeReason.ByInstallTs)
        }

        val muteModeData = muteModeLocalSource.getMuteModeData()
        // With no cached config the method returns MuteDisabled at once, after starting a remote
        // load unless fromLocalStore is set.
        val isMutedFromLocalStore = muteModeData?.let(::checkIfMute) ?: return run {
            when (fromLocalStore) {
                true -> {
                    // do nothing
                }

                else -> {
                    // если нет данных в локальном хранилище, то загружаем их из удаленного хранилища
                    muteModeRemoteSource.loadMuteMode(muteModeLocalSource)
                }
            }

            MuteStatus.MuteDisabled
        }

        // Only an unmuted cached config asks to be refetched, and only when repeat is true.
        val isMutedFromRemoteStore =
            !isMutedFromLocalStore && muteModeData.repeat && !fromLocalStore

        if (isMutedFromRemoteStore) {
            muteModeRemoteSource.loadMuteMode(
                muteModeLocalSource = muteModeLocalSource
            )
        }

        return if (isMutedFromLocalStore) {
            MuteStatus.MuteEnabled(MuteModeReason.ByApi)
        } else {
            MuteStatus.MuteDisabled
        }
    }

    private fun checkIfMute(muteModeData: MuteModeData): Boolean {
        // Integer division floors partial days: installTs 1_000_000 and now 1_259_200 s give
        // 259_200 / 86_400 = 3, so days = 3 with muteStatus 1 mutes.
        return (System.currentTimeMillis() / 1000 - installTs) / ONE_DAY_IN_SEC >= muteModeData.days &&
                muteModeData.muteStatus == 1
    }
}
