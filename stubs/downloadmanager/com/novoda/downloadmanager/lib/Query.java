/*
 * Stand-in for the download manager library's Query, written for this project with only the
 * members the app calls. It is not the library's code.
 */
package com.novoda.downloadmanager.lib;

public class Query {

    boolean orderByLiveness;

    /**
     * Running batches first, then queued, paused and done ones.
     */
    public Query orderByLiveness() {
        orderByLiveness = true;
        return this;
    }
}
