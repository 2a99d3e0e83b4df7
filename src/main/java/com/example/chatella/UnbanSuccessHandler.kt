/*
 * Shows a short toast once the unban call succeeds; the callable's returned result is ignored.
 */
package com.example.chatella

import android.content.Context
import android.widget.Toast
import com.google.firebase.functions.HttpsCallableResult

class UnbanSuccessHandler(
    private val context: Context
) : (HttpsCallableResult) -> Unit {

    override fun invoke(result: HttpsCallableResult) {
        Toast.makeText(context, "Yasak kaldırıldı.", Toast.LENGTH_SHORT).show()
    }
}
