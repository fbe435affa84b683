/*
 * Declares statistics hooks for video-on-demand requests, each taking a domain, a success flag and
 * an error. Unlike Reporter, error is a non-null String here, so callers must pass a string even
 * on success.
 */
package alnera.ru.common.statistic

interface VodReporter {
    fun sendLoadStream(domain:String, isSuccess: Boolean, error: String)
    fun sendLoadUserPayment(domain:String, isSuccess: Boolean, error: String)
    fun sendLoadVodCarousel(domain:String, isSuccess: Boolean, error: String)
    fun sendLoadVodCollections(domain:String, isSuccess: Boolean, error: String)
    fun sendLoadVodConfig(domain:String, isSuccess: Boolean, error: String)
    fun sendLoadVodPlaylist(domain:String, isSuccess: Boolean, error: String)
    fun sendLoadVodSearch(domain:String, isSuccess: Boolean, error: String)
    fun sendLoadVodVideo(domain:String, isSuccess: Boolean, error: String)
}
