/*
 * Bans a user by calling the setBannedStatus callable function with its uid and isBanned set to
 * true, then shows a toast on success.
 */
package com.example.chatella

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.functions.functions

class BanUserAction(
    private val user: UserProfile,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        // The Functions client is bound to us-central1, so the callable is looked up in that
        // region.
        val functions = Firebase.functions("us-central1")

        // Prepare the data for the callable function
        val data = mapOf(
            "targetUid" to user.uid,
            "isBanned" to true
        )

        functions
            .getHttpsCallable("setBannedStatus")
            .call(data)
            .addOnSuccessListener(BanSuccessHandler(context))
    }
}
