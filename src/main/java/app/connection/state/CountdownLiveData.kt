/*
 * Int LiveData kept by the repository as countdownSeconds, with no starting value.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData

class CountdownLiveData : MutableLiveData<Int>()
