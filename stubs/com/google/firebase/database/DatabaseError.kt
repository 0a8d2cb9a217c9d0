// Stand-in for Firebase's DatabaseError (see FirebaseDatabase).
package com.google.firebase.database

class DatabaseError(val code: Int, val message: String)
