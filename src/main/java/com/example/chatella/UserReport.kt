/*
 * Holds one report a user files against another: both users' ids and names, the reported user's
 * avatar, a title and a description.
 */
package com.example.chatella

/**
 * The timestamp default is evaluated on each construction, so any report built without one gets
 * the current epoch milliseconds.
 */
data class UserReport(
    val reportId: String = "",
    val reporterId: String = "",
    val reporterName: String = "",
    val reportedId: String = "",
    val reportedName: String = "",
    val reportedAvatar: String = "",
    val title: String = "",
    val description: String = "",
    val timestamp: Long = System.currentTimeMillis()
)
