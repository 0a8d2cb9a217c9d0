/*
 * Starts the app's background tasks, one per method: pushing a score, fetching a word of a given
 * length, validating a word and fetching a user's friend list. Each method builds its task from
 * the context and its input. It passes the task an anonymous callback that relays progress and
 * success to the caller's callback through the base class notify methods. It then starts the task
 * with executeTask.
 */
package com.sollazo.wordrush.provider

import android.content.Context

import com.zennetro.library.asynctask.AsyncCallBack
import com.zennetro.library.asynctask.BaseAsyncTaskProvider
import com.sollazo.wordrush.dto.DTOFbFriends
import com.sollazo.wordrush.dto.DTOGameWord
import com.sollazo.wordrush.dto.DTOScore
import com.sollazo.wordrush.task.FetchFbFriendsListTask
import com.sollazo.wordrush.task.FetchWordTask
import com.sollazo.wordrush.task.PushUserScoreTask
import com.sollazo.wordrush.task.ValidateWordTask

class AsyncTaskProvider : BaseAsyncTaskProvider() {
    /**
     * The inner callback casts the caller's callback to AsyncCallBack<Any, Any> without a type
     * check. Progress values and results must be non-null, because the !! throws on null before
     * anything is relayed.
     */
    fun pushUserScore(context: Context, userScore: DTOScore, asyncCallBack: AsyncCallBack<Any?,Any?>) {
        PushUserScoreTask(context, userScore, object : AsyncCallBack<Any?, Any?> {
            override fun onProgress(progress: Any?) {
                notifyTaskProgress(asyncCallBack as AsyncCallBack<Any, Any>, progress!!)
            }

            override fun onSuccess(mkr: Any?) {
                notifyTaskResponse(asyncCallBack as AsyncCallBack<Any, Any>, mkr!!)
            }
        }).executeTask()
    }

    /**
     * charLength is handed to FetchWordTask unchanged, and the caller receives the task's
     * DTOGameWord through onSuccess.
     */
    fun fetchWord(context: Context, charLength: Int, asyncCallBack: AsyncCallBack<DTOGameWord?,Any?>) {
        FetchWordTask(context, charLength, object : AsyncCallBack<DTOGameWord?, Any?> {
            override fun onProgress(progress: Any?) {
                notifyTaskProgress(asyncCallBack as AsyncCallBack<Any, Any>, progress!!)
            }

            override fun onSuccess(mkr: DTOGameWord?) {
                notifyTaskResponse(asyncCallBack as AsyncCallBack<Any, Any>, mkr!!)
            }

        }).executeTask()
    }

    /**
     * The Boolean from ValidateWordTask is relayed unchanged, and a null result throws at the !!
     * instead of being read as false.
     */
    fun validateWord(context: Context, word: String, asyncCallBack: AsyncCallBack<Boolean?,Any?>) {
        ValidateWordTask(context, word, object : AsyncCallBack<Boolean?, Any?> {
            override fun onProgress(progress: Any?) {
                notifyTaskProgress(asyncCallBack as AsyncCallBack<Any, Any>, progress!!)
            }

            override fun onSuccess(mkr: Boolean?) {
                notifyTaskResponse(asyncCallBack as AsyncCallBack<Any, Any>, mkr!!)
            }

        }).executeTask()
    }

    /**
     * userId goes to FetchFbFriendsListTask. The parsed DTOFbFriends reaches the caller, and its
     * friendList getter never returns null.
     */
    fun fetchUserFriendList(context: Context, userId: String, asyncCallBack: AsyncCallBack<DTOFbFriends?, Any?>) {
        FetchFbFriendsListTask(context, userId, object : AsyncCallBack<DTOFbFriends?, Any?> {
            override fun onProgress(progress: Any?) {
                notifyTaskProgress(asyncCallBack as AsyncCallBack<Any, Any>, progress!!)
            }

            override fun onSuccess(mkr: DTOFbFriends?) {
                notifyTaskResponse(asyncCallBack as AsyncCallBack<Any, Any>, mkr!!)
            }
        }).executeTask()
    }

}
