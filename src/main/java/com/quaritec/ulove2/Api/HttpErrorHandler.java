package com.quaritec.ulove2.Api;

/**
 * Logs a fixed message for selected HTTP codes. Any other code, including 200, does nothing.
 */
public class HttpErrorHandler implements HttpErrorCallback {
    public void handleHttpError(int errorCode) {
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
            // 599 is not a standard HTTP status; it is logged as a network connect timeout.
            case 599:
                logNetworkTimeout();
                break;
        }
    }

    public void logBadRequest() {
        l.a.b_2.a("HttpResponse 400 Bad Request").a(" ");
    }
    public void logUnauthorized() {
        l.a.b_2.a("HttpResponse 401 unauthorized").a(" ");
    }
    public void logForbidden() {
        l.a.b_2.a("HttpResponse 403 forbidden").a(" ");
    }
    public void logNotFound() {
        l.a.b_2.a("HttpResponse 404 not found").a(" ");
    }
    public void logInternalError() {
        l.a.b_2.a("HttpResponse 500 internal server error").a(" ");
    }
    public void logNotImplemented() {
        l.a.b_2.a("HttpResponse 501 not implemented").a(" ");
    }
    public void logBadGateway() {
        l.a.b_2.a("HttpResponse 502 bad gateway").a(" ");
    }
    public void logServiceUnavailable() {
        l.a.b_2.a("HttpResponse 503 service unavailable").a(" ");
    }
    public void logGatewayTimeout() {
        l.a.b_2.a("HttpResponse 504 gateway timeout").a(" ");
    }
    public void logNetworkTimeout() {
        l.a.b_2.a("HttpResponse 599 network connect timeout").a(" ");
    }

}
