/*
 * Typed LiveData holder for the ChairViewModel kept as the repository's chairInfo.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData
import app.viewmodel.ChairViewModel

class ChairInfoLiveData : MutableLiveData<ChairViewModel>()
