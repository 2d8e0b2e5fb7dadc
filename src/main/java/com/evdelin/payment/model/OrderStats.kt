/*
 * Carries order summary counts and amounts through Android Parcels: writeToParcel writes five ints
 * then three doubles, and the nested Creator, published as CREATOR, reads them back in that same
 * order.
 */
package com.evdelin.payment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 订单统计数据类
 */
data class OrderStats(
    val totalOrders: Int,              // 总订单数
    val pendingOrders: Int,            // 待支付订单数
    val paidOrders: Int,               // 已支付订单数
    val completedOrders: Int,          // 已完成订单数
    val failedOrders: Int,             // 失败订单数
    val totalAmount: Double,           // 总金额
    val paidAmount: Double,            // 已支付金额
    val avgAmount: Double              // 平均订单金额
) : Parcelable {

    /**
     * The write order is the constructor's parameter order, which createFromParcel depends on
     * because it reads positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(totalOrders)
        parcel.writeInt(pendingOrders)
        parcel.writeInt(paidOrders)
        parcel.writeInt(completedOrders)
        parcel.writeInt(failedOrders)
        parcel.writeDouble(totalAmount)
        parcel.writeDouble(paidAmount)
        parcel.writeDouble(avgAmount)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<OrderStats> {
        override fun createFromParcel(parcel: Parcel): OrderStats {
            // Arguments are read positionally, so the five ints fill totalOrders through
            // failedOrders and the three doubles fill totalAmount, paidAmount and avgAmount.
            return OrderStats(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble()
            )
        }

        override fun newArray(size: Int): Array<OrderStats?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderStats> = Creator()
    }
}
