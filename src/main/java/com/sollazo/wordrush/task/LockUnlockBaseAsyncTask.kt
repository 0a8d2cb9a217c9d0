/*
 * Adds a lock flag to BaseAsyncTask so doInBackground can start a callback-based operation and
 * wait for it. Subclasses call lockTask, start the work, call unlockTask from its callback and
 * then call waiter.
 */
package com.sollazo.wordrush.task

import android.content.Context
import com.zennetro.library.asynctask.AsyncCallBack
import com.zennetro.library.asynctask.BaseAsyncTask

abstract class LockUnlockBaseAsyncTask<MKR, PROGRESS>(context: Context, asyncCallBack: AsyncCallBack<MKR, PROGRESS>?) : BaseAsyncTask<MKR, PROGRESS>(context, asyncCallBack) {

    private var lock: Boolean = false

    @Synchronized
    fun isLocked(): Boolean {
        return lock
    }

    @Synchronized
    fun lockTask() {
        lock = true
    }

    @Synchronized
    fun unlockTask() {
        lock = false
    }

    /**
     * Polls every 10 ms with no timeout and returns only once unlockTask has run.
     */
    fun waiter() {
        while (isLocked()) {
            Thread.sleep(10)
        }
    }
}
