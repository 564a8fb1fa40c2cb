/*
 * Parses and reformats a date-time string with one pattern.
 */
package com.norlanex.retailerengagement.utils

import java.text.SimpleDateFormat

fun String.formatDateString(): String {
    val format = SimpleDateFormat("yyyy-MM-dd kk:mm:ss")

    return   format.format(format.parse(this))
}
