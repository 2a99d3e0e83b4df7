// Stand-in for the Firebase Realtime Database client, not served here: an in-memory tree. A listener
// gets the value when added, and again after every write at, above or below its path.
package com.google.firebase.database

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

class DatabaseError(val message: String)

class FirebaseDatabase private constructor() {
    internal val root = mutableMapOf<String, Any?>()
    internal val listeners = mutableListOf<Pair<List<String>, ValueEventListener>>()

    fun getReference(path: String) = DatabaseReference(this, emptyList()).child(path)

    companion object {
        private val instance = FirebaseDatabase()
        fun getInstance() = instance
    }
}

class DatabaseReference(private val db: FirebaseDatabase, private val path: List<String>) {
    fun child(pathString: String) = DatabaseReference(db, path + pathString.split('/').filter { it.isNotEmpty() })

    /**
     * Calls onDataChange synchronously, here and on every write; the Firebase client delivers
     * events later on the main thread.
     */
    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        db.listeners += path to listener
        listener.onDataChange(snapshot())
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) {
        db.listeners.removeAll { it.second === listener }
    }

    @Suppress("UNCHECKED_CAST")
    fun setValue(value: Any?): Task<Void> {
        val parent = path.dropLast(1).fold(db.root) { node, key ->
            node.getOrPut(key) { mutableMapOf<String, Any?>() } as MutableMap<String, Any?>
        }
        // Null entries inside a map and emptied parents stay here as keys; in Firebase such nodes
        // do not exist.
        if (value == null) parent.remove(path.last()) else parent[path.last()] = copy(value)
        db.listeners.filter { (p, _) -> p.take(path.size) == path || path.take(p.size) == p }
            .forEach { (p, listener) -> listener.onDataChange(DatabaseReference(db, p).snapshot()) }
        return Tasks.forResult(null)
    }

    fun removeValue() = setValue(null)

    private fun snapshot() = DataSnapshot(path.lastOrNull(), copy(path.fold<String, Any?>(db.root) { node, key -> (node as? Map<*, *>)?.get(key) }))
}

/** Copies maps, so no snapshot shares the tree; whole numbers become Longs, as in Firebase. */
private fun copy(value: Any?): Any? = when (value) {
    is Map<*, *> -> value.entries.associateTo(mutableMapOf<String, Any?>()) { it.key.toString() to copy(it.value) }
    is Int -> value.toLong()
    else -> value
}

class DataSnapshot(val key: String?, val value: Any?) {
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>).orEmpty().entries.sortedBy { it.key.toString() }.map { DataSnapshot(it.key.toString(), it.value) }

    fun child(path: String) = DataSnapshot(path, (value as? Map<*, *>)?.get(path))

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(valueType: Class<T>): T? {
        val fields = value as? Map<*, *> ?: return value as T?
        return valueType.getDeclaredConstructor().newInstance().also { obj ->
            valueType.declaredFields.filter { it.name in fields }.forEach { it.isAccessible = true; it.set(obj, fields[it.name]) }
        }
    }
}
