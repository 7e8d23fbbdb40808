/*
 * Declares TRUE and FALSE constants plus an empty companion object.
 */
package app.model.state

enum class BinaryFlag {
    TRUE,
    FALSE;

    companion object
}
