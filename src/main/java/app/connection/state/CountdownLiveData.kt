package app.connection.state

import androidx.lifecycle.MutableLiveData

/**
 * Subclass of s that holds the countdown seconds as Int.
 */
internal class CountdownLiveData : MutableLiveData<Int>()
