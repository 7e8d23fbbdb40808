/*
 * String LiveData kept by the repository as statusText.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData

class StatusTextLiveData : MutableLiveData<String>()
