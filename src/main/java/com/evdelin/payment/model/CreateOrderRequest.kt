/*
 * Carries an order-creation request through Android Parcels: writeToParcel flattens the fields in
 * a fixed order, and the nested Creator, published as CREATOR, reads them back in that same order.
 * The optional map is framed by a presence flag and an entry count.
 */
package com.evdelin.payment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 创建订单请求数据类
 */
data class CreateOrderRequest(
    val account: String,                // 用户账号
    val amount: Double,                 // 支付金额
    val qrCodeUrl: String? = null,      // 二维码URL
    val alipayQrCodeUrl: String? = null, // 支付宝二维码URL
    val remark: String? = null,         // 订单备注
    val extraData: Map<String, Any>? = null // 额外数据
) : Parcelable {

    /**
     * Reads in createFromParcel must follow this exact order; null strings are written as-is and
     * read back as null.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(account)
        parcel.writeDouble(amount)
        parcel.writeString(qrCodeUrl)
        parcel.writeString(alipayQrCodeUrl)
        parcel.writeString(remark)
        // A two-entry map is written as 1, 2, key, value, key, value; a null map writes only 0.
        if (extraData != null) {
            parcel.writeInt(1)
            parcel.writeInt(extraData.size)
            extraData.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeValue(value)
            }
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CreateOrderRequest> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): CreateOrderRequest {
            // A null account in the parcel makes this throw.
            val account = parcel.readString()!!
            val amount = parcel.readDouble()
            val qrCodeUrl = parcel.readString()
            val alipayQrCodeUrl = parcel.readString()
            val remark = parcel.readString()
            // A leading 0 marks a null map; otherwise the size and the entries follow
            val extraData = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // Keeps the written entry order; keys are typed nullable here because readString
                // can return null.
                LinkedHashMap<String?, Any?>(size).apply {
                    repeat(size) {
                        put(parcel.readString(), parcel.readValue(CreateOrderRequest::class.java.classLoader))
                    }
                }
            }
            return CreateOrderRequest(
                account,
                amount,
                qrCodeUrl,
                alipayQrCodeUrl,
                remark,
                extraData as Map<String, Any>?
            )
        }

        override fun newArray(size: Int): Array<CreateOrderRequest?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static Java field, the name the Parcelable framework looks up.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CreateOrderRequest> = Creator()
    }
}
