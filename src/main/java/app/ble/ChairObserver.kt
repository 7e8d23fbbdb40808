package app.ble

/**
 * Has no members, so any class can implement it without adding code.
 */
interface ChairObserver
