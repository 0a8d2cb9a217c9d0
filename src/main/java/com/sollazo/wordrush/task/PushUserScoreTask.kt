/*
 * Writes the user's name and score to Firebase Realtime Database at facebook_user_scores/<id> and
 * holds the background thread until the write completes. The task locks before writing, the
 * completion listener unlocks, and waiter then lets doInBackground return a placeholder Any.
 */
package com.sollazo.wordrush.task

import android.content.Context
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.zennetro.library.asynctask.AsyncCallBack
import com.sollazo.wordrush.dto.DTOScore
import com.sollazo.wordrush.utils.Tracer

class PushUserScoreTask(context: Context, private val userScore: DTOScore, asyncCallBack: AsyncCallBack<Any, Any>?) : LockUnlockBaseAsyncTask<Any, Any>(context, asyncCallBack) {

    override fun doInBackground(): Any {

        Tracer.debug(TAG, "doInBackground : ")

        lockTask()

        val firebaseDatabase = FirebaseDatabase.getInstance().getReference("facebook_user_scores").child(userScore.id)
        val map: HashMap<String, Any?> = HashMap<String, Any?>()
        map["name"] = userScore.name
        map["score"] = userScore.score
        // setValue with a map replaces the whole node, so any other fields stored under this id
        // are removed.
        firebaseDatabase.setValue(map, object : DatabaseReference.CompletionListener {
            override fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference) {
                // Unlocks on success and on error alike, since databaseError is not checked.
                unlockTask()
            }
        })

        waiter()
        return Any()
    }

    companion object {
        private const val TAG = "SollaZo.WordRushPushUserScoreTask"
    }
}
