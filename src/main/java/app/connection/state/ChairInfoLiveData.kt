package app.connection.state

import androidx.lifecycle.s
import app.viewmodel.ChairViewModel

/**
 * Subclass of s that holds the current ChairViewModel.
 */
internal class ChairInfoLiveData : s<ChairViewModel>()
