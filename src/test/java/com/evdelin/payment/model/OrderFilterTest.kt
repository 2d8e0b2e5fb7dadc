/*
 * Checks OrderFilter.isEmpty: a default filter and one with only blank text fields count as empty,
 * while an explicit zero amount or false flag makes it non-empty.
 */
package com.evdelin.payment.model

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OrderFilterTest {
    @Test
    fun emptyStringsCountAsUnsetButZeroAndFalseDoNot() {
        assertTrue(OrderFilter().isEmpty())
        assertTrue(OrderFilter(account = "", dateFrom = "", dateTo = "").isEmpty())
        assertFalse(OrderFilter(minAmount = 0.0).isEmpty())
        assertFalse(OrderFilter(hasProof = false).isEmpty())
    }
}
