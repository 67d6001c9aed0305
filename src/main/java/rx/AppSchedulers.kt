/*
 * Supplies RxJava schedulers. mainThread, ui and scheduler all return Android's main-thread
 * scheduler, and io returns RxJava's io scheduler.
 */
package rx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** The app's schedulers: work on io, results on the main thread. */
object AppSchedulers {
    @JvmStatic fun mainThread(): Scheduler = AndroidSchedulers.mainThread()
    @JvmStatic fun ui(): Scheduler = mainThread()
    @JvmStatic fun scheduler(): Scheduler = mainThread()
    @JvmStatic fun io(): Scheduler = Schedulers.io()
}
