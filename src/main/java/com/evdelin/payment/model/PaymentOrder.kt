/*
 * Holds one payment order and derives display and rule values from it. The integer status chooses
 * the label, the color resource, which actions are allowed and the sort priority. The ISO-style
 * timestamp strings are parsed and reformatted for display, and every formatter falls back to the
 * raw string or null instead of throwing. The class is Parcelable so it can be passed between
 * Android components. writeToParcel and Creator.createFromParcel share one layout, so they must
 * list the same fields in the same order with the same types.
 */
package com.evdelin.payment.model

import android.os.Parcel
import android.os.Parcelable
import com.evdelin.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.LinkedHashMap
import java.util.Locale
import java.util.TimeZone

/**
 * 支付订单数据模型
 */
data class PaymentOrder(
    val id: Long,
    val deviceId: String,
    val account: String,
    val amount: Double,
    val status: Int, // -1: 失败, 0: 待付款, 1: 已付款, 2: 反馈中, 3: 已完成
    val qrCodeUrl: String? = null,
    val alipayQrCodeUrl: String? = null,
    val paymentProofPath: String? = null, // 付款凭证路径
    val createdAt: String,
    val paidAt: String? = null,
    val completedAt: String? = null, // 完成时间
    val remark: String? = null,
    val extraData: Map<String, Any>? = null
) : Parcelable {
    
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentOrder> = Creator()
    }
    
    /**
     * 获取状态文本
     */
    fun getStatusText(): String {
        // Any code outside -1..3 falls to the else branch, so an unexpected status shows a generic
        // label rather than failing.
        return when (status) {
            -1 -> "已失败"
            0 -> "待付款"
            1 -> "已付款"
            2 -> "反馈中"
            3 -> "已完成"
            else -> "未知状态"
        }
    }
    
    /**
     * 获取状态颜色资源ID
     */
    fun getStatusColorRes(): Int {
        // Uses the same status codes as getStatusText, so the two mappings must be changed
        // together when a code is added.
        return when (status) {
            -1 -> R.color.status_failed
            0 -> R.color.status_pending
            1 -> R.color.status_paid
            2 -> R.color.status_feedback
            3 -> R.color.status_completed
            else -> R.color.status_unknown
        }
    }
    
    /**
     * 是否可以上传付款凭证
     */
    fun canUploadProof(): Boolean {
        // Status 2 is excluded, so an order that is under feedback cannot take a new proof.
        return status == 0 || status == 1 // 待付款或已付款状态可以上传凭证
    }
    
    /**
     * 是否可以修改状态
     */
    fun canChangeStatus(): Boolean {
        // Every other status is treated as changeable, including codes the class does not
        // recognise.
        return status != -1 && status != 3 // 非失败和非完成状态可以修改
    }
    
    /**
     * 是否有二维码
     */
    fun hasQrCode(): Boolean {
        // Either of the two QR fields is enough, and an empty string counts as absent.
        return !qrCodeUrl.isNullOrEmpty() || !alipayQrCodeUrl.isNullOrEmpty()
    }
    
    /**
     * 是否有付款凭证
     */
    fun hasPaymentProof(): Boolean {
        return !paymentProofPath.isNullOrEmpty()
    }
    
    /**
     * 格式化金额显示
     */
    fun getFormattedAmount(): String {
        // Rounds to two decimals using the default locale, so 12.5 gives "¥12.50" and 3.456 gives
        // "¥3.46".
        return "¥${String.format("%.2f", amount)}"
    }
    
    /**
     * 获取简短的创建时间（只显示月日时分）
     */
    fun getShortCreatedTime(): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            // A trailing Z is stripped and the time is read as UTC; without it, in the device's
            // default time zone.
            // Text after the seconds, such as fractions, is ignored. On failure the raw createdAt
            // is shown.
            if (createdAt.endsWith("Z")) inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = inputFormat.parse(createdAt.replace("Z", ""))
            val outputFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())
            // The output uses the device's default zone. For example, a UTC value at 00:30 shows
            // as 08:30 on a device set to UTC+8.
            date?.let { outputFormat.format(it) } ?: createdAt
        } catch (e: Exception) {
            createdAt
        }
    }
    
    /**
     * 获取详细的创建时间（完整格式）
     */
    fun getDetailCreatedTime(): String {
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            // Parses the same way as getShortCreatedTime; only the output pattern differs, adding
            // the year and seconds.
            if (createdAt.endsWith("Z")) inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            val date = inputFormat.parse(createdAt.replace("Z", ""))
            val outputFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault())
            date?.let { outputFormat.format(it) } ?: createdAt
        } catch (e: Exception) {
            createdAt
        }
    }
    
    /**
     * 获取付款时间（完整格式）
     */
    fun getFormattedPaidTime(): String? {
        // A null or empty paidAt gives null so callers can hide the row, and a parse error gives
        // the raw paidAt.
        return if (!paidAt.isNullOrEmpty()) {
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                if (paidAt.endsWith("Z")) inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = inputFormat.parse(paidAt.replace("Z", ""))
                val outputFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault())
                date?.let { outputFormat.format(it) }
            } catch (e: Exception) {
                paidAt
            }
        } else null
    }
    
    /**
     * 获取完成时间（完整格式）
     */
    fun getFormattedCompletedTime(): String? {
        // Follows getFormattedPaidTime, applied to completedAt.
        return if (!completedAt.isNullOrEmpty()) {
            try {
                val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                if (completedAt.endsWith("Z")) inputFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = inputFormat.parse(completedAt.replace("Z", ""))
                val outputFormat = SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss", Locale.getDefault())
                date?.let { outputFormat.format(it) }
            } catch (e: Exception) {
                completedAt
            }
        } else null
    }
    
    /**
     * 是否是超时未付款的订单
     */
    fun isTimeout(): Boolean {
        if (status != 0) return false // 只有待付款状态才会超时
        
        return try {
            val inputFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
            if (createdAt.endsWith("Z")) inputFormat.timeZone = TimeZone.getTimeZone("UTC")
            val createTime = inputFormat.parse(createdAt.replace("Z", ""))
            val now = Date()
            
            // 超过24小时算超时
            val diffHours = (now.time - (createTime?.time ?: 0L)) / (1000 * 60 * 60)
            // Integer division truncates, so 23 h 59 min gives 23 and is not a timeout, while
            // exactly 24 h is one.
            diffHours >= 24
        } catch (e: Exception) {
            // A createdAt that cannot be parsed is treated as not timed out.
            false
        }
    }
    
    /**
     * 获取优先级
     */
    fun getPriority(): Int {
        // A lower value means a higher priority, so an ascending sort puts feedback orders first
        // and unknown codes last.
        return when (status) {
            2 -> 1 // 反馈中最高优先级
            0 -> 2 // 待付款次之
            1 -> 3 // 已付款再次
            3 -> 4 // 已完成
            -1 -> 5 // 失败
            else -> 6
        }
    }
    
    /**
     * Parcelable实现
     */
    override fun describeContents(): Int {
        // No file descriptors are written, so no content flags are reported.
        return 0
    }
    
    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that order.
     * A new field must be added to both at the same position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(deviceId)
        parcel.writeString(account)
        parcel.writeDouble(amount)
        parcel.writeInt(status)
        parcel.writeString(qrCodeUrl)
        parcel.writeString(alipayQrCodeUrl)
        parcel.writeString(paymentProofPath)
        parcel.writeString(createdAt)
        parcel.writeString(paidAt)
        parcel.writeString(completedAt)
        parcel.writeString(remark)
        // The flag int tells a null map apart from an empty one. An empty map writes 1 followed by
        // a size of 0.
        if (extraData == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(extraData.size)
            for ((key, value) in extraData) {
                parcel.writeString(key)
                // writeValue tags each value with its type. Values must be types that
                // Parcel.writeValue supports.
                parcel.writeValue(value)
            }
        }
    }
    
    class Creator : Parcelable.Creator<PaymentOrder> {
        override fun createFromParcel(parcel: Parcel): PaymentOrder {
            val id = parcel.readLong()
            // These three fields are written from non-null properties, so the !! assertions hold
            // for parcels produced by writeToParcel.
            val deviceId = parcel.readString()!!
            val account = parcel.readString()!!
            val amount = parcel.readDouble()
            val status = parcel.readInt()
            val qrCodeUrl = parcel.readString()
            val alipayQrCodeUrl = parcel.readString()
            val paymentProofPath = parcel.readString()
            val createdAt = parcel.readString()!!
            val paidAt = parcel.readString()
            val completedAt = parcel.readString()
            val remark = parcel.readString()
            // 标记位为0表示extraData为空
            val extraData = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                // LinkedHashMap keeps entries in the order they were written, which is the source
                // map's iteration order.
                val map = LinkedHashMap<String?, Any?>(size)
                for (i in 0 until size) {
                    // The class loader lets readValue rebuild Parcelable or Serializable values.
                    map[parcel.readString()] = parcel.readValue(PaymentOrder::class.java.classLoader)
                }
                @Suppress("UNCHECKED_CAST")
                map as Map<String, Any>
            }
            return PaymentOrder(
                id, deviceId, account, amount, status, qrCodeUrl, alipayQrCodeUrl, paymentProofPath,
                createdAt, paidAt, completedAt, remark, extraData
            )
        }
        
        override fun newArray(size: Int): Array<PaymentOrder?> {
            return arrayOfNulls(size)
        }
    }
}
