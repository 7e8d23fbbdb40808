/*
 * Empty FileProvider subclass that the app can register as its own content URI provider.
 */
package com.quaritec.ulove2.Utils;

import androidx.core.content.FileProvider;

public class GenericFileProvider extends FileProvider {

}
