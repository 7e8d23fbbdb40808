/*
 * Turns an HTTP status code into a debug log line. The Timber tag names the status and the message
 * is blank, so all the information is in the tag. Ten status codes are recognised. Because the
 * switch has no default, any other code, such as 418 or 200, produces no output.
 */
package com.quaritec.ulove2.Api;

import timber.log.Timber;

public class HttpErrorHandler implements HttpErrorCallback {
    public void handleHttpError(int errorCode) {
        // For example, 503 calls logServiceUnavailable, which logs under the tag "HttpResponse 503
        // service unavailable".
        switch(errorCode) {
            case 400:
                logBadRequest();
                break;
            case 401:
                logUnauthorized();
                break;
            case 403:
                logForbidden();
                break;
            case 404:
                logNotFound();
                break;
            case 500:
                logInternalError();
                break;
            case 501:
                logNotImplemented();
                break;
            case 502:
                logBadGateway();
                break;
            case 503:
                logServiceUnavailable();
                break;
            case 504:
                logGatewayTimeout();
                break;
            // 599 is not a standard HTTP status, but it is handled here as a network connect
            // timeout.
            case 599:
                logNetworkTimeout();
                break;
        }
    }

    /**
     * Each log method is public, so it can also be called directly without going through the
     * switch.
     */
    public void logBadRequest() {
        Timber.tag("HttpResponse 400 Bad Request").d(" ");
    }
    public void logUnauthorized() {
        Timber.tag("HttpResponse 401 unauthorized").d(" ");
    }
    public void logForbidden() {
        Timber.tag("HttpResponse 403 forbidden").d(" ");
    }
    public void logNotFound() {
        Timber.tag("HttpResponse 404 not found").d(" ");
    }
    public void logInternalError() {
        Timber.tag("HttpResponse 500 internal server error").d(" ");
    }
    public void logNotImplemented() {
        Timber.tag("HttpResponse 501 not implemented").d(" ");
    }
    public void logBadGateway() {
        Timber.tag("HttpResponse 502 bad gateway").d(" ");
    }
    public void logServiceUnavailable() {
        Timber.tag("HttpResponse 503 service unavailable").d(" ");
    }
    public void logGatewayTimeout() {
        Timber.tag("HttpResponse 504 gateway timeout").d(" ");
    }
    public void logNetworkTimeout() {
        Timber.tag("HttpResponse 599 network connect timeout").d(" ");
    }

}
