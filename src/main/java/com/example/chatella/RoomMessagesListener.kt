/*
 * Mirrors a room's messages node into the screen's list as key and message pairs, rebuilt in full
 * on every change.
 */
package com.example.chatella

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class RoomMessagesListener(
    private val messages: SnapshotStateList<Pair<String, ChatMessage>>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        val loaded = snapshot.children.mapNotNull { msgSnap ->
            msgSnap.getValue(ChatMessage::class.java)?.let { (msgSnap.key ?: "") to it }
        }
        // The list is built before clearing, so a failing conversion leaves the old messages in
        // place.
        messages.clear()
        messages.addAll(loaded)
    }

    override fun onCancelled(error: DatabaseError) {}
}
