/*
 * Mirrors a Firebase boolean typing flag into a Compose state.
 */
package com.example.chatella

import androidx.compose.runtime.MutableState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PartnerTypingListener(
    private val isPartnerTyping: MutableState<Boolean>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // A missing node reads as null and is treated as not typing.
        isPartnerTyping.value = snapshot.getValue(Boolean::class.java) ?: false
    }

    override fun onCancelled(error: DatabaseError) {}
}
