/*
 * Each inner list of getFirebaseDatabasePathList() becomes a database reference: the first entry
 * names the path and the remaining entries are child keys. A single-value listener is placed on
 * each reference. The snapshot list and the failed flag are shared by all the listeners of one
 * executeTask() call.
 */
package com.zennetro.library.firebaselib

import android.content.Context
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener

/**
 * Reads each path of getFirebaseDatabasePathList() once. A bulk request hands all the snapshots
 * together to the list parser once every read has come back; otherwise each snapshot is parsed
 * and reported as it comes.
 */
abstract class BaseFirebaseTask<MKR>(val context: Context, private val firebaseCallBack: FirebaseCallBack<MKR>) {

    abstract fun getFirebaseDatabasePathList(): ArrayList<ArrayList<String>>

    abstract fun isBulkRequest(): Boolean

    abstract fun parseFirebaseDataSnapShot(dataSnapshot: DataSnapshot): MKR

    abstract fun parseFirebaseDataSnapShot(dataSnapshotList: ArrayList<Any>): MKR

    fun executeTask() {
        val pathList = getFirebaseDatabasePathList()
        val dataSnapshotList = ArrayList<Any>()
        var failed = false
        // With no paths, no listener would ever fire, so a bulk request succeeds at once with an
        // empty list. Outside bulk mode, an empty path list reports nothing.
        if (isBulkRequest() && pathList.isEmpty()) {
            firebaseCallBack.onFirebaseSuccess(parseFirebaseDataSnapShot(dataSnapshotList))
            return
        }
        for (path in pathList) {
            var reference = FirebaseDatabase.getInstance().getReference(path[0])
            for (key in path.drop(1)) {
                reference = reference.child(key)
            }
            reference.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (!isBulkRequest()) {
                        firebaseCallBack.onFirebaseSuccess(parseFirebaseDataSnapShot(dataSnapshot))
                        return
                    }
                    dataSnapshotList.add(dataSnapshot)
                    // The list holds snapshots in the order they arrive, not the order of the
                    // paths. With three paths, success fires on the third arrival, unless a
                    // cancellation came first.
                    if (!failed && dataSnapshotList.size == pathList.size) {
                        firebaseCallBack.onFirebaseSuccess(parseFirebaseDataSnapShot(dataSnapshotList))
                    }
                }

                override fun onCancelled(databaseError: DatabaseError) {
                    if (!failed) {
                        // Only a bulk request sets the flag. Outside bulk mode every cancellation
                        // is reported; in bulk mode only the first is.
                        failed = isBulkRequest()
                        firebaseCallBack.onFirebaseFailed(databaseError.code, databaseError.message)
                    }
                }
            })
        }
    }
}
