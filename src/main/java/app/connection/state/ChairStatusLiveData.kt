package app.connection.state

import androidx.lifecycle.s
import app.model.state.ShoulderDetection

/**
 * Subclass of s that holds the ShoulderDetection value.
 */
internal class ChairStatusLiveData : s<ShoulderDetection>()
