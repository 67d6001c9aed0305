/*
 * Maps every payout status to its label, read through a StringResolver over the test application's
 * resources.
 */
package com.zenberel.delivery.ui.profile.wallet.payout_history.viewmodel

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.courier.local.PayoutTransaction.Status

/**
 * A plain Application replaces the app's own class for this test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PayoutStatusLabelsTest {
    @Test
    fun eachStatusGetsItsLabel() {
        val strings = StringResolver(RuntimeEnvironment.getApplication())

        // Statuses share labels: created and frozen read Frozen, approved and pending In progress,
        // canceled and failed Canceled; only completed has its own.
        assertEquals(
            listOf("Frozen", "Frozen", "In progress", "In progress", "Canceled", "Canceled", "Completed"),
            listOf(Status.CREATED, Status.FROZEN, Status.APPROVED, Status.PENDING, Status.CANCELED, Status.FAILED, Status.COMPLETED)
                .map { it.statusLabel(strings) },
        )
    }
}
