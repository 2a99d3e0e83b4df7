package com.example.chatella

import androidx.compose.runtime.MutableState

/**
 * Opens this room; a null room goes back to the rooms list.
 */
class SelectRoomAction(
    private val room: ChatRoom?,
    private val selectedRoomState: MutableState<ChatRoom?>
) : () -> Unit {
    override fun invoke() {
        selectedRoomState.value = room
    }
}
