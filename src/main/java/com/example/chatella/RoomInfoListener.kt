/*
 * Keeps one chat room's entry in a shared Compose list in step with its Realtime Database info
 * node. On each change it reads user1, the last message and the timestamp, fetches that user's
 * Firestore profile, and then inserts or replaces the room and re-sorts the list newest first.
 */
package com.example.chatella

import androidx.compose.runtime.snapshots.SnapshotStateList
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore

class RoomInfoListener(
    private val db: FirebaseFirestore,
    private val roomId: String,
    private val chatRooms: SnapshotStateList<ChatRoom>
) : ValueEventListener {

    override fun onDataChange(infoSnap: DataSnapshot) {
        val u1 = infoSnap.child("user1").getValue(String::class.java)
        val lastMsg = infoSnap.child("lastMessage").getValue(String::class.java) ?: "Sohbet başladı"
        // A missing timestamp becomes 0, which sorts the room after any room with a positive time.
        val time = infoSnap.child("timestamp").getValue(Long::class.java) ?: 0L

        // Without user1 there is no profile to fetch, so the list stays unchanged.
        if (u1 != null) {
            db.collection("users").document(u1).get().addOnSuccessListener { userDoc ->
                updateRoom(roomId, u1, lastMsg, time, chatRooms, userDoc)
            }
        }
    }

    override fun onCancelled(error: DatabaseError) {}

    private fun updateRoom(
        roomId: String,
        u1: String,
        lastMsg: String,
        time: Long,
        chatRooms: SnapshotStateList<ChatRoom>,
        userDoc: DocumentSnapshot
    ) {
        val pName = userDoc.getString("username") ?: "Bilinmeyen"
        val pAvatar = userDoc.getString("profilePicUrl") ?: ""

        val updatedRoom = ChatRoom(roomId, u1, pName, pAvatar, lastMsg, time)

        val existingIndex = chatRooms.indexOfFirst { it.roomId == roomId }
        // A room that is already listed is replaced in place, so repeated updates do not add
        // duplicates.
        if (existingIndex != -1) {
            chatRooms[existingIndex] = updatedRoom
        } else {
            chatRooms.add(updatedRoom)
        }
        // The list is sorted by timestamp, newest first; for example, times 5, 9, 2 become 9, 5,
        // 2.
        if (chatRooms.size > 1) {
            chatRooms.sortByDescending { it.timestamp }
        }
    }
}
