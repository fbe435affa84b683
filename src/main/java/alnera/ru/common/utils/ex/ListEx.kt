package alnera.ru.common.utils.ex

/**
 * Removes every element that matches predicate.
 */
fun <T> MutableList<T>.deleteIf(predicate: (T) -> Boolean) {
    removeAll(predicate)
}
