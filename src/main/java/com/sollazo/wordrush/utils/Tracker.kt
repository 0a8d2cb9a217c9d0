/*
 * Wraps one analytics event name and a Bundle of parameters and sends them to Firebase Analytics.
 * Callers create a Builder with a context and an event, add string parameters or nested bundles,
 * call build, then call logEvent. An event is delivered only when the context implements
 * OnFirebaseAnalyticsListener and returns a non-null FirebaseAnalytics. Otherwise it is just
 * written to the debug trace.
 */
package com.sollazo.wordrush.utils

import android.content.Context
import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics

class Tracker private constructor(private var context: Context?, private var event: String, private var bundle: Bundle) {

    fun logEvent() {
        Tracer.debug(TAG, "logEvent: $event  :  $bundle")
        // A null context, or one that does not implement the listener, fails this is check, so the
        // event is dropped without any error.
        if (context is OnFirebaseAnalyticsListener) {
            val firebaseAnalytics = (context as OnFirebaseAnalyticsListener).getFirebaseAnalytics()
            if (firebaseAnalytics != null) {
                firebaseAnalytics.logEvent(event, bundle)
            }
        }
    }


    class Builder(private var context: Context?, private var event: String) {
        private var bundle: Bundle = Bundle()

        fun putString(key: String, value: String): Builder {
            bundle.putString(key, value)
            return this
        }

        // data holds alternating keys and values
        fun putString(key: String, data: Array<String>): Builder {
            val bundle = Bundle()
            val length = data.size
            var i = 0
            while (i < length) {
                try {
                    // An odd-length array makes data[i + 1] throw on the last key; the catch logs
                    // that error and drops the key, so ["a","1","b"] gives a nested bundle holding
                    // only a=1.
                    bundle.putString(data[i], data[i + 1])
                } catch (e: Exception) {
                    Tracer.error(TAG, "putString: " + e.message)
                }

                i = i + 2
            }
            this.bundle.putBundle(key, bundle)
            return this
        }

        fun build(): Tracker {
            return Tracker(context, event, bundle)
        }
    }


    interface EVENT {
        companion object {
            const val LOGIN = "LOGIN"
            const val START_GAME = "START_GAME"
        }
    }

    interface KEYS {
        companion object {
            const val SUCCESS = "success"
            const val STATUS = "status"
            const val CANCEL = "cancel"
            const val FAIL = "fail"
        }
    }

    interface OnFirebaseAnalyticsListener {
        fun getFirebaseAnalytics(): FirebaseAnalytics?
    }

    companion object {

        private const val TAG = "SollaZo.WordRush.Tracker"
    }
}
