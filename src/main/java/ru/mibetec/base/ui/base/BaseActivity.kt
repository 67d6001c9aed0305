/*
 * Common base for activities: it injects dependencies, attaches the app navigator while fragments
 * are resumed and ties Rx subscriptions to the lifecycle. disposables is cleared at every onStop
 * and reused, while requestDisposables lasts until onDestroy. A process-wide subject carries
 * cancellation messages; each activity subscribes in onStart and drops the subscription in onStop,
 * so only started activities hear a post. A back press goes first to the top BaseMvvmFragment in
 * the container.
 */
package ru.mibetec.base.ui.base

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zenberel.delivery.model.cancellation.local.CancellationMessage
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.androidx.AppNavigator
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import navigation.Router
import ru.mibetec.base.di.Injector

/**
 * Base of the app's activities. Its plain dependency fields are filled by type before the subclass's onCreate body;
 * fragments are shown in the container [layoutResId] (= [getLayoutId]) through the app's router.
 */
abstract class BaseActivity : AppCompatActivity() {
    /**
     * Cleared, not disposed, in onStop, so it accepts new subscriptions after a restart.
     */
    @JvmField val disposables = CompositeDisposable()
    private val requestDisposables = CompositeDisposable()
    /**
     * A main-thread handler; onDestroy drops all of its pending posts.
     */
    @JvmField val handler = Handler(Looper.getMainLooper())
    /**
     * True from onCreate until onDestroy.
     */
    private var alive = false

    /** The id of the container fragments are shown in. */
    open fun getLayoutId(): Int = com.zenberel.delivery.R.id.fragment_container
    open val layoutResId: Int get() = getLayoutId()
    open val titleRes: Int = 0

    val router: Router get() = Injector.get(Router::class.java)
    private val navigatorHolder get() = Injector.get(Cicerone::class.java).getNavigatorHolder()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so injected fields are ready when the framework restores
        // fragments there.
        Injector.inject(this)
        super.onCreate(savedInstanceState)
        alive = true
        if (titleRes != 0) setTitle(titleRes)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // A zero container id sets no navigator, so router commands wait until one is set.
        if (layoutResId != 0) navigatorHolder.setNavigator(AppNavigator(this, layoutResId))
    }

    override fun onPause() {
        // Pairs with onResumeFragments, so no navigator is attached while the activity is paused.
        navigatorHolder.removeNavigator()
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
        // Ends at onStop, and a message posted while stopped is lost because a PublishSubject does
        // not replay.
        disposables.add(cancellations.subscribe { onCancellationMessage(it) })
    }

    /** Something the courier holds was cancelled ([postCancellation]); subclasses close what shows it. */
    protected open fun onCancellationMessage(message: CancellationMessage) = Unit

    override fun onStop() {
        disposables.clear()
        super.onStop()
    }

    override fun onDestroy() {
        alive = false
        // Dispose, not clear, so anything added after this is disposed at once.
        requestDisposables.dispose()
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

    /**
     * False after onDestroy, and also once finish has been called.
     */
    fun isAlive(): Boolean = alive && !isFinishing

    /** Kept until the activity stops. */
    fun addDisposable(d: Disposable) { disposables.add(d) }

    /** Kept until the activity is destroyed. */
    fun addRequestDisposable(d: Disposable) { requestDisposables.add(d) }

    /**
     * Replaces the current screen through the shared router.
     */
    fun open(fragment: Fragment, animation: ScreenAnimation) = router.replace(fragment)
    fun showFragment(fragment: Fragment, animation: ScreenAnimation) = open(fragment, animation)
    fun replace(fragment: Fragment, animation: ScreenAnimation) = open(fragment, animation)

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // A zero container id or a fragment that is not a BaseMvvmFragment falls through to the
        // default back handling.
        val top = if (layoutResId != 0) supportFragmentManager.findFragmentById(layoutResId) else null
        if ((top as? BaseMvvmFragment<*, *>)?.onBackPressed() == true) return
        @Suppress("DEPRECATION") super.onBackPressed()
    }

    companion object {
        /**
         * Static, so a single subject serves every activity and outlives each of them.
         */
        private val cancellations = PublishSubject.create<CancellationMessage>()

        /** Tells the started activities that something was cancelled. */
        @JvmStatic fun postCancellation(message: CancellationMessage) = cancellations.onNext(message)
    }
}
