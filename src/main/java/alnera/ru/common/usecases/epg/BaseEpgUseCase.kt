package alnera.ru.common.usecases.epg

import alnera.ru.common.repositories.EpgRepository

/**
 * Holds the EpgRepository as a protected field for the EPG use case subclasses.
 */
abstract class BaseEpgUseCase(
    protected val epgRepository: EpgRepository,
)
