package app.connection.state

import androidx.lifecycle.s

/**
 * Subclass of s with Int values, used as the pairing-gated counter.
 */
internal class CounterLiveData : s<Int>()
