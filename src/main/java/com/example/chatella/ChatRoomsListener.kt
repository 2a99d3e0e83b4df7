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
     * Each change registers a RoomInfoListener for every child room. Updates replace by roomId, so
     * repeats refresh the same entry.
     */
    override fun onDataChange(snapshot: DataSnapshot) {
        snapshot.children.forEach { roomSnap ->
            val roomId = roomSnap.key ?: ""
            rtdb.getReference("chats").child(roomId).child("info")
                .addValueEventListener(RoomInfoListener(db, roomId, chatRooms))
        }
    }

    /**
     * A failure only shows a short toast. The list is left unchanged.
     */
    override fun onCancelled(error: DatabaseError) {
        Toast.makeText(context, "Veri Hatası: ${error.message}", Toast.LENGTH_SHORT).show()
    }
}
