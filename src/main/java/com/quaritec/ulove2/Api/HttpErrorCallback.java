/*
 * Declares no methods; its only implementer is HttpErrorHandler.
 */
package com.quaritec.ulove2.Api;

public interface HttpErrorCallback {
}
