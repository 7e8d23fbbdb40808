package com.quaritec.ulove2.Utils;

/**
 * Marks fragments that report their lifecycle to the hosting screen.
 */
public interface FragmentLifecycleListener {
}
