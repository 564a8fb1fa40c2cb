/*
 * Serializable holder for an optional ShopTask that stays null until set.
 */
package com.norlanex.retailerengagement.bo

import java.io.Serializable

class MessageDetail:Serializable {
    var shopTask: ShopTask? = null
}
