/*
 * Reports a failed delete-user call by showing a short toast that includes the exception's
 * message.
 */
package com.example.chatella

import android.content.Context
import android.widget.Toast
import com.google.android.gms.tasks.OnFailureListener

class DeleteFailureHandler(private val context: Context) : OnFailureListener {
    override fun onFailure(e: Exception) {
        Toast.makeText(context, "Silme hatası: ${e.message}", Toast.LENGTH_SHORT).show()
    }
}
