package com.zennetro.library.asynctask

import android.content.Context
import android.os.Handler
import android.os.Looper

/**
 * Runs doInBackground() on a thread of its own and hands the result to the callback on the main
 * thread.
 */
abstract class BaseAsyncTask<MKR, PROGRESS>(val context: Context, private val asyncCallBack: AsyncCallBack<MKR, PROGRESS>?) {

    abstract fun doInBackground(): MKR

    fun executeTask() {
        val handler = Handler(Looper.getMainLooper())
        Thread {
            val result = doInBackground()
            handler.post { asyncCallBack?.onSuccess(result) }
        }.start()
    }
}
