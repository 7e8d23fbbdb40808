/*
 * Declares a package-private class whose body has no fields or methods.
 */
package com.quaritec.ulove2.Utils;

class ConnectionStateSwitchMap {
}
