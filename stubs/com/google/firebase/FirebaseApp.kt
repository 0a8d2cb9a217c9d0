// Stand-in for Firebase's FirebaseApp, which is not served here: nothing to set up, since the
// database stand-in needs no project settings.
package com.google.firebase

import android.content.Context

class FirebaseApp private constructor() {

    companion object {
        fun initializeApp(context: Context): FirebaseApp = FirebaseApp()
    }
}
