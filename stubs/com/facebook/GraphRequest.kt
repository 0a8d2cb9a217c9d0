// Stand-in for Facebook's GraphRequest (Facebook's servers can't be had here): answers
// "/<id>/friends" from the accounts file (see FacebookAccounts), on the main thread.
package com.facebook

import android.os.Handler
import android.os.Looper

class GraphRequest private constructor(private val accessToken: AccessToken?, private val graphPath: String, private val callback: Callback?) {

    interface Callback {
        fun onCompleted(response: GraphResponse?)
    }

    fun executeAsync() {
        val userId = Regex("^/([^/]+)/friends$").find(graphPath)?.groupValues?.get(1)
        val valid = accessToken != null && !accessToken.isExpired
        val jsonObject = if (valid && userId != null) FacebookAccounts.friends(userId) else null
        Handler(Looper.getMainLooper()).post { callback?.onCompleted(GraphResponse(jsonObject)) }
    }

    companion object {
        fun newGraphPathRequest(accessToken: AccessToken?, graphPath: String, callback: Callback?): GraphRequest =
                GraphRequest(accessToken, graphPath, callback)
    }
}
