/*
 * Stores the given user in a shared Compose state, so composables that read it recompose.
 */
package com.example.chatella

import androidx.compose.runtime.MutableState

class SelectUserAction(
    private val user: UserProfile,
    private val selectedUserState: MutableState<UserProfile?>
) : () -> Unit {
    override fun invoke() {
        selectedUserState.value = user
    }
}
