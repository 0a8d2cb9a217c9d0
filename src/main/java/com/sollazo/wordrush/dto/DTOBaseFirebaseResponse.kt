package com.sollazo.wordrush.dto

/**
 * How a Firebase read went; the response DTOs extend it.
 */
open class DTOBaseFirebaseResponse {
    var isSuccess: Boolean = false
    var errorCode: Int = -1
    var errorMessage: String = ""
}
