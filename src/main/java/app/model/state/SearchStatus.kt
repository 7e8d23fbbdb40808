/*
 * Search busy at ordinal 0, ended at 1; empty companion.
 */
package app.model.state

enum class SearchStatus {
    SEARCHING_BUSY,
    SEARCHING_END;

    companion object
}
