/*
 * Holds the Russian label strings that the analytics code sends as event names and values, grouped
 * under comments by the event family that uses them. They are compile-time constants, so each use
 * is inlined where it is referenced, and changing a value changes what every report built from it
 * sends.
 */
package tv.alnera.limemetrica

//base

const val orientationName = "ориентация"
const val orientationPortraitName = "вертикальная"
const val orientationLandscapeName = "горизонтальная"

const val adsName = "реклама"
const val bannerSourceName = "баннер"
const val channelSourceName = "канал"

/**
 * Age buckets are listed in ascending order; which bucket a given age falls into is decided by the
 * caller, not here.
 */
const val userAgeEventName = "возраст"
const val userAgeEventValueTo18 = "до 18"
const val userAgeEventValueFrom18To24 = "от 18 до 24"
const val userAgeEventValueFrom25To34 = "от 25 до 34"
const val userAgeEventValueFrom35To44 = "от 35 до 44"
const val userAgeEventValueFrom45To54 = "от 45 до 54"
const val userAgeEventValueFrom55To64 = "от 55 до 64"
const val userAgeEventValueFrom65 = "65 и старше"

const val userGenderEventName = "пол"
const val userGenderEventValueMale = "мужской"
const val userGenderEventValueFemale = "женский"

//visitor

const val platformName = "платформа"
const val mediascopeName = "медиаскоп"
const val localTime = "местное"
const val moscowTime = "московское"

const val profileName = "профиль"
const val baseProfileName = "основной"
const val kidsProfileName = "детский"
const val adultProfileName = "взрослый"
/**
 * installed and notInstalled are a yes/no pair; notSelectedEventName further down has the same
 * text as notInstalled, so the two cannot be told apart once sent.
 */
const val installed = "установлен"
const val notInstalled = "не установлен"

const val activeMuteName = "активен mute"
const val disableMuteName = "disable mute"
const val gotMuteName = "получен mute"
const val droppedMuteName = "сброшен mute"

const val actionName = "Action"
const val actionVersionName = "version"

/**
 * enableEventName, onEventName and included share one text, as do disableEventName, offEventName
 * and shutdown; reports built from any constant in a group look identical to the receiver.
 */
const val enableEventName = "вкл"
const val disableEventName = "выкл"

//PurchaseEvent

const val purchaseEventName = "подписка"

//ProfileEvent

const val yesEventName = "да"
const val onlySoundEventName = "только звук"

//ApplicationEvent

const val timeEventName = "время"
const val epgListName = "список передач"

const val qualityEventName = "качество"
const val highQuality = "высокое"
const val lowQuality = "низкое"
const val autoQuality = "авто"

const val swipeSoundEventName = "свайп громкость"
const val swipeBrightnessEventName = "свайп яркость"

const val skippedBackName = "назад"
const val favoritesEventName = "избранные"
const val noEventName = "нет"

const val demo = "демо"

//всплывающее меню

const val openEventName = "открыть"
const val notSelectedEventName = "не установлен"

const val themeEventName = "тема"
const val lightTheme = "светлая"
const val darkTheme = "темная"
const val systemTheme = "системная"

const val regionEventName = "регион"
const val goLiveEventName = "к эфиру"

const val subtitlesEventName = "субтитры"
const val onEventName = "вкл"
const val offEventName = "выкл"
const val shutdown = "выкл"

const val pinCodeName = "пин-код"
const val setPinCode = "установка пин-кода"
const val loginByPinCode = "вход по пин-коду"

const val pushName = "пуш"

//PlayerEvent

const val modePlayerOnline = "онлайн"
const val modePlayerDemo = "демо"
const val modePlayerArchive = "архив"
const val sourceName = "источник"
const val causeName = "причина"

const val pauseEventName = "пауза"

const val pip = "pip"

//ConnectEvent

const val included = "вкл"

//VodEvent

const val vodPackagesStatistics = "пакет кино"
const val channelPackagesStatistics = "пакет каналов"
const val disableAdsStatistics = "отключить рекламу"
