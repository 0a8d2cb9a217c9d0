// Stand-in for Firebase's DataSnapshot (see FirebaseDatabase): the value read at a key, null where
// the tree holds nothing.
package com.google.firebase.database

class DataSnapshot(val key: String?, val value: Any?)
