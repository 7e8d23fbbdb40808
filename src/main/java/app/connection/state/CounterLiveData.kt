/*
 * Int LiveData backing the repository's counter; it starts with no value.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData

class CounterLiveData : MutableLiveData<Int>()
