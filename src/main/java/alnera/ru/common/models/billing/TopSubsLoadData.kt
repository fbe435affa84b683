package alnera.ru.common.models.billing

/**
 * What the pack to offer is looked up for: a channel or a VOD service.
 */
sealed interface TopSubsLoadData
