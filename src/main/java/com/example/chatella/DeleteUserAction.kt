/*
 * Asks the deleteUser callable function in us-central1 to remove the given user, sending only its
 * uid, and reports the outcome through the two toast handlers.
 */
package com.example.chatella

import android.content.Context
import com.google.firebase.Firebase
import com.google.firebase.functions.functions

class DeleteUserAction(
    private val user: UserProfile,
    private val context: Context
) : () -> Unit {

    override fun invoke() {
        val functions = Firebase.functions("us-central1")

        // Cloud Function'a sadece hedefin UID'sini yolluyoruz
        val data = mapOf(
            "targetUid" to user.uid
        )

        // Both handlers hang on the same call Task, so it reaches one or the other depending on
        // its outcome.
        functions
            .getHttpsCallable("deleteUser")
            .call(data)
            .addOnSuccessListener(DeleteSuccessHandler(context))
            .addOnFailureListener(DeleteFailureHandler(context))
    }
}
