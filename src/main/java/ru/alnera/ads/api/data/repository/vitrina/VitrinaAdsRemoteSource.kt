package ru.alnera.ads.api.data.repository.vitrina

import kotlinx.coroutines.flow.Flow

/**
 * The vitrina ad service's connection: headers, host and the server time offset its requests carry.
 * No vitrina ad endpoint is named in the app, so it serves no blocks.
 */
class VitrinaAdsRemoteSource(
    val headers: Map<String, String>,
    val mainDomain: String,
    val timeDiffFlow: Flow<Long>
)
