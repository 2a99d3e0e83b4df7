/*
 * Shows a short toast after the deleteUser callable succeeds; the result it returns is not read.
 */
package com.example.chatella

import android.content.Context
import android.widget.Toast
import com.google.firebase.functions.HttpsCallableResult

class DeleteSuccessHandler(private val context: Context) : (HttpsCallableResult) -> Unit {
    override fun invoke(result: HttpsCallableResult) {
        Toast.makeText(context, "Kullanıcı tamamen silindi.", Toast.LENGTH_SHORT).show()
    }
}
