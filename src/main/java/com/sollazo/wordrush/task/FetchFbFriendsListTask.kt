/*
 * Fetches a user's friends list from the Facebook Graph API on a background thread and maps the
 * JSON reply to a DTOFbFriends. doInBackground locks the task and makes sure an unexpired access
 * token is present, refreshing and polling for one if needed. It then starts the Graph request
 * asynchronously. The request callback parses the reply and unlocks, while waiter blocks until
 * that unlock so the method can return the parsed result, or an empty DTOFbFriends if nothing was
 * parsed.
 */
package com.sollazo.wordrush.task

import android.content.Context
import com.facebook.AccessToken
import com.facebook.GraphRequest
import com.facebook.GraphResponse
import com.google.gson.GsonBuilder
import com.zennetro.library.asynctask.AsyncCallBack
import com.sollazo.wordrush.dto.DTOFbFriends
import com.sollazo.wordrush.utils.Tracer

class FetchFbFriendsListTask(context: Context, private val userId: String, asyncCallBack: AsyncCallBack<DTOFbFriends, Any>?) : LockUnlockBaseAsyncTask<DTOFbFriends, Any>(context, asyncCallBack) {

    /**
     * Returns null both when no token is set and when the current one has expired, so callers
     * treat expiry the same as a missing token.
     */
    private fun getAccessToken(): AccessToken? {
        AccessToken.getCurrentAccessToken()?.let {
            if (!it.isExpired) {
                return it
            } else {
                return null
            }
        }
        return null
    }

    override fun doInBackground(): DTOFbFriends {
        Tracer.debug(TAG, "doInBackground : ")

        lockTask()

        // The refresh is asynchronous, so polling every 50 ms for up to 100 tries gives it about 5
        // seconds; after that the request goes ahead with whatever getAccessToken returns, which
        // may still be null.
        if (getAccessToken() == null) {
            AccessToken.refreshCurrentAccessTokenAsync()
            // Wait up to 100 * 50 ms for the refreshed token
            var size = 100
            while ((size > 0) && (getAccessToken() == null)) {
                size--
                try {
                    Thread.sleep(50)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        var responseData: DTOFbFriends? = null
        GraphRequest.newGraphPathRequest(getAccessToken(), "/$userId/friends", object : GraphRequest.Callback {
            override fun onCompleted(response: GraphResponse?) {
                if ((response != null) && (response.jsonObject != null)) {
                    try {
                        // Only fields marked with Gson's @Expose are filled; a parse failure
                        // leaves responseData null, so the default DTOFbFriends is returned.
                        responseData = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(response.jsonObject.toString(), DTOFbFriends::class.java)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Unlocks whether or not parsing succeeded, which releases waiter below.
                unlockTask()
            }
        }).executeAsync()

        waiter()
        return responseData ?: DTOFbFriends()
    }

    companion object {
        private const val TAG = "SollaZo.WordRushFetchFbFriendsListTask"
    }
}
