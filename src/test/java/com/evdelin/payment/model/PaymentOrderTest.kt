/*
 * Exercises PaymentOrder's display and rule helpers on orders built by the order factory, which
 * fixes every field except status, times, QR and proof paths and extraData. Each test maps one
 * list of statuses through a helper and compares the whole result list, so a code's position in
 * statuses pairs it with its expected output. The default zone is switched to Asia/Shanghai around
 * every test, so UTC timestamps must be shifted to local time before display.
 */
package com.evdelin.payment.model

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

fun order(
    status: Int = 0,
    createdAt: String = "2026-03-05T14:07:09Z",
    qrCodeUrl: String? = null,
    alipayQrCodeUrl: String? = null,
    paymentProofPath: String? = null,
    paidAt: String? = null,
    completedAt: String? = null,
    extraData: Map<String, Any>? = null
) = PaymentOrder(
    7L, "device-1", "alice", 1234.5, status, qrCodeUrl, alipayQrCodeUrl, paymentProofPath,
    createdAt, paidAt, completedAt, "note", extraData
)

@RunWith(RobolectricTestRunner::class)
class PaymentOrderTest {
    // Covers the codes from -1 to 3 plus 9, an unmapped code whose expected results are the
    // fallback values.
    private val statuses = listOf(-1, 0, 1, 2, 3, 9)
    // Captured at construction, before the @Before method changes it, so the @After method can
    // restore the zone for later tests.
    private val zone = TimeZone.getDefault()

    @Before
    fun deviceOutsideUtc() = TimeZone.setDefault(TimeZone.getTimeZone("Asia/Shanghai"))

    @After
    fun restoreZone() = TimeZone.setDefault(zone)

    @Test
    fun statusTextAndColourResolveThroughContext() {
        val context = RuntimeEnvironment.getApplication()
        assertEquals(
            listOf("已失败", "待付款", "已付款", "反馈中", "已完成", "未知状态"),
            statuses.map { order(it).getStatusText() }
        )
        assertEquals(
            listOf(0xFFF44336, 0xFFFF9800, 0xFF2196F3, 0xFF9C27B0, 0xFF4CAF50, 0xFF9E9E9E).map { it.toInt() },
            statuses.map { context.getColor(order(it).getStatusColorRes()) }
        )
    }

    @Test
    fun allowedActionsFollowStatus() {
        assertEquals(listOf(false, true, true, false, false, false), statuses.map { order(it).canUploadProof() })
        assertEquals(listOf(false, true, true, true, false, true), statuses.map { order(it).canChangeStatus() })
    }

    @Test
    fun qrCodeAndProofPresence() {
        assertFalse(order(qrCodeUrl = "", alipayQrCodeUrl = "").hasQrCode())
        assertTrue(order(qrCodeUrl = "https://pay/qr").hasQrCode())
        assertTrue(order(alipayQrCodeUrl = "https://ali/qr").hasQrCode())
        assertFalse(order(paymentProofPath = "").hasPaymentProof())
        assertTrue(order(paymentProofPath = "/proofs/7.jpg").hasPaymentProof())
    }

    @Test
    fun formattedAmount() {
        Locale.setDefault(Locale.US)
        assertEquals("¥1234.50", order().getFormattedAmount())
    }

    @Test
    fun timeDisplays() {
        val o = order(paidAt = "2026-03-06T08:00:01Z", completedAt = "2026-03-07T09:10:11Z")
        // Worked: 14:07:09Z plus eight hours in the Shanghai zone gives 22:07, which shows the
        // trailing Z is read as UTC.
        assertEquals("03-05 22:07", o.getShortCreatedTime())
        assertEquals("2026年03月05日 22:07:09", o.getDetailCreatedTime())
        assertEquals("2026年03月06日 16:00:01", o.getFormattedPaidTime())
        assertEquals("2026年03月07日 17:10:11", o.getFormattedCompletedTime())
        assertNull(order().getFormattedPaidTime())
        assertNull(order().getFormattedCompletedTime())
        // An unparseable string comes back unchanged from both formatters rather than failing.
        assertEquals("yesterday", order(createdAt = "yesterday").getShortCreatedTime())
        assertEquals("yesterday", order(createdAt = "yesterday").getDetailCreatedTime())
    }

    @Test
    fun pendingOrderTimesOutAfter24Hours() {
        val format = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
        // Formats without a zone suffix, so these timestamps are read in the default Shanghai
        // zone.
        fun ago(hours: Double) = format.format(Date(System.currentTimeMillis() - (hours * 3_600_000).toLong()))
        assertTrue(order(0, ago(48.0)).isTimeout())
        assertTrue(order(0, ago(24.5)).isTimeout())
        assertFalse(order(0, ago(23.5)).isTimeout())
        assertFalse(order(0, ago(1.0)).isTimeout())
        assertFalse(order(1, ago(48.0)).isTimeout())
        assertFalse(order(0, "not a date").isTimeout())
        // Switching the formatter to UTC and appending Z checks the same 24-hour cutoff when the
        // stored time carries a UTC marker.
        format.timeZone = TimeZone.getTimeZone("UTC")
        assertTrue(order(0, ago(24.5) + "Z").isTimeout())
        assertFalse(order(0, ago(23.5) + "Z").isTimeout())
    }

    @Test
    fun priorityOrdersFeedbackFirstAndUnknownLast() {
        // The input is shuffled, so only a distinct rank per status yields this order: feedback
        // status 2 first, then 0, 1, 3 and -1, and unknown 9 last.
        assertEquals(
            listOf(2, 0, 1, 3, -1, 9),
            listOf(3, 9, -1, 1, 0, 2).map { order(it) }.sortedBy { it.getPriority() }.map { it.status }
        )
    }
}
