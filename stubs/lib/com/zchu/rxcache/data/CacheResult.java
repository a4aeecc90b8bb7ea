/* Stand-in for RxCache's CacheResult (com.zchu:rxcache): a cached value. */
package com.zchu.rxcache.data;

/**
 * One result read from the cache or the network.
 */
public class CacheResult<T> {
    private final T data;

    /**
     * Holds only the data, unlike RxCache's CacheResult, which also records where the result came
     * from, its key and its timestamp.
     */
    public CacheResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
