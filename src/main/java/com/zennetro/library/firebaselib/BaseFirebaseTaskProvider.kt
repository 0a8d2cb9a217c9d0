package com.zennetro.library.firebaselib

/**
 * Passes a task's outcome on only while attached, so a screen that is gone gets nothing.
 */
open class BaseFirebaseTaskProvider {

    private var isAttached = false

    fun attachProvider() {
        isAttached = true
    }

    fun detachProvider() {
        isAttached = false
    }

    fun notifyTaskSuccess(firebaseCallBack: FirebaseCallBack<Any>, response: Any) {
        if (isAttached) {
            firebaseCallBack.onFirebaseSuccess(response)
        }
    }

    fun notifyTaskFailed(firebaseCallBack: FirebaseCallBack<Any>, errorCode: Int, errorMessage: String) {
        if (isAttached) {
            firebaseCallBack.onFirebaseFailed(errorCode, errorMessage)
        }
    }
}
