/* Stand-in for the Play services Result: the outcome of a GoogleApiClient call. */
package com.google.android.gms.common.api;

public interface Result {
    Status getStatus();
}
