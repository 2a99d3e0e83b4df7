/*
 * Draws a white stop icon while audio plays and a play icon otherwise, with the content
 * descriptions "Durdur" and "Oynat" that the tests use to find the button.
 */
package com.example.chatella

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Stop
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun AudioIcon(isPlaying: Boolean) {
    Icon(
        if (isPlaying) Icons.Default.Stop else Icons.Default.PlayArrow,
        contentDescription = if (isPlaying) "Durdur" else "Oynat",
        tint = Color.White
    )
}
