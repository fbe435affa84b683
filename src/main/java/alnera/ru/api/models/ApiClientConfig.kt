package alnera.ru.api.models

/**
 * Settings of the API client; extraHeaders go with every request as headersMap.
 */
data class ApiClientConfig(
    val cacheSizeInMb: Int,
    val retryAttempts: Int,
    val dateActivateV: Boolean,
    val extraHeaders: Map<String, String>,
) {
    val headersMap: Map<String, String>
        get() = extraHeaders
}
