/*
 * Holds one user's account record as immutable values: identity, diamond balance, gender, avatar
 * link, block list, push token and ban flag.
 */
package com.example.chatella

/**
 * Every property has a default, so Kotlin also generates a no-argument constructor.
 */
data class UserProfile(
    val uid: String = "",
    val username: String = "",
    val email: String = "",
    val diamonds: Int = 0,
    val gender: String = "Belirtilmemiş",
    val profilePicUrl: String = "",
    val blockedUsers: List<String> = emptyList(), // ENGELLENENLER
    val fcmToken: String = "", // FCM TOKEN
    val isBanned: Boolean = false // KULLANICI YASAKLI Mİ?
)
