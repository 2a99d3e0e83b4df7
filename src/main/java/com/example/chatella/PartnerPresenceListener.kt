/*
 * Keeps a Compose state in step with a Firebase presence node, holding its value as a map or null.
 */
package com.example.chatella

import androidx.compose.runtime.MutableState
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.ValueEventListener

class PartnerPresenceListener(
    private val partnerPresence: MutableState<Map<String, Any>?>
) : ValueEventListener {
    override fun onDataChange(snapshot: DataSnapshot) {
        // The safe cast yields null when the node is missing or is not a map, which clears the
        // state instead of throwing.
        partnerPresence.value = snapshot.value as? Map<String, Any>
    }

    /**
     * Cancellation is ignored, so the state keeps its last value.
     */
    override fun onCancelled(error: DatabaseError) {}
}
