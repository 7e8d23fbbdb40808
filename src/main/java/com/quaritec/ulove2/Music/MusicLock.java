/*
 * Declares no fields or methods beyond a no-argument constructor.
 */
package com.quaritec.ulove2.Music;

public class MusicLock {

    public MusicLock() {
    }
}
