/* Stand-in for Kata's KataCore (im.dacer.kata): holds the one shared Segmenter. */
package im.dacer.kata.core;

import im.dacer.kata.segment.Segmenter;
import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

/**
 * The shared Segmenter is built on first use, off the caller's thread.
 */
public final class KataCore {
    private static volatile Segmenter segmenter;

    private KataCore() {
    }

    /**
     * True once the shared Segmenter has been built.
     */
    public static boolean isReady() {
        return segmenter != null;
    }

    /**
     * Emits the shared Segmenter: at once when built, else after building it on the io scheduler.
     */
    public static Observable<Segmenter> observeSegmenter() {
        Segmenter built = segmenter;
        if (built != null) {
            return Observable.just(built);
        }
        return Observable.fromCallable(KataCore::getSegmenter).subscribeOn(Schedulers.io());
    }

    /**
     * Returns the shared Segmenter, building it on the calling thread if needed.
     */
    private static synchronized Segmenter getSegmenter() {
        if (segmenter == null) {
            segmenter = new Segmenter();
        }
        return segmenter;
    }
}
