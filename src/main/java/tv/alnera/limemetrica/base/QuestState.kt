/*
 * Three outcomes, Success, Failed and Close, each with Russian value text.
 */
package tv.alnera.limemetrica.base

enum class QuestState(val value: String) {
    Success("успешно"),
    Failed("ошибка"),
    Close("закрыт")
}
