/*
 * Lifts a ban by calling setBannedStatus in us-central1 with the user's uid and isBanned set to
 * false, mirroring the ban action except for that flag and its toast.
 */
package com.example.chatella

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.functions.functions

class UnbanUserAction(
    private val user: UserProfile,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        val functions = Firebase.functions("us-central1")

        val data = mapOf(
            "targetUid" to user.uid,
            "isBanned" to false
        )

        functions
            .getHttpsCallable("setBannedStatus")
            .call(data)
            .addOnSuccessListener(UnbanSuccessHandler(context))
    }
}
