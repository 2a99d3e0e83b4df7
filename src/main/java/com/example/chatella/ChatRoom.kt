/*
 * One row of the rooms list: partner details, last message and timestamp.
 */
package com.example.chatella

data class ChatRoom(
    val roomId: String,
    val partnerId: String,
    val partnerName: String,
    val partnerAvatar: String,
    val lastMessage: String,
    val timestamp: Long
)
