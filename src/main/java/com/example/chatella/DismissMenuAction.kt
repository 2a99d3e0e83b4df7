/*
 * Closes a message's menu by clearing the flag OpenMenuAction sets.
 */
package com.example.chatella

import androidx.compose.runtime.MutableState

class DismissMenuAction(
    private val showMsgMenu: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showMsgMenu.value = false
    }
}
