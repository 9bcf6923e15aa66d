/* Stand-in for the Play services Status: a status code, 0 meaning success. */
package com.google.android.gms.common.api;

public final class Status implements Result {
    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public Status getStatus() {
        return this;
    }

    @Override
    public String toString() {
        // Play services prints the status code's name here, not its number.
        return "Status{statusCode=" + statusCode + "}";
    }
}
