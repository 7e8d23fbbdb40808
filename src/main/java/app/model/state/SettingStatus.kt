/*
 * Setting busy at ordinal 0, ended at 1; empty companion.
 */
package app.model.state

enum class SettingStatus {
    SETTING_BUSY,
    SETTING_END;

    companion object
}
