/*
 * Contract for any source that hands out an OwnMetricaData snapshot on request.
 */
package tv.alnera.stb.Analytics

import tv.alnera.limemetrica.ownMetrica.models.OwnMetricaData

interface OwnMetricaDataProvider {
    fun provideOwnMetricaData(): OwnMetricaData
}
