/*
 * The filter runs once in onNext, ahead of the inner PublishSubject, so every subscriber shares
 * one memory of the last value. A subscriber that joins late gets no replay. Every other Subject
 * call is forwarded to the inner subject unchanged.
 */
package com.galvimex.dioptra.core.composite

import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject

/**
 * A PublishSubject that passes a value on only when it differs from the one before it.
 */
class DistinctUntilChangedPublishSubject<T> private constructor() : Subject<T>() {

    private val subject = PublishSubject.create<T>()
    /**
     * hasLast lets a first null through: last also starts as null, and without this flag null ==
     * null would drop it.
     */
    private var hasLast = false
    private var last: T? = null

    override fun onNext(t: T) {
        synchronized(this) {
            // For onNext(1), onNext(1), onNext(2), onNext(1), subscribers get 1, 2, 1, because
            // only a repeat of the value just before is dropped.
            if (hasLast && last == t) return
            hasLast = true
            last = t
        }
        subject.onNext(t)
    }

    override fun subscribeActual(observer: Observer<in T>) = subject.subscribe(observer)
    override fun onSubscribe(d: Disposable) = subject.onSubscribe(d)
    override fun onError(e: Throwable) = subject.onError(e)
    override fun onComplete() = subject.onComplete()
    override fun hasObservers() = subject.hasObservers()
    override fun hasThrowable() = subject.hasThrowable()
    override fun hasComplete() = subject.hasComplete()
    override fun getThrowable(): Throwable? = subject.throwable

    companion object {
        fun <T> create() = DistinctUntilChangedPublishSubject<T>()
    }
}
