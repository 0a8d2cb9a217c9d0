package com.zennetro.library.asynctask

/**
 * Passes a task's progress and result on only while attached, so a screen that is gone gets
 * nothing.
 */
open class BaseAsyncTaskProvider {

    private var isAttached = false

    fun attachProvider() {
        isAttached = true
    }

    fun detachProvider() {
        isAttached = false
    }

    fun notifyTaskProgress(asyncCallBack: AsyncCallBack<Any, Any>, progress: Any) {
        if (isAttached) {
            asyncCallBack.onProgress(progress)
        }
    }

    fun notifyTaskResponse(asyncCallBack: AsyncCallBack<Any, Any>, response: Any) {
        if (isAttached) {
            asyncCallBack.onSuccess(response)
        }
    }
}
