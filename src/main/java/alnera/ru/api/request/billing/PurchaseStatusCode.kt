/*
 * Maps purchase statuses to their JSON strings; Cancel uses the spelling canceled.
 */
package alnera.ru.api.request.billing

enum class PurchaseStatusCode(val code: String) {
    Pending("pending"),
    Cancel("canceled"),
    Succeeded("succeeded")
}
