package app.connection.state

import androidx.lifecycle.s

/**
 * Subclass of s that holds the message text String.
 */
internal class MessageLiveData : s<String>()
