/*
 * Answers true to the first survey check of this instance and false to every later one.
 */
package ru.mibetec.model.nps_survey

import io.reactivex.Single
import java.util.concurrent.atomic.AtomicBoolean

/** Decides whether to ask for the NPS survey: once per app run, after the first completed order. */
class NpsSurveyProvider {
    private val asked = AtomicBoolean(false)

    /**
     * The atomic getAndSet runs on each subscription, so of two concurrent first checks only one
     * gets true.
     */
    fun shouldShowSurvey(): Single<Boolean> = Single.fromCallable { !asked.getAndSet(true) }
}
