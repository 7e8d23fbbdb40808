package app.connection.state

import androidx.lifecycle.s

/**
 * Subclass of s that holds the status text String.
 */
internal class StatusTextLiveData : s<String>()
