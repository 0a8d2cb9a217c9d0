/*
 * Runs the Firebase fetch of friends' scores and relays the outcome to the caller's
 * FirebaseCallBack through the base class notify methods. A failure passes its code and message
 * through unchanged. A success that carries no data is turned into a failure.
 */
package com.sollazo.wordrush.provider

import android.content.Context

import com.zennetro.library.firebaselib.BaseFirebaseTaskProvider
import com.zennetro.library.firebaselib.FirebaseCallBack
import com.sollazo.wordrush.dto.DTOScore
import com.sollazo.wordrush.task.FetchFriendsScoreTask
import com.sollazo.wordrush.utils.Tracer

import java.util.ArrayList

class FirebaseTaskProvider : BaseFirebaseTaskProvider() {

    companion object {

        private const val TAG = "SollaZo.WordRushFirebaseTaskProvider"
    }

    fun fetchFriendsScore(context: Context, userIdList: ArrayList<String>, firebaseCallBack: FirebaseCallBack<ArrayList<DTOScore>?>) {
        // Logs the whole id list before the task starts.
        Tracer.debug(TAG, "fetchFriendsScore : $userIdList")
        FetchFriendsScoreTask(context, userIdList, object : FirebaseCallBack<ArrayList<DTOScore>?> {
            override fun onFirebaseFailed(errorCode: Int, errorMessage: String) {
                notifyTaskFailed(firebaseCallBack as FirebaseCallBack<Any>, errorCode, errorMessage)
            }

            override fun onFirebaseSuccess(mkr: ArrayList<DTOScore>?) {
                // A null list reaches the caller as failure code -1 with the message "NULL
                // RESPONSE DATA", so the caller's success path is only notified with a non-null
                // list.
                if (mkr != null)
                    notifyTaskSuccess(firebaseCallBack as FirebaseCallBack<Any>, mkr)
                else
                    notifyTaskFailed(firebaseCallBack as FirebaseCallBack<Any>, -1, "NULL RESPONSE DATA")
            }
        }).executeTask()
    }
}
