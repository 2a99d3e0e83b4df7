// Stand-in for the Cloud Functions client and the app's two callables, not served here: they run
// in process on the Firestore stand-in.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Firebase
import com.google.firebase.firestore.FirebaseFirestore

fun Firebase.functions(regionOrCustomDomain: String) = FirebaseFunctions()

class FirebaseFunctions {
    fun getHttpsCallable(name: String) = HttpsCallableReference(name)
}

class HttpsCallableResult

class HttpsCallableReference(private val name: String) {
    /** Fails for an unknown callable, and for a targetUid with no user document. */
    fun call(data: Any?): Task<HttpsCallableResult> {
        val args = data as Map<*, *>
        val user = FirebaseFirestore.getInstance().collection("users").document(args["targetUid"].toString())
        return user.get().onSuccessTask { doc ->
            when {
                name != "setBannedStatus" && name != "deleteUser" -> Tasks.forException(Exception("Bilinmeyen fonksiyon: $name"))
                !doc!!.exists() -> Tasks.forException(Exception("Kullanıcı bulunamadı: ${args["targetUid"]}"))
                name == "deleteUser" -> user.delete()
                else -> user.update("isBanned", args["isBanned"])
            }
        }.onSuccessTask { Tasks.forResult(HttpsCallableResult()) }
    }
}
