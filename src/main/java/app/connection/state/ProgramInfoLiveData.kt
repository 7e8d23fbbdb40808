package app.connection.state

import androidx.lifecycle.s
import app.model.state.SettingStatus

/**
 * Subclass of s that holds the SettingStatus value.
 */
internal class ProgramInfoLiveData : s<SettingStatus>()
