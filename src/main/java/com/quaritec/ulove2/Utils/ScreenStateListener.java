package com.quaritec.ulove2.Utils;

/**
 * Marks the screens that follow the chair's screen state.
 */
public interface ScreenStateListener {
}
