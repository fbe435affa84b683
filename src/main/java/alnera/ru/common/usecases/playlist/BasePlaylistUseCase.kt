/*
 * Gives playlist use case subclasses protected access to TimeDiffUseCase.
 */
package alnera.ru.common.usecases.playlist

import alnera.ru.common.usecases.config.TimeDiffUseCase

abstract class BasePlaylistUseCase(
    protected val timeDiffUseCase: TimeDiffUseCase,
)
