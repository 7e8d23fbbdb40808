/*
 * Value holder that compares two statuses by both their type and value fields, with a hash code
 * built from the same two fields so that equal instances hash alike.
 */
package app.ble

class ChairStatus(
    private var type: Any,
    private var value: Any
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ChairStatus

        if (type != other.type) return false
        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode() * 31 + value.hashCode()
    }
}
