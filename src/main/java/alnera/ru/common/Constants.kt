/*
 * Shared string keys: one group names the language settings kept in shared preferences, and the
 * NAMED_ group holds identifier names for platform, device, session and install values.
 */
package alnera.ru.common

const val SHARED_PREFS_KEY = "language_shared_preferences"
const val SIMILAR_LANGUAGES = "similar_languages"
const val SUPPORTED_LANGUAGES = "supported_languages"
const val LANGUAGE_CODE_KEY = "language_code_key"

const val NAMED_PLATFORM = "platform"
const val NAMED_DEVICE_ID = "deviceId"
const val NAMED_GAID = "gaid"
const val NAMED_MUTE_MODE = "mute_mode"
const val NAMED_SESSION_ID = "session_id"
const val NAMED_INSTALLATION_ID = "installation_id"
const val NAMED_INSTALL_TS = "install_ts"
const val NAMED_DATE_ACTIVATE_V = "date_activate_v"
