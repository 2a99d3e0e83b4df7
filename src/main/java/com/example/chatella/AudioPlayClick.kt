/*
 * Toggles playback of one message's audio through player and flag state that the caller owns and
 * exposes only through the four functions. Starting stores a new player and sets the flag at once,
 * before asynchronous preparation ends. When playback completes, the listener calls invoke again,
 * which now sees playing and takes the stop path.
 */
package com.example.chatella

import android.media.MediaPlayer

/**
 * Plays msg's audio, or stops and releases the player while playing, as when playback finishes.
 */
class AudioPlayClick(
    private val isPlaying: () -> Boolean,
    private val setPlaying: (Boolean) -> Unit,
    private val mediaPlayer: () -> MediaPlayer?,
    private val setMediaPlayer: (MediaPlayer?) -> Unit,
    private val msg: ChatMessage
) : () -> Unit {

    override fun invoke() {
        if (isPlaying()) {
            mediaPlayer()?.run {
                stop()
                release()
            }
            setMediaPlayer(null)
            setPlaying(false)
        } else {
            setMediaPlayer(MediaPlayer().apply {
                setDataSource(msg.audioUrl)
                setOnPreparedListener(MediaPlayer::start)
                setOnCompletionListener { invoke() }
                prepareAsync()
            })
            setPlaying(true)
        }
    }
}
