// Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a path into the stand-in's
// tree; its callbacks come back on the main thread.
package com.google.firebase.database

class DatabaseReference internal constructor(private val database: FirebaseDatabase, private val path: List<String>) {

    interface CompletionListener {
        fun onComplete(databaseError: DatabaseError?, databaseReference: DatabaseReference)
    }

    val key: String?
        get() = path.lastOrNull()

    /**
     * There is no key check here, unlike Firebase, whose child() throws a DatabaseException for
     * '.', '#', '$', '[' or ']' in a key.
     */
    fun child(key: String): DatabaseReference = DatabaseReference(database, path + key.split('/').filter { it.isNotEmpty() })

    fun setValue(value: Any?, completionListener: CompletionListener?) {
        val databaseError = try {
            database.write(path, value)
            null
        } catch (e: Exception) {
            DatabaseError(-1, e.message ?: e.toString())
        }
        FirebaseDatabase.mainHandler.post { completionListener?.onComplete(databaseError, this) }
    }

    fun addListenerForSingleValueEvent(valueEventListener: ValueEventListener) {
        try {
            val dataSnapshot = DataSnapshot(key, database.read(path))
            FirebaseDatabase.mainHandler.post { valueEventListener.onDataChange(dataSnapshot) }
        } catch (e: Exception) {
            FirebaseDatabase.mainHandler.post { valueEventListener.onCancelled(DatabaseError(-1, e.message ?: e.toString())) }
        }
    }
}
