/*
 * A Moxy presenter base with two subscription sets: one kept for the presenter's whole life and
 * one cleared each time a view detaches. attachView calls the two attach hooks in a fixed order
 * after super, and onDestroy disposes both sets.
 */
package ru.mibetec.base.ui.base

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import moxy.MvpPresenter
import moxy.MvpView

/** A Moxy presenter with the presenter's and the view's subscriptions. */
abstract class BaseMoxyPresenter<V : MvpView> : MvpPresenter<V>() {
    private val disposables = CompositeDisposable()
    /**
     * Cleared at every detach, so it can be reused at the next attach.
     */
    private val viewDisposables = CompositeDisposable()

    /** Kept until the presenter is destroyed. */
    fun addDisposable(d: Disposable) { disposables.add(d) }

    /**
     * The extension form lets an Rx chain end with .addDisposable(), and the JVM name keeps it
     * from clashing with the member.
     */
    @JvmName("addDisposableExt")
    fun Disposable.addDisposable() = this@BaseMoxyPresenter.addDisposable(this)

    fun addPresenterDisposable(d: Disposable) = addDisposable(d)

    /** Kept while a view is attached. */
    fun addToViewDisposables(d: Disposable) { viewDisposables.add(d) }

    override fun attachView(view: V) {
        super.attachView(view)
        // onAttachView always runs before onViewAttached.
        onAttachView(view)
        onViewAttached(view)
    }

    override fun detachView(view: V) {
        // Cleared before super, so view subscriptions stop before the view is detached.
        viewDisposables.clear()
        super.detachView(view)
    }

    open fun onAttachView(view: V) = Unit

    open fun onViewAttached(view: V) = Unit

    override fun destroyView(view: V) {
        super.destroyView(view)
        onDestroyView(view)
    }

    open fun onDestroyView(view: V) = Unit

    override fun onDestroy() {
        disposables.dispose()
        viewDisposables.dispose()
        super.onDestroy()
    }
}
