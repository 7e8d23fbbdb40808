/*
 * String LiveData kept by the repository as messageText.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData

class MessageLiveData : MutableLiveData<String>()
