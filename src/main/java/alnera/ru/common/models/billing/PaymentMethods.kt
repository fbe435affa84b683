/*
 * Models each payment method as a singleton with an orderId: Google is 0 and Huawei is 1.
 */
package alnera.ru.common.models.billing

interface PaymentMethods {

    val orderId: Int

    object Google : PaymentMethods {
        override val orderId = 0
    }

    object Huawei : PaymentMethods {
        override val orderId = 1
    }

    sealed class YooKassa : PaymentMethods {

        companion object {
            val orderId = 2
        }

        /**
         * All YooKassa variants read the one companion value, so Card, Sber and Sbp each report 2;
         * only the object type tells them apart.
         */
        override val orderId: Int
            get() = Companion.orderId

        object Card : YooKassa()

        object Sber : YooKassa()

        object Sbp : YooKassa()
    }

}
