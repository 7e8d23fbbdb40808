/*
 * GestureDetector subclass whose only constructor, which is protected, passes the superclass a
 * null listener.
 */
package com.quaritec.ulove2.Utils;

import android.view.GestureDetector;

public class SafeGestureDetector extends GestureDetector {

  protected SafeGestureDetector() {
    super(null);
  }
}
