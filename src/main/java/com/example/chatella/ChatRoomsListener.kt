/*
 * Watches a Realtime Database node whose children are chat rooms and attaches one RoomInfoListener
 * per room; those listeners fill the shared chatRooms list. The watchedRooms set persists across
 * callbacks, so repeated snapshots do not stack listeners on a room. Read errors show up as a
 * toast.
 */
package com.example.chatella

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.FirebaseFirestore

class ChatRoomsListener(
    private val rtdb: FirebaseDatabase,
    private val db: FirebaseFirestore,
    private val chatRooms: SnapshotStateList<ChatRoom>,
    private val context: Context
) : ValueEventListener {
    /**
     * Room keys that already have a listener; entries are added here and never removed.
     */
    private val watchedRooms = mutableSetOf<String>()

    /**
     * Each change registers a RoomInfoListener for each child room not yet watched; that listener
     * keeps the room's entry fresh.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        snapshot.children.forEach { roomSnap ->
            val roomId = roomSnap.key ?: ""
            // add returns false for a key that is already present, so a room seen in an earlier
            // snapshot is skipped.
            if (!watchedRooms.add(roomId)) return@forEach
            rtdb.getReference("chats").child(roomId).child("info")
                .addValueEventListener(RoomInfoListener(db, roomId, chatRooms))
        }
    }

    override fun onCancelled(error: DatabaseError) {
        Toast.makeText(context, "Veri Hatası: ${error.message}", Toast.LENGTH_SHORT).show()
    }
}
