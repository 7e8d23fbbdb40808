/*
 * Typed LiveData holder for the ShoulderDetection kept as the repository's chairStatus.
 */
package app.connection.state

import androidx.lifecycle.MutableLiveData
import app.model.state.ShoulderDetection

class ChairStatusLiveData : MutableLiveData<ShoulderDetection>()
