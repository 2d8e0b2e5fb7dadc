/*
 * Holds optional criteria for filtering orders; every field defaults to null, meaning that
 * criterion is unset.
 */
package com.evdelin.payment.model

data class OrderFilter(
    val status: Int? = null,
    val account: String? = null,
    val dateFrom: String? = null,
    val dateTo: String? = null,
    val minAmount: Double? = null,
    val maxAmount: Double? = null,
    val hasProof: Boolean? = null, // 是否有支付凭证
    val hasQrCode: Boolean? = null // 是否有二维码
) {
    /**
     * True when no criterion is set; an empty-string account or date counts as unset, just like
     * null.
     */
    fun isEmpty(): Boolean {
        return status == null &&
                account.isNullOrEmpty() &&
                dateFrom.isNullOrEmpty() &&
                dateTo.isNullOrEmpty() &&
                minAmount == null &&
                maxAmount == null &&
                hasProof == null &&
                hasQrCode == null
    }
}
