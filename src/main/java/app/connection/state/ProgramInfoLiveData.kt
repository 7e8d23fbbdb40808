/*
 * LiveData of SettingStatus kept by the repository as programInfo.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData
import app.model.state.SettingStatus

class ProgramInfoLiveData : MutableLiveData<SettingStatus>()
