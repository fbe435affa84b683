package ru.alnera.ads.api.data.models.entities

/**
 * Every field without a default must be supplied. The rest fall back when omitted: both lists
 * empty, a 30000 ms (30 s) video ad timeout, both start slots at 1, and prerollImplementation
 * true. maxPrerollLengthMs and slotLengthPreMs default to null, which leaves those lengths unset
 * rather than zero. Equality and copy cover every field, including both lists.
 */
data class AdsChannelsEntity (
    val key: String,
    val allowFirstStart: Boolean,            // Запускать рекламу при первом запуске портала
    val adsCount: Int,                      // Минимальный интервал показа рекламы
    val allowNotTargetAds: Boolean,         // Разрешить нецелевую рекламу?
    val showButtonAndText: Boolean,         // ПОказывать на кнопке и под видеоплеером текст "ваша реклама"?
    val showInterstitialTarget: Boolean,    // Показывать между переключением каналов рекламу?
    val adsLgType: Int,                     // Какой вид айда используется
    val adsAmountPre: Int,                  // сколько AdsBlock показать рядом
    val adsSequencePre: List<Int> = emptyList(),
    val adsWaitType: Int,
    val exitFsEnabled: Boolean,             // Разрешить показ рекламы при выходе из полноэкранного режима видеоплеера?
    val pauseRollEnabled: Boolean,          // Разрешить рекламу при паузе?
    val postRollEnabled: Boolean,           // Разрешить показ рекламы при завершении видео?
    val adsSdkList: List<Int> = emptyList(), // Список того, какие SDK для какой рекламы.
    val isSendToMonitoring: Boolean = false, // Посылаем ли данные для подсчета ботов.
    val videoAdTimeoutMill: Int = 30000, // Время (мс.), после которого проверятся доступность рекламы в случае, если нет никакого приходящего события
    val slotNumberToStartInterstitialAd: Int = 1, // Позиция рекламы, с которой можно начать показывать рекламу после старта видеоплеера при полноэкранном режиме.
    val slotNumberToStartInstreamAd: Int = 1, // Позиция рекламы, с которой можно начать показывать рекламу после старта видеоплеера (не в полноэкранном режиме).
    val maxPrerollLengthMs: Long? = null, // Максимально возможная длина пре-ролла в миллисекундах.
    val prerollImplementation: Boolean = true, // Старая реализация пре-ролла или новая.
    val showBeforeStream: Boolean = false,
    val slotLengthPreMs: Long? = null, // длина рекламы для новой модели (card)
)
