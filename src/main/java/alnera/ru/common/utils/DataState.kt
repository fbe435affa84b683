/*
 * Models a result as Data, one of several Error kinds, or Loading; covariance lets Error and
 * Loading stand in for any DataState<T>.
 */
package alnera.ru.common.utils

sealed interface DataState<out T> {
    data class Data<T>(val item: T) : DataState<T>

    sealed interface Error: DataState<Nothing> {
        data class NetworkError(val errorMassage: String): Error
        data class RequestError(val errorMassage: String): Error
        object DefaultError: Error
        object EndDemoTime: Error
    }

    object Loading: DataState<Nothing>
}
