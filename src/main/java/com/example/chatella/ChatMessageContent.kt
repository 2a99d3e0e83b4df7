/*
 * Renders the body of one chat message: an image, an audio play control or plain text, chosen by
 * the message type, followed by a read tick on the sender's own messages. Audio playback state
 * lives in remembered Compose state. AudioPlayClick receives it through getter and setter lambdas,
 * so the click handler and the icon share the same values. A dropdown menu is composed next to the
 * body. Its visibility follows the caller's showMsgMenu state, and its items receive the database
 * reference and the message key.
 */
package com.example.chatella

import android.media.MediaPlayer
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.material.icons.filled.DoneAll
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil.compose.rememberAsyncImagePainter
import com.google.firebase.database.DatabaseReference

/**
 * isMe only decides whether the read tick is drawn. The menu is open exactly while
 * showMsgMenu.value is true, so whichever code writes that shared state controls it.
 */
@Composable
fun ChatMessageContent(
    msg: ChatMessage,
    isMe: Boolean,
    showMsgMenu: MutableState<Boolean>,
    messagesRef: DatabaseReference,
    key: String
) {
    Column(
        modifier = Modifier
            .padding(horizontal = 12.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Any message type other than "image" or "audio", including an empty one, falls through to
        // the text branch.
        when {
            msg.messageType == "image" -> {
                // Coil loads the URL asynchronously. sizeIn only sets upper bounds of 200 by 300
                // dp, and Crop fills those bounds without letterboxing.
                val painter = rememberAsyncImagePainter(msg.imageUrl)
                Image(
                    painter = painter,
                    contentDescription = null,
                    modifier = Modifier
                        .sizeIn(maxWidth = 200.dp, maxHeight = 300.dp)
                        .clip(MaterialTheme.shapes.medium),
                    contentScale = ContentScale.Crop
                )
            }

            msg.messageType == "audio" -> {
                // Both values are remembered per composable instance, so they survive
                // recomposition but are lost once this message leaves composition.
                var isPlaying by remember { mutableStateOf(false) }
                var mediaPlayer: MediaPlayer? by remember { mutableStateOf<MediaPlayer?>(null) }

                // The click handler reads the playback state through getters so it always sees the current values.
                val onAudioPlayClick = remember(msg) { AudioPlayClick({ isPlaying }, { isPlaying = it }, { mediaPlayer }, { mediaPlayer = it }, msg) }

                Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                    IconButton(onClick = onAudioPlayClick
                    ) {
                        // AudioIcon reads isPlaying, so the icon redraws whenever the handler
                        // flips the state through its setter.
                        AudioIcon(isPlaying)
                    }
                    Text("Sesli Mesaj", color = Color.White, style = MaterialTheme.typography.bodySmall)
                }
            }

            else -> {
                // Fallback for every non-image, non-audio message.
                Text(msg.text, color = Color.White)
            }
        }

        if (isMe) {
            // A green DoneAll means the message is marked read; a single Done at 60 percent white
            // means it is not read yet.
            val icon = if (msg.read) Icons.Default.DoneAll else Icons.Default.Done
            Icon(
                icon,
                contentDescription = null,
                modifier = Modifier
                    .size(16.dp)
                    .align(Alignment.End),
                tint = if (msg.read) Color.Green else Color.White.copy(alpha = 0.6f)
            )
        }
    }

    // Remembered once, this action holds the same MutableState that the menu's expanded flag
    // reads.
    val onDismissRequest = remember { DismissMenuAction(showMsgMenu) }
    // The menu is placed after the Column rather than inside it, so the surrounding layout
    // positions it, not the message column.
    DropdownMenu(
        expanded = showMsgMenu.value,
        onDismissRequest = onDismissRequest
    ) {
        MessageMenuItems(messagesRef, key, showMsgMenu)
    }
}
