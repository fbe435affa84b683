/*
 * Passes a region code, unchecked, to the inherited EpgRepository, so any range rules for the Int
 * live there.
 */
package alnera.ru.common.usecases.epg

import javax.inject.Inject

import alnera.ru.common.repositories.EpgRepository

class RegionCodeUseCase @Inject constructor(
    epgRepository: EpgRepository
) : BaseEpgUseCase(epgRepository) {
    fun setRegionCode(regionCode: Int) {
        epgRepository.setRegionCode(regionCode)
    }
}
