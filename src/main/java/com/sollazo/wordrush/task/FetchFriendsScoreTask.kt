/*
 * Reads each listed friend's stored score from Firebase Realtime Database under
 * facebook_user_scores/<id> and turns the results into DTOScore objects. The base task gets its
 * paths from getFirebaseDatabasePathList, and isBulkRequest returns true to mark this as a
 * multi-path request. The list overload of parseFirebaseDataSnapShot does the real parsing, while
 * the single-snapshot overload only returns an empty list.
 */
package com.sollazo.wordrush.task

import android.content.Context
import com.google.firebase.database.DataSnapshot
import com.google.gson.Gson
import com.zennetro.library.firebaselib.BaseFirebaseTask
import com.zennetro.library.firebaselib.FirebaseCallBack
import com.sollazo.wordrush.dto.DTOScore
import com.sollazo.wordrush.utils.Tracer
import org.json.JSONObject

class FetchFriendsScoreTask(context: Context, private val friendsIdList: ArrayList<String>, firebaseCallBack: FirebaseCallBack<ArrayList<DTOScore>>) : BaseFirebaseTask<ArrayList<DTOScore>>(context, firebaseCallBack) {

    override fun getFirebaseDatabasePathList(): ArrayList<ArrayList<String>> {
        val pathList: ArrayList<ArrayList<String>> = ArrayList<ArrayList<String>>()
        // One path per friend id, in list order; an empty id list gives an empty path list.
        for (friendsId in friendsIdList) {
            pathList.add(arrayListOf("facebook_user_scores", friendsId))
        }
        return pathList
    }

    override fun isBulkRequest(): Boolean {
        return true
    }

    override fun parseFirebaseDataSnapShot(dataSnapshot: DataSnapshot): ArrayList<DTOScore> {
        Tracer.debug(TAG, "parseFirebaseDataSnapShot : ")
        return ArrayList()
    }

    override fun parseFirebaseDataSnapShot(dataSnapshotList: ArrayList<Any>): ArrayList<DTOScore> {
        Tracer.debug(TAG, "parseFirebaseDataSnapShot : ")
        val dtoScoreArrayList = ArrayList<DTOScore>()

        for (dataSnapshot in dataSnapshotList) {
            // Entries that are not DataSnapshot are skipped without logging.
            if (dataSnapshot is DataSnapshot) {
                try {
                    val gson = Gson()
                    // The snapshot value is serialized back to JSON so Gson can map it. The status
                    // fields are then added so the DTOScore reads as a successful result. If the
                    // value is not a JSON object, the error is logged and the unmodified JSON
                    // still goes to Gson.
                    var json: String = gson.toJson(dataSnapshot.value)
                    try {
                        val jsonObject = JSONObject(json)
                        jsonObject.put("isSuccess", true)
                        jsonObject.put("errorCode", -1)
                        jsonObject.put("errorMessage", "")
                        json = jsonObject.toString()
                    } catch (e: Exception) {
                        Tracer.error(TAG, "parseFirebaseDataSnapShot : ${e.message} ")
                    }

                    // A value that cannot be mapped throws here or on assignment and is caught
                    // below, so that friend is left out of the returned list.
                    val dtoScore: DTOScore = gson.fromJson(json, DTOScore::class.java)
                    dtoScore.isSuccess = true
                    // The id comes from the snapshot key, which is the friend id in the path, not
                    // from the stored data; a null key becomes "".
                    dtoScore.id = dataSnapshot.key ?: ""
                    dtoScoreArrayList.add(dtoScore)
                } catch (e: Exception) {
                    Tracer.error(TAG, "parseFirebaseDataSnapShot : ${e.message} ")
                }
            }
        }
        return dtoScoreArrayList
    }

    companion object {
        private const val TAG = "SollaZo.WordRushFetchFriendsScoreTask"
    }

}
