/*
 * Holds one label, value and text color for display, with label and value trimmed on read and the
 * color black by default.
 */
package com.sollazo.wordrush.dto

import android.graphics.Color

class DTOStatus  {
    var label: String = ""
        get() = field.trim()
    var value: String = ""
        get() = field.trim()
    var valueTextColor:Int = Color.BLACK
}
