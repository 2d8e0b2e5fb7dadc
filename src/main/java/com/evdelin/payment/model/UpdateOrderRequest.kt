/*
 * Carries the optional fields of an order update, where a null field means it was not provided.
 * For parceling, a flag int comes before status because a nullable Int cannot be written directly.
 * The three strings follow in declaration order, and writeToParcel and Creator must keep this
 * layout identical.
 */
package com.evdelin.payment.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 更新订单请求数据模型
 */
data class UpdateOrderRequest(
    val status: Int? = null,
    val qrCodeUrl: String? = null,
    val alipayQrCodeUrl: String? = null,
    val remark: String? = null
) : Parcelable {
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateOrderRequest> = Creator()
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // 先写入是否存在status的标记位
        if (status == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(status)
        }
        parcel.writeString(qrCodeUrl)
        parcel.writeString(alipayQrCodeUrl)
        parcel.writeString(remark)
    }
    
    class Creator : Parcelable.Creator<UpdateOrderRequest> {
        override fun createFromParcel(parcel: Parcel): UpdateOrderRequest {
            // Kotlin evaluates arguments left to right. The flag is read first, and when it is 1
            // the status int is read right after it, before the strings in their write order.
            return UpdateOrderRequest(
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }
        
        override fun newArray(size: Int): Array<UpdateOrderRequest?> {
            return arrayOfNulls(size)
        }
    }
}
