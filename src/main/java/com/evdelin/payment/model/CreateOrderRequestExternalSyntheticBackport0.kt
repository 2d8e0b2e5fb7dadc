/*
 * Declares an empty class with no members, fields or behavior.
 */
package com.evdelin.payment.model

class CreateOrderRequestExternalSyntheticBackport0
