/*
 * Verifies that each Parcelable model survives a write-then-read through an Android Parcel and
 * compares equal to the original. The cases cover full, null and empty extraData maps, and both a
 * null and a set count in UpdateOrderRequest.
 */
package com.evdelin.payment.model

import android.os.Parcel
import android.os.Parcelable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ParcelRoundTripTest {
    /**
     * Mixes a String and an Int value, so parcelling must keep both value types for the equality
     * check to hold.
     */
    private val extra = mapOf<String, Any>("channel" to "wechat", "retries" to 3)

    private fun <T : Parcelable> assertRoundTrip(value: T, creator: Parcelable.Creator<T>) {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        // Rewinds to the start; without it createFromParcel would begin reading at the end of the
        // written data.
        parcel.setDataPosition(0)
        assertEquals(value, creator.createFromParcel(parcel))
        parcel.recycle()
    }

    @Test
    fun paymentOrder() {
        val full = order(2, qrCodeUrl = "q", alipayQrCodeUrl = "a", paymentProofPath = "p",
            paidAt = "2026-03-06T08:00:01Z", completedAt = "2026-03-07T09:10:11Z", extraData = extra)
        assertRoundTrip(full, PaymentOrder.CREATOR)
        // Null and empty maps are tested separately because null must read back as null and empty
        // as empty for equals to pass.
        assertRoundTrip(order(extraData = null), PaymentOrder.CREATOR)
        assertRoundTrip(order(extraData = emptyMap()), PaymentOrder.CREATOR)
    }

    @Test
    fun createOrderRequest() {
        assertRoundTrip(CreateOrderRequest("alice", 99.9, "q", "a", "r", extra), CreateOrderRequest.CREATOR)
        assertRoundTrip(CreateOrderRequest("alice", 99.9, extraData = null), CreateOrderRequest.CREATOR)
        assertRoundTrip(CreateOrderRequest("alice", 99.9, extraData = emptyMap()), CreateOrderRequest.CREATOR)
    }

    @Test
    fun updateOrderRequest() {
        assertRoundTrip(UpdateOrderRequest(null, "q", "a", "r"), UpdateOrderRequest.CREATOR)
        assertRoundTrip(UpdateOrderRequest(3, "q", "a", "r"), UpdateOrderRequest.CREATOR)
    }

    @Test
    fun orderStats() {
        assertRoundTrip(OrderStats(10, 1, 2, 3, 4, 1000.0, 500.5, 100.25), OrderStats.CREATOR)
    }
}
