/*
 * Shows a short toast once the ban call succeeds; the result the callable returns is ignored.
 */
package com.example.chatella

import android.content.Context
import android.widget.Toast
import com.google.firebase.functions.HttpsCallableResult

class BanSuccessHandler(
    private val context: Context
) : (HttpsCallableResult) -> Unit {

    override fun invoke(result: HttpsCallableResult) {
        Toast.makeText(context, "Kullanıcı yasaklandı.", Toast.LENGTH_SHORT).show()
    }
}
