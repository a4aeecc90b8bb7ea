/* Stand-in for RxCache's CacheResult (com.zchu:rxcache), minified name a.a_2: a cached value. */
package com.zchu.rxcache.a;

/**
 * One result read from the cache or the network; {@link #a} is the data.
 */
public class a_2<T> {
    public final T a;

    public a_2(T data) {
        this.a = data;
    }
}
