/*
 * Builds the open-box flow view model for a fragment, combining the fragment's order and point and
 * its inner router with the injected providers, strings and clock. The construction lambda is
 * handed to ViewModelFactory.create together with the fragment's view model store owner, so it
 * runs inside that factory rather than here.
 */
package ru.mibetec.ui.big_basket

import com.zenberel.delivery.model.contract.ContractProvider
import navigation.Router
import time.Clock
import viewmodel.ViewModelFactory
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.model.big_basket.BigBasketProvider
import ru.mibetec.model.checkin.CheckInProvider
import ru.mibetec.model.location.LocationTrackingProvider

class BigBasketOpenBoxFlowPresentationModule : BaseModule() {
    fun provideViewModel(
        fragment: BigBasketOpenBoxFlowFragment,
        bigBasketProvider: BigBasketProvider,
        contractProvider: ContractProvider,
        checkInProvider: CheckInProvider,
        locationProvider: LocationTrackingProvider,
        screenFactory: ScreenFactory,
        strings: StringResolver,
        clock: Clock,
    ): BigBasketOpenBoxFlowViewModel {
        // fragment.order and fragment.point are lazy reads of the fragment arguments, so they must
        // be set by the time the factory invokes this lambda.
        return ViewModelFactory.create(fragment.viewModelStoreOwner()) {
            BigBasketOpenBoxFlowViewModel(
                fragment.order,
                fragment.point,
                bigBasketProvider,
                contractProvider,
                checkInProvider,
                locationProvider,
                fragment.innerNavigation().router() as Router,
                screenFactory,
                strings,
                clock,
            )
        }
    }
}
