package app.connection.state

import androidx.lifecycle.MutableLiveData

/**
 * Subclass of s that holds the message text String.
 */
internal class MessageLiveData : MutableLiveData<String>()
