/*
 * Receives a Firebase task's parsed result, or its error code and message.
 */
package com.zennetro.library.firebaselib

interface FirebaseCallBack<in MKR> {
    fun onFirebaseFailed(errorCode: Int, errorMessage: String)

    fun onFirebaseSuccess(mkr: MKR?)
}
