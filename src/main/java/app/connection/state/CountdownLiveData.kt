package app.connection.state

import androidx.lifecycle.s

/**
 * Subclass of s that holds the countdown seconds as Int.
 */
internal class CountdownLiveData : s<Int>()
