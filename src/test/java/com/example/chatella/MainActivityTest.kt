/*
 * Runs the activity under Robolectric against in-memory Firebase stubs. Helpers write rooms, users
 * and messages, wait for Compose to settle, then find nodes by visible text or content
 * description. Admin tests tap the partner's name, press a button, then read back the latest toast
 * and the user document.
 */
package com.example.chatella

import android.os.Looper
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.ui.test.*
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.unit.dp
import androidx.test.espresso.Espresso
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.time.Duration

/** Each test has keys of its own: the Firebase stand-ins keep their data between tests. */
@RunWith(AndroidJUnit4::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()
    /**
     * Documents here supply partners' usernames; rooms without one show as "Bilinmeyen" in the
     * tests below.
     */
    private val users = FirebaseFirestore.getInstance().collection("users")

    private fun text(text: String) = rule.onNodeWithText(text)

    private fun put(path: String, value: Any) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value)
        // Listeners fire during setValue; waitForIdle then lets Compose apply the new state before
        // the next assertion.
        rule.waitForIdle()
    }

    /**
     * user1!! is reached only when a username is given, so a room with a null user1 must also pass
     * a null username.
     */
    private fun putRoom(roomId: String, user1: String?, username: String?, lastMessage: String? = null) {
        if (username != null) users.document(user1!!).set(mapOf("username" to username))
        put("chats/$roomId/info", mapOf("user1" to user1, "lastMessage" to lastMessage, "timestamp" to time++))
    }

    /**
     * The partner id is roomId plus "-p" and the name "P " plus roomId, so each test has a unique
     * row to tap.
     */
    private fun openRoom(roomId: String) {
        putRoom(roomId, "$roomId-p", "P $roomId")
        text("P $roomId").performClick()
    }

    /**
     * Idles first, so toasts raised by a click or its task callbacks are recorded before the
     * latest is read.
     */
    private fun toast(): String {
        rule.waitForIdle()
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun listsRooms() {
        putRoom("list", "list-p", "Ayşe", "Merhaba")
        text("Ayşe").assert(hasText("Merhaba"))
        // Writing the same room again must leave the number of registered listeners unchanged.
        val listeners = FirebaseDatabase.getInstance().listeners.size
        putRoom("list", "list-p", "Ayşe", "Merhaba")
        assertEquals(listeners, FirebaseDatabase.getInstance().listeners.size)
    }

    @Test
    fun roomsListSkipsRoomsWithoutUser1AndFillsDefaultsNewestFirst() {
        putRoom("nouser", null, null, "Kimsesiz oda")
        putRoom("older", "older-p", "Eski")
        putRoom("newer", "newer-p", null)
        text("Kimsesiz oda").assertDoesNotExist()
        // "older" and "newer" both lack a last message, so two rows read "Sohbet başladı"; the
        // first must be the unnamed, newer room, at the very top.
        rule.onAllNodesWithText("Sohbet başladı").onFirst().assert(hasText("Bilinmeyen")).assertTopPositionInRootIsEqualTo(0.dp)
    }

    @Test
    fun cancelledRoomsReadShowsToast() {
        // The database stub never calls onCancelled, so the test calls it directly.
        ChatRoomsListener(FirebaseDatabase.getInstance(), FirebaseFirestore.getInstance(), mutableStateListOf(), rule.activity).onCancelled(DatabaseError("izin yok"))
        assertEquals("Veri Hatası: izin yok", toast())
    }

    @Test
    fun readsMessages() {
        openRoom("read")
        put("chats/read/messages/m1", mapOf("senderId" to "read-p", "text" to "Selam"))
        // Only type and read flag are set; the other fields take ChatMessage's defaults, and the
        // audio label must still show.
        put("chats/read/messages/m2", mapOf("messageType" to "audio", "read" to true))
        text("Selam").assertExists()
        text("Sesli Mesaj").assertExists()
    }

    @Test
    fun playsAndStopsVoiceMessage() {
        // Robolectric's MediaPlayer shadow rejects a data source with no registered info; this one
        // lasts 60 000 ms and prepares with no delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("file:///ses.mp3"), ShadowMediaPlayer.MediaInfo(60_000, 0))
        openRoom("audio")
        put("chats/audio/messages/m1", mapOf("messageType" to "audio", "audioUrl" to "file:///ses.mp3"))
        rule.onNodeWithContentDescription("Oynat").performClick()
        rule.onNodeWithContentDescription("Durdur").performClick()
        rule.onNodeWithContentDescription("Oynat").performClick()
        // 61 s passes the 60 s duration, so completion fires, AudioPlayClick stops playback and
        // the play icon returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        rule.onNodeWithContentDescription("Oynat").assertExists()
    }

    @Test
    fun messageMenuDeletesAndDismisses() {
        openRoom("menu")
        put("chats/menu/messages/m1", mapOf("text" to "silinecek"))
        put("chats/menu/messages/m2", mapOf("text" to "kalacak"))
        // Back must close this menu without deleting; the next steps then delete the other message
        // through its menu.
        text("kalacak").performTouchInput { longClick() }
        Espresso.pressBack()
        text("Sil").assertDoesNotExist()
        text("silinecek").performTouchInput { longClick() }
        text("Sil").performClick()
        text("silinecek").assertDoesNotExist()
        text("kalacak").assertExists()
    }

    @Test
    fun showsPartnerPresence() {
        openRoom("presence")
        text("Çevrimdışı").assertExists()
        put("status/presence-p", mapOf("state" to "online"))
        text("Çevrimiçi").assertExists()
    }

    @Test
    fun showsPartnerTyping() {
        openRoom("typing")
        put("chats/typing/typing/typing-p", true)
        text("yazıyor...").assertExists()
        put("chats/typing/typing/typing-p", false)
        text("yazıyor...").assertDoesNotExist()
    }

    @Test
    fun tappingPartnerSelectsUser() {
        openRoom("select")
        text("Yasakla").assertDoesNotExist()
        text("P select").performClick()
        text("Yasakla").assertExists()
    }

    private fun adminAction(roomId: String, button: String): Pair<String, DocumentSnapshot> {
        openRoom(roomId)
        text("P $roomId").performClick()
        text(button).performClick()
        // The stub's tasks are already complete, so result can be read at once.
        return toast() to users.document("$roomId-p").get().result
    }

    @Test
    fun bansUser() {
        val (toast, user) = adminAction("ban", "Yasakla")
        assertEquals("Kullanıcı yasaklandı." to true, toast to user.getBoolean("isBanned"))
    }

    @Test
    fun unbansUser() {
        val (toast, user) = adminAction("unban", "Yasağı Kaldır")
        assertEquals("Yasak kaldırıldı." to false, toast to user.getBoolean("isBanned"))
    }

    @Test
    fun deletesUser() {
        val (toast, user) = adminAction("delete", "Kullanıcıyı Sil")
        assertEquals("Kullanıcı tamamen silindi." to false, toast to user.exists())
    }

    @Test
    fun deletingUnknownUserShowsError() {
        putRoom("ghost", "ghost-p", null)
        // Without a user document the partner shows as "Bilinmeyen". The first click opens the
        // room from the list, and the second selects the partner in its title; onFirst picks the
        // newest such row.
        rule.onAllNodesWithText("Bilinmeyen").onFirst().performClick()
        rule.onAllNodesWithText("Bilinmeyen").onFirst().performClick()
        text("Kullanıcıyı Sil").performClick()
        // No ghost-p document exists, so the delete call fails and the toast carries its message.
        assertEquals("Silme hatası: Kullanıcı bulunamadı: ghost-p", toast())
    }

    companion object {
        /**
         * Shared by all tests, so each room written during a run gets a later timestamp than every
         * earlier one.
         */
        private var time = 1L
    }
}
