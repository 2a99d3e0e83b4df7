package com.example.chatella

/**
 * One message of a room. All fields have defaults, so the Realtime Database can build it.
 */
data class ChatMessage(
    val senderId: String = "",
    val text: String = "",
    val messageType: String = "text",
    val imageUrl: String = "",
    val audioUrl: String = "",
    val read: Boolean = false
)
