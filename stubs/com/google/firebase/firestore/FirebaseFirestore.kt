// Stand-in for the Cloud Firestore client, not served here: documents kept in memory by path.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

class FirebaseFirestore private constructor() {
    internal val documents = mutableMapOf<String, Map<String, Any?>>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    companion object {
        private val instance = FirebaseFirestore()
        fun getInstance() = instance
    }
}

class CollectionReference(private val db: FirebaseFirestore, private val path: String) {
    fun document(documentPath: String) = DocumentReference(db, "$path/$documentPath")
}

class DocumentReference(private val db: FirebaseFirestore, private val path: String) {
    fun get(): Task<DocumentSnapshot> = Tasks.forResult(DocumentSnapshot(db.documents[path]))

    fun set(data: Map<String, Any?>): Task<Void> {
        db.documents[path] = data
        return Tasks.forResult(null)
    }

    /**
     * Creates a missing document here; Firestore's update fails on a document that does not exist.
     */
    fun update(field: String, value: Any?) = set(db.documents[path].orEmpty() + (field to value))

    fun delete(): Task<Void> {
        db.documents.remove(path)
        return Tasks.forResult(null)
    }
}

class DocumentSnapshot(private val data: Map<String, Any?>?) {
    fun exists() = data != null

    fun getString(field: String) = data?.get(field) as String?

    fun getBoolean(field: String) = data?.get(field) as Boolean?
}
