// Stand-in for the Firebase realtime database, which is not served here (and a game's server is
// not rebuilt): one tree of maps, strings and numbers, kept in the JSON file that
// -Dwordrush.firebase.file names, or in memory without that setting.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import com.google.gson.GsonBuilder
import com.google.gson.ToNumberPolicy
import java.io.File

class FirebaseDatabase private constructor() {

    private val gson = GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
    private var memoryTree: MutableMap<String, Any?> = LinkedHashMap()

    fun getReference(path: String): DatabaseReference = DatabaseReference(this, path.split('/').filter { it.isNotEmpty() })

    @Synchronized
    internal fun read(path: List<String>): Any? {
        var node: Any? = load()
        for (key in path) {
            node = (node as? Map<*, *>)?.get(key)
        }
        return node
    }

    /**
     * Replaces the node at path with a copy of the value; null removes it.
     */
    @Suppress("UNCHECKED_CAST")
    @Synchronized
    internal fun write(path: List<String>, value: Any?) {
        val root = load()
        var node = root
        for (key in path.dropLast(1)) {
            val child = node[key] as? MutableMap<String, Any?> ?: LinkedHashMap()
            node[key] = child
            node = child
        }
        if (value == null) node.remove(path.last()) else node[path.last()] = gson.fromJson(gson.toJson(value), Any::class.java)
        val file = System.getProperty(FILE_SETTING)?.let { File(it) }
        if (file == null) memoryTree = root else file.writeText(gson.toJson(root))
    }

    @Suppress("UNCHECKED_CAST")
    private fun load(): MutableMap<String, Any?> {
        val file = System.getProperty(FILE_SETTING)?.let { File(it) } ?: return memoryTree
        if (!file.exists()) return LinkedHashMap()
        return gson.fromJson(file.readText(), LinkedHashMap::class.java) as MutableMap<String, Any?>? ?: LinkedHashMap()
    }

    companion object {
        const val FILE_SETTING = "wordrush.firebase.file"
        private val instance = FirebaseDatabase()
        internal val mainHandler: Handler
            get() = Handler(Looper.getMainLooper())

        fun getInstance(): FirebaseDatabase = instance
    }
}
