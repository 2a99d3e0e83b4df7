/*
 * Removes the message stored under key in messagesRef and closes its menu; the screen drops the
 * message when the messages listener reloads.
 */
package com.example.chatella

import androidx.compose.runtime.MutableState
import com.google.firebase.database.DatabaseReference

class DeleteMessageAction(
    private val messagesRef: DatabaseReference,
    private val key: String,
    private val showMsgMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        messagesRef.child(key).removeValue()
        showMsgMenu.value = false
    }
}
