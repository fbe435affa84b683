/*
 * Immutable holder for one info banner's text, image, link, button label, delay and pack id.
 */
package tv.alnera.stb.Data

data class InfoBannerData(
    val id: Int,
    val title: String,
    val description: String,
    val imageUrl: String,
    val showOnce: Int,
    val delay: Int,
    val detailUrl: String,
    val buttonText: String,
    val packId: Long,
    val isSkippable: Int
)
