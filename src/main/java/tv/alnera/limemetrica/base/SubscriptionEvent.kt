/*
 * Three constants, View, Success and Failure, each with Russian value text.
 */
package tv.alnera.limemetrica.base

enum class SubscriptionEvent(val value: String) {
    View("просмотр"),
    Success("успешно"),
    Failure("ошибка")
}
