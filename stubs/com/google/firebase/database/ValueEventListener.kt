// Stand-in for Firebase's ValueEventListener (see FirebaseDatabase).
package com.google.firebase.database

interface ValueEventListener {
    fun onDataChange(dataSnapshot: DataSnapshot)

    fun onCancelled(databaseError: DatabaseError)
}
