/*
 * Contract for any object that hands out a presets repository.
 */
package alnera.ru.presets

import alnera.ru.common.repositories.presets.PresetsRepository

interface PresetsProvider {
    val presetsRepository: PresetsRepository
}
