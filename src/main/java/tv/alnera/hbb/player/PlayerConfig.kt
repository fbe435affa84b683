package tv.alnera.hbb.player

/**
 * The overlay page shown for an ad; Hbb.setTvisPage changes it later.
 */
class PlayerConfig private constructor(var pageUrl: String) {

    class Builder {
        private var pageUrl = ""

        fun pageUrl(pageUrl: String): Builder {
            this.pageUrl = pageUrl
            return this
        }

        fun build(): PlayerConfig = PlayerConfig(pageUrl)
    }
}
