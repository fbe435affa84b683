package alnera.ru.common.models.vod.stream

data class StreamData(
    val title: String,
    val streamUrl: String,
    val demoTimeDuration: Long ? = null // если null=> канал не демо, иначе дуйм в мс
)
