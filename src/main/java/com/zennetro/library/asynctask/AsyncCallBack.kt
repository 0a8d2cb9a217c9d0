/*
 * Receives a task's progress and its result; both may be null.
 */
package com.zennetro.library.asynctask

interface AsyncCallBack<in MKR, in PROGRESS> {
    fun onProgress(progress: PROGRESS?)

    fun onSuccess(mkr: MKR?)
}
