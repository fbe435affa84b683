/*
 * All four fields are plain Strings, so amount and paymentDate stay unparsed text.
 */
package alnera.ru.common.models.vod.cheque

data class ChequeData(
    val packName: String,
    val amount: String,
    val receiptUrl: String,
    val paymentDate: String
)
