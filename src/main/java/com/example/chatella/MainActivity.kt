/*
 * A value listener on the whole "chats" node fills an activity-held state list, and the
 * composition draws one clickable row per room from it. A remembered nullable room chooses between
 * that list and ChatRoomScreen. The room screen attaches three listeners, for messages, partner
 * status and typing. It removes them when the room changes or the screen leaves composition.
 */
package com.example.chatella

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material3.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore

/**
 * Lists the chat rooms; a tapped room opens, and back returns to the list.
 */
class MainActivity : ComponentActivity() {
    /**
     * ChatRoomsListener fills this list outside composition, and each change recomposes the rows.
     * It belongs to this activity instance, so a recreated activity starts empty.
     */
    private val chatRooms = mutableStateListOf<ChatRoom>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val rtdb = FirebaseDatabase.getInstance()
        rtdb.getReference("chats").addValueEventListener(ChatRoomsListener(rtdb, FirebaseFirestore.getInstance(), chatRooms, this))
        setContent {
            MaterialTheme {
                // Plain remember, so recreation shows the list again. It holds the ChatRoom taken
                // at tap time, so later list updates leave the open room unchanged.
                val openRoom = remember { mutableStateOf<ChatRoom?>(null) }
                val room = openRoom.value
                if (room == null) {
                    Column(Modifier.verticalScroll(rememberScrollState())) {
                        chatRooms.forEach { chatRoom ->
                            Column(Modifier.fillMaxWidth().clickable(onClick = SelectRoomAction(chatRoom, openRoom)).padding(16.dp)) {
                                Text(chatRoom.partnerName, style = MaterialTheme.typography.titleMedium)
                                Text(chatRoom.lastMessage)
                            }
                        }
                    }
                } else {
                    // This is composed only while a room is open, so back on the list gets the
                    // activity's default handling.
                    BackHandler(onBack = SelectRoomAction(null, openRoom))
                    ChatRoomScreen(rtdb, room)
                }
            }
        }
    }
}

/**
 * The partner's name (a tap selects them), presence and typing, then the messages.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun ChatRoomScreen(rtdb: FirebaseDatabase, room: ChatRoom) {
    val roomRef = rtdb.getReference("chats").child(room.roomId)
    val messagesRef = roomRef.child("messages")
    // Keyed on room, a data class: another room, or the same room with any field changed, starts
    // from empty state.
    val messages = remember(room) { mutableStateListOf<Pair<String, ChatMessage>>() }
    val partnerPresence = remember(room) { mutableStateOf<Map<String, Any>?>(null) }
    val isPartnerTyping = remember(room) { mutableStateOf(false) }
    val selectedUser = remember(room) { mutableStateOf<UserProfile?>(null) }

    // When room changes, the old listeners are removed before new ones are added, so none keeps
    // writing into a room that was left.
    DisposableEffect(room) {
        val listeners = listOf(
            messagesRef to RoomMessagesListener(messages),
            rtdb.getReference("status").child(room.partnerId) to PartnerPresenceListener(partnerPresence),
            roomRef.child("typing").child(room.partnerId) to PartnerTypingListener(isPartnerTyping)
        )
        listeners.forEach { (ref, listener) -> ref.addValueEventListener(listener) }
        onDispose { listeners.forEach { (ref, listener) -> ref.removeEventListener(listener) } }
    }

    Column(Modifier.verticalScroll(rememberScrollState()).padding(8.dp)) {
        val partner = UserProfile(uid = room.partnerId, username = room.partnerName, profilePicUrl = room.partnerAvatar)
        Text(room.partnerName, Modifier.clickable(onClick = SelectUserAction(partner, selectedUser)), style = MaterialTheme.typography.titleLarge)
        // Only a state of exactly "online" counts; a missing status node gives a null map and
        // shows offline.
        Text(if (partnerPresence.value?.get("state") == "online") "Çevrimiçi" else "Çevrimdışı")
        if (isPartnerTyping.value) {
            Text("yazıyor...")
        }
        selectedUser.value?.let { user ->
            val context = LocalContext.current
            TextButton(onClick = BanUserAction(user, context)) { Text("Yasakla") }
            TextButton(onClick = UnbanUserAction(user, context)) { Text("Yasağı Kaldır") }
            TextButton(onClick = DeleteUserAction(user, context)) { Text("Kullanıcıyı Sil") }
        }
        // remember(key) is tied to the loop slot. If deleting m1 moves m2 into that slot, the key
        // changes and m2's menu starts closed.
        messages.forEach { (key, msg) ->
            val showMsgMenu = remember(key) { mutableStateOf(false) }
            // Messages not sent by the partner are the signed-in side's own.
            val isMe = msg.senderId != room.partnerId
            val bubbleColor = if (isMe) Color(0xFF1565C0) else Color(0xFF424242)
            // onClick is required but empty; only a long press does anything, and it opens this
            // message's menu.
            Box(Modifier.padding(4.dp).background(bubbleColor, MaterialTheme.shapes.medium).combinedClickable(onClick = {}, onLongClick = OpenMenuAction(showMsgMenu))) {
                ChatMessageContent(msg, isMe, showMsgMenu, messagesRef, key)
            }
        }
    }
}
