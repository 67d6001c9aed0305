/*
 * Helpers for the order screen. They open its info and help web pages, show a point's details in
 * one alert, and decide which payment step follows a check-in. PointPayments fetches the payment
 * for a point through CodPaymentProvider. It adds the request to the screen's disposables and
 * opens the screen that matches the payment's kind, or an error message when the request fails.
 */
package com.zenberel.delivery.ui.orders

import android.content.Context
import com.zenberel.delivery.R
import com.zenberel.delivery.model.cod.CodPayment
import com.zenberel.delivery.model.cod.CodPaymentProvider
import com.zenberel.delivery.ui.web_view.WebViewActivity
import ru.mibetec.base.formatter.datetime.DateTimeFormat
import ru.mibetec.base.formatter.datetime.DateTimeFormatter
import ru.mibetec.base.ui.alerts.DAlertDialog
import ru.mibetec.model.order.local.CodPaymentType
import ru.mibetec.model.order.local.Point
import rx.AppSchedulers

/** The order screen's info and help pages. */
object OrderPages {
    @JvmStatic
    fun showInfo(context: Context) =
        WebViewActivity.start(context, context.getString(R.string.order_info_url), context.getString(R.string.order_tab_info), "")

    @JvmStatic
    fun showHelp(context: Context) =
        WebViewActivity.start(context, context.getString(R.string.order_help_url), context.getString(R.string.order_tab_help), "")
}

/** A point as the order screen shows it: its address, contact, time window and note. */
object PointDetails {
    @JvmStatic
    fun show(context: Context, point: Point, dates: DateTimeFormatter) {
        // The person and the phone number are joined by a comma, with nulls dropped. A person
        // without a phone gives just the name; neither gives an empty string, which the next step
        // leaves out.
        val contact = listOfNotNull(point.person, point.phone?.number).joinToString(", ")
        val start = point.courierStartDateTime
        val finish = point.courierFinishDateTime
        // Each line is null when its data is missing, and listOfNotNull drops it. The time window
        // needs both start and finish. With no lines, the message is empty.
        val lines = listOfNotNull(
            contact.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.point_contact_format, it) },
            if (start == null || finish == null) null else context.getString(R.string.point_time_window_format,
                dates.format(DateTimeFormat.DATE_SMART, start), dates.format(DateTimeFormat.DATE_SMART, finish)),
            point.note?.let { context.getString(R.string.point_note_format, it) },
        )
        DAlertDialog.showMessage(context, point.address, lines.joinToString("\n"))
    }
}

/**
 * What a checked-in point's payment asks of the courier: a payment taken online opens the payment the server gives for
 * it; a cash voucher asks for the COD photo, a buyout for the back-payment photo.
 */
object PointPayments {
    @JvmStatic
    fun afterCheckIn(screen: OrderDetailsActivity, navigator: OrderActionHandler, payments: CodPaymentProvider, point: Point) {
        // The first true branch wins. Any payment type other than CASH opens the online payment
        // even when a voucher or buyout also applies. Otherwise a required voucher comes first,
        // then a buyout strictly above zero. For example, a CASH-only point with no voucher and a
        // buyout of 0 gets no step at all.
        when {
            point.codPaymentTypes.any { it != CodPaymentType.CASH } -> openPayment(screen, payments, point)
            point.isCodCashVoucherRequired -> navigator.requestCodPhoto(screen)
            point.buyoutAmount.signum() > 0 -> navigator.requestBackPaymentPhoto(screen)
        }
    }

    /** Opens the payment the server gives for the point (also the delayed check-in's payment link). */
    @JvmStatic
    fun openPayment(screen: OrderDetailsActivity, payments: CodPaymentProvider, point: Point) = screen.addRequestDisposable(
        payments.getPayment(screen.order.id, point.id).observeOn(AppSchedulers.ui()).subscribe(
            { open(screen, it, point) },
            { DAlertDialog.showMessage(screen, screen.getString(R.string.error_title), screen.getString(R.string.cod_payment_failed)) },
        )
    )

    /**
     * Each payment kind opens its own screen; a Link also receives the point's phone.
     */
    private fun open(screen: OrderDetailsActivity, payment: CodPayment, point: Point) = when (payment) {
        is CodPayment.OyApp -> screen.openOyAppCheckIn(payment)
        is CodPayment.Link -> screen.openDelayedCheckIn(payment, point.phone)
        is CodPayment.Card -> screen.openCardCheckIn(payment, null)
    }
}
