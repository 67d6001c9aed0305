/*
 * Builds a CodeCheckInPresenter from a CodeCheckInFragment's arguments and the services passed in,
 * taking the phone formatting utilities from the PhoneFormatProvider. orderId and addressId are
 * asserted non-null with !!, so creation throws if the fragment lacks either of them. Courier
 * location and paid waiting minutes may stay null.
 */
package com.zenberel.delivery.ui.checkin.code

import time.Clock
import phone.PhoneFormatProvider
import ru.mibetec.base.di.BaseFactory
import ru.mibetec.base.formatter.datetime.DateTimeFormatter
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.appconfig.AppConfigProvider
import ru.mibetec.model.checkin.CheckInProvider
import ru.mibetec.model.order.OrderProviderContract
import templates.ApiTemplateFormatter

class CodeCheckInPresenterFactory : BaseFactory() {
    fun create(
        clock: Clock,
        fragment: CodeCheckInFragment,
        checkInProvider: CheckInProvider,
        strings: StringResolver,
        dateTimeFormatter: DateTimeFormatter,
        phoneFormatProvider: PhoneFormatProvider,
        orderProvider: OrderProviderContract,
        apiTemplateFormatter: ApiTemplateFormatter,
        appConfigProviderContract: AppConfigProvider
    ) = CodeCheckInPresenter(
        clock = clock,
        orderId = fragment.orderId!!,
        addressId = fragment.addressId!!,
        courierLocation = fragment.courierLocation,
        paidWaitingMinutes = fragment.paidWaitingMinutes,
        checkInProvider = checkInProvider,
        strings = strings,
        dateTimeFormatter = dateTimeFormatter,
        phoneFormatUtils = phoneFormatProvider.getPhoneFormatUtils(),
        apiTemplateFormatter = apiTemplateFormatter,
        appConfigProvider = appConfigProviderContract,
        forPreCheckIn = fragment.isForPreCheckIn,
        orderProviderContract = orderProvider
    )
}
