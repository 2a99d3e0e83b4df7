/*
 * Fills a message's dropdown menu with one item, whose click handler is a DeleteMessageAction
 * built from the message reference, its key and the menu's visibility state.
 */
package com.example.chatella

import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.google.firebase.database.DatabaseReference

@Composable
fun MessageMenuItems(
    messagesRef: DatabaseReference,
    key: String,
    showMsgMenu: MutableState<Boolean>
) {
    DropdownMenuItem(text = { Text("Sil") }, onClick = DeleteMessageAction(messagesRef, key, showMsgMenu))
}
