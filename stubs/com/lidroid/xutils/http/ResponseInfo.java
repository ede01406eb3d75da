/*
 * Stand-in for xUtils' ResponseInfo: the body of a reply.
 */
package com.lidroid.xutils.http;

/**
 * Carries only the body here; xUtils' ResponseInfo also holds the status code.
 */
public class ResponseInfo<T> {
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
