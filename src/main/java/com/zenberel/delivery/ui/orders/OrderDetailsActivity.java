/*
 * Shows one courier order on a map with a draggable bottom panel of tabs, a status title and a
 * context-dependent action button, and drives the courier's actions on it: accepting changes,
 * check-in flows, abandoning, top-up and support. The order id comes from a deep link or the
 * "order_id" extra written by the static intent factories. The onStart subscriptions feed
 * showOrder and showOrderData, which store the order, rebuild the tabs, refresh the action button,
 * mark the order viewed, take a screen wake lock for active orders and schedule the next reload.
 * refreshOrder runs in onResume, on a Handler timer and after successful child screens, while
 * onPause cancels the timer and onStop releases the wake lock and push callback. Check-in and
 * abandon steps are delegated to OrderActionHandler and dialog fragments, whose results come back
 * through the listener methods and onActivityResult.
 */
package com.zenberel.delivery.ui.orders;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import abandon.AbandonConditions;
import abandon.AbandonReasonCallback;
import abandon.AbandonRequest;
import abandon.AbandonResult;
import abandon.AbandonService;

import ru.mibetec.base.ui.base.BaseActivity;

import com.zenberel.delivery.model.ExternalApps;
import com.zenberel.delivery.model.cancellation.local.CancellationMessage;
import com.zenberel.delivery.model.cod.CodPayment;
import com.zenberel.delivery.model.cod.CodPaymentProvider;
import com.zenberel.delivery.model.contract.ContractResult;
import com.zenberel.delivery.model.contract.ContractProvider;
import com.zenberel.delivery.model.onboarding.OnboardingProvider;
import com.zenberel.delivery.model.onboarding.local.Onboarding;
import com.zenberel.delivery.model.onboarding.local.OnboardingDisplayLocation;
import com.zenberel.delivery.model.order.waiting.PaidWaitingProvider;
import com.zenberel.delivery.model.registration.form.RegistrationFormProvider;
import com.zenberel.delivery.model.top_up.TopUpProvider;
import com.zenberel.delivery.notifications.push_services.global_push_handler.GlobalPushHandlerContract;
import com.zenberel.delivery.notifications.push_services.local.NotificationType;
import com.zenberel.delivery.notifications.push_services.local.PushNotification;
import com.zenberel.delivery.ui.TabLayoutPlus;
import com.google.android.material.tabs.TabLayout;
import com.zenberel.delivery.ui.checkin.card.CardCheckInFragment;
import com.zenberel.delivery.ui.checkin.clientcode.ClientCodeCheckInActivity;
import com.zenberel.delivery.ui.checkin.delayed.DelayedCheckInActivity;
import com.zenberel.delivery.ui.checkin.oy_app.OyAppCheckInActivity;
import com.zenberel.delivery.ui.onboarding.OnboardingDialogFragment;
import com.zenberel.delivery.ui.order_bottom_button.ActionButton;
import com.zenberel.delivery.ui.order_bottom_button.ActionButtonProvider;
import com.zenberel.delivery.ui.order_bottom_button.AddressAction;
import com.zenberel.delivery.ui.order_bottom_button.ButtonAction;
import com.zenberel.delivery.ui.order_bottom_button.view.OrderActionView;
import com.zenberel.delivery.ui.order_checkin.CheckInParameters;
import com.zenberel.delivery.ui.order_checkin.flow.CheckInFlowDialogBuilder;
import com.zenberel.delivery.ui.orders.maps.MapPoints;
import com.zenberel.delivery.ui.orders.maps.OrderDetailsMapFragment;
import com.zenberel.delivery.ui.orders.details.AbandonConfirmationDialogFragment;
import com.zenberel.delivery.ui.orders.details.AbandonSuccessfulDialogFragment;
import com.zenberel.delivery.ui.orders.details.OrderDetailsCallbacks;
import com.zenberel.delivery.ui.orders.details.OrderDetailsTab;
import com.zenberel.delivery.ui.orders.details.OrderDetailsTabsAdapter;
import com.zenberel.delivery.ui.orders.details.OrderDetailsView;
import com.zenberel.delivery.ui.orders.details.OrderNameFormatter;
import com.zenberel.delivery.ui.orders.details.PaymentSettingsLauncher;
import com.zenberel.delivery.ui.top_up.TopUpIntentBuilder;
import com.zenberel.utils.DeepLinkUtils;
import com.zenberel.utils.ViewUtils;

import functions.Callback;
import functions.Callback2;

import history.VersionHistory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;

import navigation.MapDependencies;

import org.joda.time.DateTime;
import org.joda.time.Duration;

import app.res2.ColorIds;
import app.res2.DrawableIds;
import app.res2.LayoutIds;
import app.res2.ResourceIds;
import app.res2.ResourceIds2;

import ru.mibetec.base.formatter.datetime.DateTimeFormat;
import ru.mibetec.base.formatter.datetime.DateTimeFormatter;
import ru.mibetec.base.formatter.datetime.IntervalFormat;
import ru.mibetec.base.logging.Log;
import ru.mibetec.base.model.country.Country;
import ru.mibetec.base.model.network.error.ApiErrorCode;
import ru.mibetec.base.model.network.error.ApiException;
import ru.mibetec.base.model.phone.PhoneNumber;
import ru.mibetec.base.model.templates.local.ApiTemplate;
import ru.mibetec.base.resource.strings.StringResolver;
import ru.mibetec.base.ui.alerts.AlertDialogBuilder;
import ru.mibetec.base.ui.alerts.AlertButton;
import ru.mibetec.base.ui.alerts.AlertData;
import ru.mibetec.base.ui.alerts.AlertDialogUtilsKt;
import ru.mibetec.base.ui.alerts.AlertIcon;
import ru.mibetec.base.ui.alerts.AlertStyle;
import ru.mibetec.base.ui.alerts.DAlertDialog;
import ru.mibetec.base.ui.alerts.DProgressDialog;
import ru.mibetec.base.ui.base.BaseFragment;
import ru.mibetec.base.ui.bottom_panel.BottomPanel;
import ru.mibetec.base.ui.snackbar.SnackbarPlus;
import ru.mibetec.base.ui.snackbar.SnackbarUtils;
import ru.mibetec.base.utils.ContextUtils;
import ru.mibetec.base.utils.DelayedProgressCompletableDialogTransformer;
import ru.mibetec.base.utils.OptionalValue;
import ru.mibetec.base.utils.SupportUtils;
import ru.mibetec.model.analytics.Analytics;
import ru.mibetec.model.analytics.events.AcceptChangesClickEvent;
import ru.mibetec.model.analytics.events.CardCheckInEvent;
import ru.mibetec.model.analytics.events.CardCheckInEvents;
import ru.mibetec.model.analytics.events.EditOrderClickEvent;
import ru.mibetec.model.analytics.events.Event;
import ru.mibetec.model.analytics.events.OrderConditionsOpenedEvent;
import ru.mibetec.model.analytics.events.OrderDetailsOpenedEvent;
import ru.mibetec.model.analytics.events.OrderEvents;
import ru.mibetec.model.analytics.events.OrderInformationTabTapEvent;
import ru.mibetec.model.analytics.events.OrderInstructionTabTapEvent;
import ru.mibetec.model.analytics.events.OrderPanelCollapsedEvent;
import ru.mibetec.model.analytics.events.OrderPointState;
import ru.mibetec.model.analytics.events.OrderRateClientTabTapEvent;
import ru.mibetec.model.analytics.events.OrderTransactionsTabTapEvent;
import ru.mibetec.model.analytics.events.PushEvents;
import ru.mibetec.model.analytics.events.PushOrderOpenedEvent;
import ru.mibetec.model.analytics.events.SupportClickEvent;
import ru.mibetec.model.analytics.events.TapToGoClickEvent;
import ru.mibetec.model.analytics.events.TapToGoOnboardingShownEvent;
import ru.mibetec.model.analytics.events.TopUpEvents;
import ru.mibetec.model.appconfig.AppConfigProvider;
import ru.mibetec.model.checkin.CheckInProvider;
import ru.mibetec.model.courier.CourierProvider;
import ru.mibetec.model.courier.local.models.Courier;
import ru.mibetec.model.edit_order.EditOrderProvider;
import ru.mibetec.model.location.LocationTrackingProvider;
import ru.mibetec.model.order.OrderProvider;
import ru.mibetec.model.order.local.AbandonReason;
import ru.mibetec.model.order.local.ArrivalStatus;
import ru.mibetec.model.order.local.Order;
import ru.mibetec.model.order.local.OrderCondition;
import ru.mibetec.model.order.local.Point;
import ru.mibetec.model.order.local.TapToGoSpec;
import ru.mibetec.model.order.version_history.OrderVersionHistoryProvider;
import ru.mibetec.model.order_batch.OrderBatchProvider;
import ru.mibetec.model.order_list.OrderListItemsProvider;
import ru.mibetec.model.order_list.local.RefreshId;
import ru.mibetec.model.region.RegionProvider;
import ru.mibetec.model.shared.order_list.OrderListItemChange;
import ru.mibetec.model.shared.order_list.OrderListItemType;
import ru.mibetec.ui.big_basket.BigBasketOpenBoxActivity;
import ru.mibetec.ui.edit_order.EditOrderActivity;
import ru.mibetec.ui.navigator.ShowOnMapDialog;

import rx.AppSchedulers;

import templates.ApiTemplateFormatter;

import time.Clock;

/**
 * Order details
 */
public class OrderDetailsActivity extends BaseActivity implements
        OrderDetailsView, OrderDetailsCallbacks, AbandonConfirmationDialogFragment.Listener,
        AbandonSuccessfulDialogFragment.Listener {
    /**
     * Order currently on screen; null until the first showOrderData call unless onCreate restored
     * it from saved state. refreshActionButton, handleOrderPoint and startOrderCheckIn test it for
     * null, while the point, analytics and map methods read it directly and expect it to be set.
     */
    public Order order;
    /**
     * Earlier version of the order taken from the version history by findPreviousVersion. A
     * non-null value is what lets refreshActionButton treat the order as having unaccepted
     * changes. onAcceptSuccess clears it, and it is kept across recreation under
     * "previousOrderVersion".
     */
    public Order previousOrder;
    OrderListItemsProvider orderListProvider;
    OrderBatchProvider orderBatchProvider;
    OrderActionHandler orderNavigator;
    CourierProvider courierProvider;
    PaidWaitingProvider paidWaitingProvider;
    CodPaymentProvider codPaymentProvider;
    OrderProvider orderProvider;
    MapDependencies mapDependencies;
    RegionProvider regionProvider;
    LocationTrackingProvider locationTrackingProvider;
    RegistrationFormProvider registrationFormProvider;
    GlobalPushHandlerContract globalPushHandler;
    ApiTemplateFormatter templateFormatter;
    StringResolver resourceStrings;
    DateTimeFormatter dateTimeFormatter;
    OrderVersionHistoryProvider orderVersionHistory;
    AbandonService abandonService;
    TopUpProvider topUpProvider;
    /**
     * Two ContractProvider references with separate roles: contractProvider is only asked whether
     * changes are auto-accepted, while contractUpdater is refreshed by refreshOrder and observed
     * in onStart.
     */
    ContractProvider contractProvider;
    ContractProvider contractUpdater;
    EditOrderProvider editOrderProvider;
    AppConfigProvider appConfigProvider;
    OnboardingProvider onboardingProvider;
    ActionButtonProvider actionButtonProvider;
    CheckInProvider checkInProvider;
    Country country;
    /**
     * Cached order id, rewritten by every readOrderIdFromIntent call. The check-in, abandon and
     * cancellation calls and the onStart subscriptions all use it, so it must be set before
     * onStart, which onCreate does first thing.
     */
    private String orderId;
    private TextView statusText;
    private ViewGroup contentContainer;
    private View headerView;
    private FrameLayout mapContainer;
    private ViewGroup actionContainer;
    private OrderActionView orderActionView;
    private TabLayoutPlus tabLayout;
    private ViewPager viewPager;
    private BottomPanel bottomPanel;
    /**
     * Screen-bright wake lock created in onCreate with reference counting off. It is acquired
     * while an ACTIVE order is shown and released in onStop.
     */
    private PowerManager.WakeLock wakeLock;
    private View loadingView;
    private ViewGroup panelContainer;
    private View contentView;
    private View emptyView;
    /**
     * Adapter built once in setupTabs. updateTabs replaces its tab list whenever the order type or
     * instructions change, so tab positions are not fixed.
     */
    private OrderDetailsTabsAdapter tabsAdapter;
    private OrderDetailsMapFragment mapFragment;
    /**
     * Kept in one field so that handler.removeCallbacks in cancelRefresh gets the same instance
     * scheduleRefresh posted. A fresh method reference on each post would not match and would
     * leave old refreshes queued.
     */
    private final Runnable refreshRunnable = this::refreshOrder;
    /**
     * Set by showAbandonSuccessDialog from the callback handed to abandonOrder, and invoked once
     * the success dialog is closed.
     */
    private Callback abandonCallback;
    /**
     * Routes the action button's presses. onClick handles the actions that need this screen's own
     * flows and passes the rest to onAction, which onButtonAction also reaches for actions raised
     * elsewhere.
     */
    private final OrderActionView.ActionButtonCallback actionButtonListener = new OrderActionView.ActionButtonCallback() {
        @Override
        public void onSecondaryClick(ActionButton actionButton) {
            // requireNonNull throws NullPointerException when a button without an action is
            // pressed.
            ButtonAction action = actionButton.getAction();
            Objects.requireNonNull(action);
            // Only the BigBasket action has a secondary handler: it asks before routing to the
            // start point. Secondary presses on other actions do nothing.
            if (action instanceof ButtonAction.BigBasket) {
                confirmRouteToStart();
            }
        }

        @Override
        public void onClick(ActionButton actionButton) {
            ButtonAction action = actionButton.getAction();
            Objects.requireNonNull(action);
            if (action instanceof ButtonAction.BigBasket) {
                openBigBasket();
            } else if (action instanceof ButtonAction.StartOrder) {
                startOrderCheckIn();
            } else if (action instanceof ButtonAction.AcceptChanges) {
                // The event is tracked before the accept request starts, so it is sent even when
                // accepting fails.
                Analytics.track(new AcceptChangesClickEvent(actionButton.getName()));
                acceptOrder(((ButtonAction.AcceptChanges) action).getOrder());
            } else {
                onAction(action);
            }
        }

        @Override
        public void onAction(ButtonAction action) {
            // Every failure in this branch falls back to the Support action: a missing TapToGoSpec
            // (through requireNonNull), a failing analytics call, an external app that won't open,
            // or an error from startTapToGo. When only startTapToGo fails, the external app has
            // already been opened and support opens as well.
            if (action instanceof ButtonAction.TapToGo) {
                try {
                    TapToGoSpec tapToGoSpec = order.getTapToGoSpec();
                    Objects.requireNonNull(tapToGoSpec);

                    Analytics.track(createAnalyticsEvent((id, isFbe) -> new TapToGoClickEvent((String) id,
                            (Boolean) isFbe)));
                    ExternalApps.INSTANCE.openTapToGo(
                            OrderDetailsActivity.this,
                            tapToGoSpec,
                            2
                    );

                    // Runs only after the external app was asked to open, with the login from the
                    // same spec.
                    codPaymentProvider.startTapToGo(tapToGoSpec.getLogin(), order);
                } catch (Throwable throwable) {
                    onAction(ButtonAction.Support.INSTANCE);
                }
            } else if (action instanceof ButtonAction.Support) {
                trackAndOpenSupport();
            } else if (action instanceof ButtonAction.CardCheckIn) {
                ButtonAction.CardCheckIn cardCheckIn = (ButtonAction.CardCheckIn) action;
                // Opens the URL carried by the action and records which check-in step the courier
                // reached.
                trackCardCheckIn(cardCheckIn.getEventName(), cardCheckIn.getUrl());
            }
        }
    };
    /**
     * Non-null while a markViewed request is running and set back to null in doFinally, so
     * markViewedIfNeeded can't start a second request in the meantime.
     */
    private Disposable viewMarkDisposable;
    /**
     * Mirrors the order provider's loading state from onLoadingChanged. onInfoClicked ignores taps
     * while it is true.
     */
    private boolean isLoading = false;
    /**
     * Static method reference, so the callback keeps no reference to the activity. It is added in
     * onStart and removed in onStop.
     */
    private final GlobalPushHandlerContract.Callback pushActionHandler = OrderDetailsActivity::resolvePushAction;
    private final View.OnClickListener copyOrderClickListener = this::copyOrderToClipboard;
    /**
     * Progress of the tap-to-go onboarding lookup. UNKNOWN and FAILURE let checkTapToGoOnboarding
     * send a request, while LOADING and SUCCESS block one. The value is saved by ordinal.
     */
    private TapToGoOnboardingRequestStatus tapToGoStatus = TapToGoOnboardingRequestStatus.UNKNOWN;

    /**
     * Empty handlers for loadOrder's list-item refresh. The result is not used on this screen.
     */
    private static void onOrderLoaded() {
    }

    private static void onOrderLoadFailed(Throwable throwable) {
    }

    /**
     * The reloaded order is ignored here. showOrder receives orders only through the observeOrder
     * subscription made in onStart.
     */
    private static void onOrderReloaded(Order order) {
    }

    /**
     * Passes true for "opened_from_map", as createMapIntent does, plus a RefreshId that makes
     * loadOrder refresh the matching list item on first creation.
     */
    public static Intent createListIntent(
            Context context,
            String orderId,
            RefreshId refreshId
    ) {
        return createIntent(context, orderId, null, false, true,
                OrderEvents.Source.LIST, refreshId);
    }

    /**
     * With no RefreshId, loadOrder sends nothing, and the order arrives only through refreshOrder
     * in onResume.
     */
    public static Intent createListIntent(
            Context context,
            String orderId
    ) {
        return createIntent(context, orderId, null, false, false,
                OrderEvents.Source.LIST, null);
    }

    public static Intent createMapIntent(Context context, String orderId, RefreshId refreshId) {
        return createIntent(context, orderId, null, false, true,
                OrderEvents.Source.MAP, refreshId);
    }

    public static Intent createBatchIntent(Context context, String orderId) {
        return createIntent(context, orderId, null, false, false,
                OrderEvents.Source.BATCH, null);
    }

    /**
     * When fromService is true, FLAG_ACTIVITY_NEW_TASK is set, since an activity started from a
     * non-activity context needs its own task. setFlags is enough here because the fresh intent
     * has no flags yet.
     */
    public static Intent createPopupIntent(Context context, String orderId, boolean fromService) {
        Intent intent = createIntent(context, orderId, null, false, false,
                OrderEvents.Source.POPUP, null);
        if (fromService) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    public static Intent createLatenessIntent(
            Context context,
            String orderId,
            boolean fromService
    ) {
        Intent intent = createIntent(context, orderId, null, false, false,
                OrderEvents.Source.LATENESS, null);
        // CLEAR_TASK is always added, and NEW_TASK only when fromService is true. For example,
        // fromService=false yields CLEAR_TASK alone.
        intent.addFlags(fromService ? Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK : Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    public static Intent createRouteIntent(Context context, String orderId) {
        return createIntent(context, orderId, null, false, false, OrderEvents.Source.ROUTE, null);
    }

    public static Intent createTransactionsIntent(Context context, String orderId) {
        return createIntent(context, orderId, null, false, false, OrderEvents.Source.TRANSACTIONS,
                null);
    }

    public static Intent createNotificationIntent(Context context, String orderId) {
        return createIntent(context, orderId, null, false, false, OrderEvents.Source.NOTIFICATION,
                null);
    }

    /**
     * Same as the one-argument notification intent, but it also stores the order name under
     * "order_name".
     */
    public static Intent createNotificationIntent(Context context, String orderId,
                                                  String orderName) {
        return createIntent(context, orderId, orderName, false, false,
                OrderEvents.Source.NOTIFICATION, null);
    }

    /**
     * Every factory funnels into here. "source" holds the enum constant's name so
     * readSourceFromIntent can rebuild it with valueOf. "refresh_id" is stored as an extra that
     * readRefreshIdFromIntent reads back as Serializable, and a null RefreshId simply leaves it
     * absent on read.
     */
    private static Intent createIntent(
            Context context,
            String orderId,
            String orderName,
            boolean requestInProgress,
            boolean openedFromMap,
            OrderEvents.Source source,
            RefreshId refreshId
    ) {
        return new Intent(context, OrderDetailsActivity.class)
                .putExtra("order_id", orderId)
                .putExtra("order_name", orderName)
                .putExtra("opened_from_map", openedFromMap)
                .putExtra("source", source.name())
                .putExtra("refresh_id", refreshId);
    }

    /**
     * While this screen's callback is registered, PAID_WAITING_STOPPED pushes are thrown away and
     * every other type gets NO_ACTION.
     */
    private static GlobalPushHandlerContract.Action resolvePushAction(PushNotification notification) {
        if (notification.getType() == NotificationType.PAID_WAITING_STOPPED) {
            return GlobalPushHandlerContract.Action.THROW_AWAY;
        }
        return GlobalPushHandlerContract.Action.NO_ACTION;
    }

    /**
     * The navigator shows the reason picker for the current order. The chosen reason, comment and
     * completion callback go to abandonOrder, which refuses a null reason.
     */
    @Override
    public void showAbandonReasons() {
        AbandonReasonCallback onReasonSelected = (reason, comment, callback) -> abandonOrder(reason,
                comment, callback);
        orderNavigator.showAbandonReasons(this,
                order.getId(),
                onReasonSelected);
    }

    /**
     * Tracks the tap with the order type, then opens the two-step confirmation built in
     * showEditOrderDialog.
     */
    public void showEditOrderDialogAction() {
        Analytics.track(new EditOrderClickEvent(
                order.getId(),
                order.getType().toAnalyticsType())
        );

        showEditOrderDialog();
    }

    @Override
    public void showInfoScreen() {
        OrderPages.showInfo(this);
    }

    /**
     * Invalidates the order list so it reloads, runs the callback stored with the abandon request,
     * and then goes back. Going back passes through the onBackPressed override, so a fragment in
     * fragment_container is removed first instead of the screen closing.
     */
    @Override
    public void onAbandonSuccessClosed() {
        orderListProvider.invalidate();
        if (abandonCallback != null) abandonCallback.invoke();
        onBackPressed();
    }

    /**
     * Uses the cached orderId. Success needs no UI work, and failure shows a
     * check_in_cancel_failed snackbar.
     */
    @Override
    public void cancelCheckIn() {
        addRequestDisposable(
                checkInProvider.cancelCheckIn(orderId)
                        .observeOn(AppSchedulers.ui())
                        .subscribe(
                                OrderDetailsActivity::onCheckInCancelled,
                                this::onCheckInCancelError
                        )
        );
    }

    @Override
    public void startCheckIn(CheckInParameters checkInParameters, Integer requestCode) {
        orderNavigator.startCheckInWithCode(this, checkInParameters, requestCode);
    }

    @Override
    public void startCheckInFlow(CheckInParameters checkInParameters, Integer requestCode) {
        orderNavigator.startArrivalCheckInWithCode(this, checkInParameters, requestCode);
    }

    @Override
    public void showHelpScreen() {
        OrderPages.showHelp(this);
    }

    @Override
    public void onAbandonDeclined() {
    }

    @Override
    public void openClientCodeCheckIn(String cardNumber, Location location, Integer requestCode) {
        // The Activity result uses request code 3 regardless of the requestCode argument, which
        // only travels inside the intent. onActivityResult reloads the order on code 3 with
        // RESULT_OK.
        startActivityForResult(ClientCodeCheckInActivity.createIntent(this,
                orderId,
                cardNumber,
                requestCode),
                3);
    }

    @Override
    public void openCheckIn(String orderId, String addressId, String photoHint, Location location, Integer paidWaitMinutes) {
        orderNavigator.startPhotoCheckIn(this, orderId, addressId, photoHint, location, paidWaitMinutes);
    }

    @Override
    public void openExtendedCheckIn(String orderId, String addressId, String checkInText, String checkInTitle, Location location,
                                    Integer paidWaitMinutes) {
        orderNavigator.startSignatureCheckIn(this, orderId, addressId, checkInText, checkInTitle, location, paidWaitMinutes);
    }

    /**
     * Ignores the passed order and point. The flow is built from the address action and the last
     * tracked location.
     */
    @Override
    public void onAddressAction(Order order, Point point, AddressAction addressAction) {
        openCheckInFlow(addressAction,
                locationTrackingProvider.getLastLocation(),
                addressAction.getAvailableCheckInMethods());
    }

    /**
     * Builds the check-in parameters for the cached order id and shows the flow dialog under the
     * tag "checkIn". The dialog is created through the fragment manager's FragmentFactory.
     */
    public void openCheckInFlow(
            AddressAction addressAction,
            Location location,
            List availableCheckInMethods
    ) {
        // Nothing is shown once isAlive() reports false, so late callbacks can't open a dialog on
        // a finishing screen.
        if (!isAlive()) {
            return;
        }

        CheckInParameters params = new CheckInParameters(
                orderId,
                addressAction.getAddressId(),
                location,
                addressAction,
                availableCheckInMethods);
        new CheckInFlowDialogBuilder(params).build(getSupportFragmentManager().getFragmentFactory())
                .show(getSupportFragmentManager(), "checkIn");
    }

    @Override
    public void openPointCheckIn(Order order, Point point, Location location,
                                 Integer requestCode) {
        // Turns a point into an AddressAction for the same flow, and offers the point's own
        // check-in methods. openRouteToStart uses this path with the start point.
        openCheckInFlow(AddressAction.of(order.getId(), point), location, point.getCheckInMethods());
    }

    @Override
    public void onArrivalStatusChanged(Order order, Point point, ArrivalStatus arrivalStatus) {
        // Shows the status dialog and reloads the order right away, so the point states on screen
        // follow the change.
        orderNavigator.showArrivalStatusDialog(this, order, point, arrivalStatus);
        refreshOrder();
    }

    @Override
    public void openPointDetails(Point point, boolean withTapToGo) {
        handleOrderPoint(order, point, withTapToGo);
    }

    @Override
    public void openPoint(Point point, boolean withTapToGo) {
        handleOrderPoint(order, point, withTapToGo);
    }

    @Override
    public void openPointInfo(Point point, boolean withTapToGo) {
        handleOrderPoint(order, point, withTapToGo);
    }

    /**
     * A point with TapToGo shows nothing. A finished point opens the finish-status dialog, and any
     * other point opens its details. With no order loaded the screen closes instead.
     */
    private void handleOrderPoint(Order order, Point point, boolean withTapToGo) {
        if (order != null && !withTapToGo) {
            if (point.isFinished()) orderNavigator.showFinishStatusDialog(this, order, point);
            else PointDetails.show(this, point, dateTimeFormatter);
        }
        if (order == null) {
            finish();
        }
    }

    @Override
    public void onPointExecutionStarted(String id, String pointId) {
        // The point is marked locally and pushed to the provider as a LOCAL change, so the button
        // can update before the server reload that follows. getPoint must find the point here,
        // since its result is used without a null check.
        order.getPoint(pointId).setExecutionStarted(true);
        orderProvider.updateOrders(Collections.singletonList(order), OrderListItemChange.Origin.LOCAL).subscribe();
        refreshActionButton();
        refreshOrder();
    }

    @Override
    public void onCheckInSent(Point point, boolean hasMessage) {
        // Hands the point to PointPayments after a check-in has been sent, together with the
        // navigator and the payment provider.
        PointPayments.afterCheckIn(this, orderNavigator, codPaymentProvider, point);
    }

    @Override
    public void onButtonAction(ButtonAction action) {
        actionButtonListener.onAction(action);
    }

    @Override
    public void showTopUpAlert(String title, String message, String topUpButton, String cancelButton) {
        // The primary button starts top-up through openTopUp, and the secondary button has no
        // action beyond closing the alert.
        AlertDialogUtilsKt.showSimpleAlert(this, AlertStyle.POPUP_DIALOG,
                new AlertIcon.Custom(DrawableIds.top_up_icon), title, message,
                new AlertButton(topUpButton, AlertButton.Style.Primary.INSTANCE, this::openTopUp),
                new AlertButton(cancelButton, AlertButton.Style.Secondary.INSTANCE), true);
    }

    public void showOrderOnMap() {
        ShowOnMapDialog.Companion.showOrder(this, mapDependencies, regionProvider, MapPoints.fromOrder(order));
    }

    public void showPointOnMap(String pointId) {
        // Unknown point ids are ignored, so no map dialog opens.
        Point point = order.getPoint(pointId);
        if (point != null) {
            ShowOnMapDialog.Companion.showPoint(this, null, mapDependencies, regionProvider,
                    MapPoints.fromPoint(point), locationTrackingProvider);
        }
    }

    /**
     * Tracks the opening, then fetches the abandon conditions. Success goes to
     * showAbandonConditions, and any error skips straight to the reason picker through
     * onConditionsError.
     */
    public void openConditions(OrderCondition orderConditions) {
        Analytics.track(new OrderConditionsOpenedEvent(order.getId()));
        addDisposable(abandonService.conditions(order.getId())
                .observeOn(AppSchedulers.ui())
                .subscribe(
                        this::showAbandonConditions,
                        throwable -> onConditionsError(throwable)
                ));
    }

    /**
     * With no condition templates there is nothing to confirm, so the reason picker opens
     * directly. Otherwise each formatted template is followed by a line separator and the text
     * goes to the confirmation dialog. For example, templates "A" and "B" give "A\nB\n" where the
     * separator is "\n".
     */
    private void showAbandonConditions(AbandonConditions conditions) {
        List<ApiTemplate> templates = conditions.getTemplates();

        List<CharSequence> formattedList = new ArrayList<>(templates.size());
        for (final ApiTemplate template : templates) {
            formattedList.add(formatTemplate(template));
        }
        if (formattedList.isEmpty()) {
            showAbandonReasons();
        } else {
            StringBuilder stringBuilder = new StringBuilder();
            for (CharSequence abandonConditionMessage : formattedList) {
                stringBuilder.append(abandonConditionMessage);
                stringBuilder.append(System.lineSeparator());
            }
            showAbandonConfirmation(stringBuilder);
        }
    }

    @Override
    public void openOyAppCheckIn(CodPayment.OyApp oyApp) {
        // Started with request code 1. onActivityResult reloads the order when that code returns
        // RESULT_OK.
        OyAppCheckInActivity.start(this, 1, oyApp);
    }

    @Override
    public void openDelayedCheckIn(CodPayment.Link link, PhoneNumber phoneNumber) {
        DelayedCheckInActivity.start(this, 1, link, phoneNumber);
    }

    @Override
    public void openCardCheckIn(CodPayment.Card card, Integer requestCode) {
        // The card check-in fragment replaces whatever is in fragment_container. onBackPressed
        // gives it the back press first and removes it if it doesn't consume the press.
        Fragment fragment = CardCheckInFragment.Companion.newInstance(
                card,
                requestCode
        );
        getSupportFragmentManager()
                .beginTransaction()
                .replace(ResourceIds2.fragment_container, fragment)
                .commit();
    }

    @SuppressWarnings("SameReturnValue")
    private Unit closeScreen() {
        finish();
        return Unit.INSTANCE;
    }

    private void openBigBasket() {
        // Needs a started point and throws NullPointerException when the order has none.
        Point startedPoint =
                order.getStartedPointOrNull();
        Objects.requireNonNull(startedPoint);
        BigBasketOpenBoxActivity.start(this, order, startedPoint);
    }

    @Override
    public void invalidateActionButton() {
        refreshActionButton();
    }

    /**
     * Contract orders that are not completed also refresh contracts, and the result arrives
     * through the onStart contract subscription. The id is read from the intent again, which also
     * rewrites orderId.
     */
    protected void refreshOrder() {
        if ((order != null) && order.isContractOrder() && (order.getType() != Order.Type.COMPLETED)) {
            contractUpdater.refreshContracts();
        }

        addRequestDisposable(
                orderProvider.loadOrder(readOrderIdFromIntent())
                        .observeOn(AppSchedulers.ui())
                        .subscribe(
                                OrderDetailsActivity::onOrderReloaded,
                                this::onOrderLoadError)
        );
    }

    /**
     * Errors that are not ApiException, or that carry no code, count as UNKNOWN_ERROR. Nothing is
     * shown when isAlive() is false. The button is re-rendered afterwards so it matches whatever
     * order is still held.
     */
    private void onOrderLoadError(Throwable throwable) {
        if (isAlive()) {
            ApiErrorCode code = null;
            if (throwable instanceof ApiException) {
                code = ((ApiException) throwable).getError().getCode();
            }
            handleError(code == null ? ApiErrorCode.UNKNOWN_ERROR : code);
            refreshActionButton();
        }
    }

    /**
     * A banned user or an invalid order always gets the closing error dialog. A network or other
     * error closes the screen only when no order has been shown yet; otherwise a snackbar appears
     * and the stale order stays. For example, a NETWORK_ERROR on a periodic refresh of a shown
     * order gives the network_error snackbar.
     */
    private void handleError(ApiErrorCode code) {
        boolean noOrder = order == null;
        switch (code) {
            case USER_BANNED:
                showErrorDialog(ResourceIds.user_banned);
                break;
            case INVALID_ORDER:
                showErrorDialog(ResourceIds.invalid_order);
                break;
            case NETWORK_ERROR:
                if (noOrder) {
                    showErrorDialog(ResourceIds.network_error_no_order);
                    break;
                }
                showError(ResourceIds.network_error);
                break;
            default:
                if (noOrder) {
                    showErrorDialog(ResourceIds.unknown_error_no_order);
                    break;
                }
                showError(ResourceIds.unknown_error);
                break;
        }
    }

    public void acceptOrder(Order order) {
        // andThen marks the version accepted in the history only after the server accepted the
        // changes. The transformer adds a delayed progress dialog, and any failure offers a retry
        // through showAcceptChangesError.
        addDisposable(orderProvider.acceptChanges(order)
                .andThen(orderVersionHistory.acceptVersion(order.getId()))
                .observeOn(AppSchedulers.ui())
                .compose(new DelayedProgressCompletableDialogTransformer(this))
                .subscribe(
                        this::onAcceptSuccess,
                        throwable -> showAcceptChangesError(order, throwable))
        );
    }

    /**
     * Clearing previousOrder drops the pending state for the next refreshActionButton.
     * showOrderData recomputes it from the version history when the reloaded order arrives.
     */
    private void onAcceptSuccess() {
        SnackbarUtils.show(this, resourceStrings.getString(ResourceIds.changes_accepted), SnackbarPlus.Style.SUCCESS);
        previousOrder = null;
        refreshOrder();
    }

    private void confirmRouteToStart() {
        // Confirm opens the check-in flow for the start point. Cancel and dismiss do nothing.
        AlertDialogUtilsKt.showAlertWithCallbacks(this,
                AlertStyle.POPUP_DIALOG,
                AlertIcon.Question.INSTANCE,
                resourceStrings.getString(ResourceIds.start_point_title),
                resourceStrings.getString(ResourceIds.start_point_message),
                new AlertButton(
                        resourceStrings.getString(ResourceIds.start_point_confirm),
                        AlertButton.Style.Primary.INSTANCE,
                        this::openRouteToStart),
                new AlertButton(
                        resourceStrings.getString(ResourceIds.start_point_cancel),
                        AlertButton.Style.Secondary.INSTANCE,
                        null),
                false,
                OrderDetailsActivity::onAlertCancel,
                OrderDetailsActivity::onAlertDismiss
        );
    }

    @SuppressWarnings("SameReturnValue")
    private Unit openRouteToStart() {
        // Uses the order's start point and the last tracked location. The requestCode is null.
        openPointCheckIn(order, order.getStartPoint(), locationTrackingProvider.getLastLocation(), null);
        return Unit.INSTANCE;
    }

    /**
     * With no order loaded the screen closes. Intents that came from a push carry
     * "push_analytics_data", and it is tracked against the current order before the accept
     * request. After the navigator accepts the order, checkTapToGoOnboarding runs with the order
     * it returns.
     */
    public void startOrderCheckIn() {
        Order currentOrder = order;
        if (currentOrder == null) {
            finish();
            return;
        }
        if (getIntent().hasExtra("push_analytics_data")) {
            PushEvents.PushAnalyticsData pushAnalyticsData =
                    (PushEvents.PushAnalyticsData)
                            getIntent().getSerializableExtra("push_analytics_data");
            Analytics.track(new PushOrderOpenedEvent(currentOrder.getId(),
                            pushAnalyticsData.getAnalyticsId(),
                            pushAnalyticsData.getTemplateCode()
                    )
            );
        }

        OrderAcceptCallback callback = this::checkTapToGoOnboarding;
        orderNavigator.requestAcceptOrder(
                this,
                currentOrder,
                readSourceFromIntent(),
                callback
        );
    }

    /**
     * Only active orders with TapToGo and the onboarding feature enabled qualify, and only while
     * the status allows a request. LOADING is set before subscribing, so the showOrderData call on
     * every order emission can't start a second lookup. Finding an onboarding, or completing
     * without error, sets SUCCESS, which stops any further lookups on this screen.
     */
    public void checkTapToGoOnboarding(Order order) {
        if (!order.hasTapToGo() || order.getType() != Order.Type.ACTIVE) {
            return;
        }
        if (!codPaymentProvider.isTapToGoOnboardingEnabled() || !tapToGoStatus.isRequestRequired) {
            return;
        }
        tapToGoStatus = TapToGoOnboardingRequestStatus.LOADING;
        Disposable disposable =
                onboardingProvider.findOnboarding(
                        new OnboardingDisplayLocation.TapToGoPaymentInstruction(order.getId()),
                        false
                )
                        .observeOn(AppSchedulers.ui())
                        .doOnComplete(this::onTapToGoSuccess)
                        .subscribe(
                                this::showOnboarding,
                                this::onTapToGoError
                        );
        disposables.add(disposable);
    }

    private void showOnboarding(Onboarding onboarding) {
        // Marked SUCCESS before showing, so the dialog is shown at most once per screen state.
        tapToGoStatus = TapToGoOnboardingRequestStatus.SUCCESS;
        Analytics.track(new TapToGoOnboardingShownEvent(order.getId()));
        OnboardingDialogFragment.newInstance(onboarding)
                .show(getSupportFragmentManager(), "onboarding");
    }

    private void onTapToGoSuccess() {
        tapToGoStatus = TapToGoOnboardingRequestStatus.SUCCESS;
    }

    /**
     * FAILURE re-enables the lookup. The dialog offers support or a retry, and the retry runs the
     * check again against the order held now.
     */
    private void onTapToGoError(Throwable throwable) {
        tapToGoStatus = TapToGoOnboardingRequestStatus.FAILURE;
        AlertDialogBuilder alertBuilder =
                new AlertDialogBuilder()
                        .setTitle(ResourceIds.error_title)
                        .setMessage(ResourceIds.tap_to_go_onboarding_error)
                        .setNegativeButton(ResourceIds.contact_support, this::onTapToGoSupport)
                        .setPositiveButton(ResourceIds.retry, this::onTapToGoRetry);
        new DAlertDialog(this, alertBuilder.build()).show();
    }

    private void onTapToGoSupport(DialogInterface dialog, int which) {
        trackAndOpenSupport();
    }

    private void onTapToGoRetry(DialogInterface dialog, int which) {
        checkTapToGoOnboarding(order);
    }

    private void acquireWakeLock() {
        // The isHeld check skips a second acquire while the 30-minute timeout is still running.
        if (!wakeLock.isHeld()) {
            wakeLock.acquire(30 * 60 * 1000L /*30 minutes*/);
        }
    }

    private void releaseWakeLock() {
        // Reference counting is off, so this single release frees the lock however many times it
        // was acquired.
        if (wakeLock.isHeld()) {
            wakeLock.release();
        }
    }

    /**
     * Returns null when the intent has no "refresh_id".
     */
    private RefreshId readRefreshIdFromIntent() {
        return (RefreshId) getIntent().getSerializableExtra("refresh_id");
    }

    private void loadOrder() {
        String idFromIntent = readOrderIdFromIntent();
        RefreshId refreshIdFromIntent = readRefreshIdFromIntent();

        // Without a RefreshId nothing is requested here. onResume still calls refreshOrder. The id
        // is parsed only here (no id gives -1), so an unknown id ends in refreshOrder's error dialog.
        if (refreshIdFromIntent != null) {
            // A non-numeric id makes Long.parseLong throw NumberFormatException here.
            long id = idFromIntent == null ? -1 : Long.parseLong(idFromIntent);
            orderListProvider
                    .refreshItem(
                            id,
                            OrderListItemType.ORDER,
                            refreshIdFromIntent
                    )
                    .subscribe(
                            OrderDetailsActivity::onOrderLoaded,
                            OrderDetailsActivity::onOrderLoadFailed
                    ).isDisposed();
        }
    }

    private OrderEvents.Source readSourceFromIntent() {
        String source = getIntent().getStringExtra("source");
        if (TextUtils.isEmpty(source)) {
            if (DeepLinkUtils.isDeepLink(getIntent())) {
                return OrderEvents.Source.DEEP_LINK;
            }
            return OrderEvents.Source.UNDEFINED;
        }
        // "source" must hold a constant name of OrderEvents.Source, as createIntent writes with
        // source.name(). Any other value makes valueOf throw IllegalArgumentException. An empty or
        // missing value means DEEP_LINK or UNDEFINED.
        return OrderEvents.Source.valueOf(source);
    }

    private String readOrderIdFromIntent() {
        // A deep link takes precedence over the "order_id" extra. Each call also stores the result
        // in orderId.
        if (DeepLinkUtils.isDeepLink(getIntent())) {
            orderId = DeepLinkUtils.getOrderId(getIntent());
        } else {
            orderId = getIntent().getStringExtra("order_id");
        }
        return orderId;
    }

    /**
     * The view mark is sent only for an ACTIVE order the courier has not yet viewed, with no
     * request in flight and none succeeded on this screen. The id is captured once, so the success
     * handler logs and updates the order the request was sent for.
     */
    private void markViewedIfNeeded() {
        final String orderId = readOrderIdFromIntent();
        if (order.getType().equals(Order.Type.ACTIVE)
                && !order.isViewedByCourier()
                && (viewMarkDisposable == null)
                && !viewMarked) {
            viewMarkDisposable =
                    orderProvider.markViewed(orderId)
                            .observeOn(AppSchedulers.ui())
                            .doFinally(this::clearViewMarkSubscription)
                            .subscribe(
                                    () -> markOrderViewed(orderId),
                                    throwable -> logViewMarkFailure(orderId, throwable));
        }
    }

    private void clearViewMarkSubscription() {
        viewMarkDisposable = null;
    }

    private boolean viewMarked = false;

    /**
     * Sets viewMarked so later emissions of the same order skip the request. The local copy is
     * flagged and published as a LOCAL change, so other observers see it viewed without a reload.
     */
    private void markOrderViewed(String orderId) {
        viewMarked = true;
        order.setViewedByCourier(true);
        orderProvider.updateOrders(
                        Collections.singletonList(order),
                        OrderListItemChange.Origin.LOCAL)
                .subscribe();
        Log.debug("order view mark success: " + orderId);
    }

    private static void logViewMarkFailure(String orderId, Throwable throwable) {
        Log.debug("order view mark fail: " + orderId);
    }

    /**
     * Pairs each emitted order with its previous version before rendering.
     */
    private void showOrder(Order order) {
        Order previousOrderVersion = findPreviousVersion(order);
        showOrderData(order, previousOrderVersion);
    }

    /**
     * Every order emission passes through here, so each step must tolerate repeats. The tap-to-go
     * check guards itself, the edit prompt runs once, the view mark runs once and the refresh
     * timer is reposted.
     */
    private void showOrderData(Order order, Order previousOrderVersion) {
        checkTapToGoOnboarding(order);
        contentView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);

        // Compares the previously held order with the new one before the field is overwritten.
        // Only an ACTIVE-to-COMPLETED change triggers the payment check, and that check reads the
        // payment method of the previous copy still held.
        if ((this.order != null)
                && (this.order.getType() == Order.Type.ACTIVE)
                && (order.getType() == Order.Type.COMPLETED)) {
            checkQiwiPayment();
        }

        // Decided before this.order is assigned, so the opened event is tracked once per instance.
        // An order restored from saved state also counts as already opened.
        boolean openedFirstTime = (this.order == null);
        this.order = order;
        previousOrder = previousOrderVersion;

        statusText.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        bottomPanel.setVisibility(View.VISIBLE);
        actionContainer.setVisibility(View.VISIBLE);
        if (order.isEditable()) {
            checkEditPromptOnce();
        }

        updateTabs();
        refreshActionButton();
        markViewedIfNeeded();
        // Only an ACTIVE order on a live screen takes the wake lock. It is not released here when
        // the order stops being active; onStop releases it.
        if ((order.getType() == Order.Type.ACTIVE) && isAlive()) {
            acquireWakeLock();
        }

        // Reposts the timer on every emission, so the next reload is counted from the latest order
        // and its abandon deadline.
        scheduleRefresh();

        if (openedFirstTime) {
            Analytics.track(new OrderDetailsOpenedEvent(
                    order.getType().toAnalyticsType(),
                    readSourceFromIntent(),
                    orderId)
            );
        }
    }

    /**
     * While the provider is loading, the content view is swapped for the empty view and isLoading
     * blocks the info button.
     */
    private void onLoadingChanged(OrderProvider.LoadingState event) {
        if (event.isLoading()) {
            isLoading = true;
            contentView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        } else {
            isLoading = false;
            contentView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
    }

    /**
     * Version history is consulted only for orders that are neither AVAILABLE nor COMPLETED. Those
     * two types, and a null order, have no previous version, so they never show pending changes.
     */
    private Order findPreviousVersion(Order similarTo) {
        if ((similarTo != null) && (similarTo.getType() != Order.Type.AVAILABLE) &&
                (similarTo.getType() != Order.Type.COMPLETED)) {
            VersionHistory historyState = orderVersionHistory.getHistory().getValue();
            return historyState.findPreviousVersion(similarTo);
        } else {
            return null;
        }
    }

    /**
     * Runs once from onCreate. The adapter reads the order id from the intent, and the tab list
     * stays empty until updateTabs runs.
     */
    protected void setupTabs() {
        tabsAdapter = new OrderDetailsTabsAdapter(
                getSupportFragmentManager(),
                readOrderIdFromIntent(),
                resourceStrings
        );
        viewPager.setAdapter(tabsAdapter);
        ViewCompat.setElevation(tabLayout, 0.0F);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setSelectedTabIndicatorColor(
                ContextUtils.resolveColor(
                        this,
                        ColorIds.tab_indicator
                )
        );
        // Selected and unselected tabs get the same text color.
        tabLayout.setTextColors(
                ContextUtils.resolveColor(this, ColorIds.tab_text),
                ContextUtils.resolveColor(this, ColorIds.tab_text)
        );

        // Tapping a tab collapses the bottom panel with animation.
        tabLayout.setOnTabClickCallback(
                this::collapseBottomPanel
        );
        bottomPanel.setCanChildScrollUpCallback(
                this::canChildScrollUp
        );
        // Middle height starts at 0 and the panel starts collapsed without animation, since real
        // heights are known only after layout.
        bottomPanel.setMiddleHeight(0);
        bottomPanel.collapse(false);
        bottomPanel.setOnPositionChangedCallback(this::onPositionChanged);

        // The listener stays registered, so onLayoutReady runs after every global layout pass and
        // the panel heights follow size changes of the header, action view and tabs.
        mapContainer.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayoutReady);
    }

    /**
     * The panel lets the touch scroll the content only when it lands inside the view pager and the
     * current tab can still scroll up.
     */
    private Boolean canChildScrollUp(BottomPanel bottomPanel, MotionEvent motionEvent) {
        return isTouchOnViewPager(motionEvent);
    }

    /**
     * Moves the map offset with the panel and tracks each collapse together with the order type,
     * which needs the order to be loaded.
     */
    private Unit onPositionChanged(BottomPanel.Position panelPosition) {
        updateBottomPanelHeight();
        if (panelPosition == BottomPanel.Position.COLLAPSED) {
            Analytics.track(new OrderPanelCollapsedEvent(
                    order.getId(),
                    order.getType().toAnalyticsType())
            );
        }
        return Unit.INSTANCE;
    }

    /**
     * Returns false when the touch is outside the pager or no tab is current.
     */
    private boolean isTouchOnViewPager(MotionEvent ev) {
        if (!ViewUtils.isTouchInside(ev, viewPager)) {
            return false;
        }

        if (tabsAdapter.getCurrentTab() != null) {
            return tabsAdapter.getCurrentTab().canScrollUp();
        } else {
            return false;
        }
    }

    private void onLayoutReady() {
        // Minimum height is the header, action view and tab strip together, and middle sits
        // halfway to the maximum. For example, heights of 100, 60 and 48 give a minimum of 208,
        // and with a maximum of 1000 the middle is 208 + 792/2 = 604.
        bottomPanel.setMinHeight(
                headerView.getHeight() + orderActionView.getHeight() + tabLayout.getHeight()
        );
        bottomPanel.setMiddleHeight(
                bottomPanel.getMinHeight()
                        + ((bottomPanel.getMaxHeight() - bottomPanel.getMinHeight()) / 2)
        );
        updateBottomPanelHeight();
        updateBottomPadding();
    }

    private void updateBottomPadding() {
        // Content gets bottom padding equal to the action view's height only while the view is
        // visible, so nothing is hidden behind the button.
        int bottomPadding = orderActionView.getVisibility() == View.VISIBLE ?
                orderActionView.getHeight() : 0;
        contentContainer
                .setPadding(
                        contentContainer.getPaddingLeft(),
                        contentContainer.getPaddingTop(),
                        contentContainer.getPaddingRight(),
                        bottomPadding
                );
    }

    private void updateBottomPanelHeight() {
        // The map is offset by the panel's collapsed or middle height. Any other position leaves
        // the current offset as it is.
        if (bottomPanel.getPosition() == BottomPanel.Position.COLLAPSED) {
            mapFragment.setBottomOffset(panelContainer.getHeight(), bottomPanel.getMinHeight());
        } else if (bottomPanel.getPosition() == BottomPanel.Position.MIDDLE) {
            mapFragment.setBottomOffset(panelContainer.getHeight(), bottomPanel.getMiddleHeight());
        }
    }

    /**
     * The courier argument is not read. The action button is only re-rendered.
     */
    public void updateOrderCourier(Courier courier) {
        refreshActionButton();
    }

    private void onCourierLoaded(OptionalValue courier) {
        updateOrderCourier((Courier) courier.getValue());
    }

    private void onCheckInsLoaded(List checkIns) {
        refreshActionButton();
    }

    /**
     * A server comment template is formatted, and without one the default message is used. The
     * callback is stored so onAbandonSuccessClosed can invoke it after the dialog closes.
     */
    private void showAbandonSuccessDialog(Callback callback, AbandonResult response) {
        ApiTemplate template = response.getComment();
        CharSequence comment = template != null
                ? formatTemplate(template)
                : getString(ResourceIds.abandon_success_default_message);
        abandonCallback = callback;
        AbandonSuccessfulDialogFragment.Companion.newInstance(comment,
                appConfigProvider.getConfig().getAbandonSettings())
                .show(getSupportFragmentManager(), "AbandonSuccessfulDialogFragment");
    }

    /**
     * The joined condition text and the configured abandon settings go to the confirmation
     * fragment, shown under its class name as tag.
     */
    private void showAbandonConfirmation(CharSequence abandonCondition) {
        AbandonConfirmationDialogFragment.Companion.newInstance(abandonCondition,
                appConfigProvider.getConfig().getAbandonSettings())
                .show(getSupportFragmentManager(), "AbandonConfirmationDialogFragment");
    }

    /**
     * Any abandon failure shows the same fixed error alert with a single OK button. The throwable
     * is not shown.
     */
    private void showAbandonError(Throwable throwable) {
        AlertDialogUtilsKt.showAlert(
                this,
                new AlertData(
                        AlertIcon.Error.INSTANCE,
                        getString(ResourceIds.abandon_error_title),
                        getString(ResourceIds.abandon_error_message),
                        new AlertButton(
                                getString(ResourceIds.ok),
                                AlertButton.Style.Primary.INSTANCE,
                                null
                        ),
                        null,
                        null,
                        false,
                        null,
                        null
                ),
                null,
                AlertStyle.POPUP_DIALOG
        );
    }

    /**
     * A null reason shows a "reason required" message and sends no request. Otherwise a progress
     * dialog stays open until the abandon request ends, since doFinally dismisses it on success or
     * error. Unit is returned because the reason picker takes a Kotlin callback.
     */
    private Unit abandonOrder(AbandonReason reason, String comment,
                              Callback callback) {
        if (reason == null) {
            DAlertDialog.showMessage(
                    this,
                    getString(ResourceIds.error_title),
                    getString(ResourceIds.abandon_reason_required)
            );
            return Unit.INSTANCE;
        }

        AbandonRequest params = new AbandonRequest(orderId,
                reason.getId(),
                comment);
        DProgressDialog dialog =
                DProgressDialog.show(this,
                        ResourceIds.abandon_progress_title,
                        ResourceIds.abandon_progress_message);
        addDisposable(abandonService.abandon(params)
                .observeOn(AppSchedulers.ui())
                .doFinally(dialog::dismiss)
                .subscribe(
                        result -> showAbandonSuccessDialog(callback, result),
                        throwable -> showAbandonError(throwable)
                ));

        return Unit.INSTANCE;
    }

    @SuppressWarnings("SameReturnValue")
    private Unit openTopUp() {
        // Builds the top-up intent with ORDER_DETAILS as analytics source.
        startActivity(
                new TopUpIntentBuilder(
                        TopUpEvents.Source.ORDER_DETAILS,
                        appConfigProvider,
                        topUpProvider,
                        resourceStrings
                ).build(this)
        );
        return Unit.INSTANCE;
    }

    private void onContractLoaded(ContractResult contract) {
        refreshActionButton();
    }

    private void onPaidWaitingsLoaded(List paidWaitings) {
        refreshActionButton();
    }

    /**
     * Set before the permission request, so the check runs at most once per instance even when the
     * request fails.
     */
    private boolean editPromptChecked = false;

    private void checkEditPromptOnce() {
        if (editPromptChecked) {
            return;
        }
        editPromptChecked = true;
        addDisposable(editOrderProvider.checkEditPermission()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showEditOrderPrompt,
                        throwable -> Log.error("edit permission check failed", throwable)));
    }

    private void showEditOrderPrompt(Boolean promptShown) {
        // The hint is shown only when the provider says it hasn't been shown yet. It is marked
        // shown before the dialog opens, and the message fills the edit_button_title placeholder
        // with the edit button's label.
        if (!promptShown) {
            editOrderProvider.markEditPromptShown().subscribe();

            AlertDialogBuilder alertBuilder =
                    new AlertDialogBuilder()
                            .setTitle(ResourceIds.edit_hint_title)
                            .setMessage(resourceStrings.format(
                                    ResourceIds.edit_hint_message,
                                    new Pair<>(
                                            "edit_button_title",
                                            resourceStrings.getString(ResourceIds.edit_button_title)
                                    ))
                            )
                            .setPositiveButton(ResourceIds.edit_hint_ok, null)
                            .setCancelable(true);
            new DAlertDialog(this, alertBuilder.build()).show();
        }
    }

    private static void onCheckInCancelled() {
    }

    private void onCheckInCancelError(Throwable throwable) {
        // Shows a snackbar, and the checked-in state on screen is not reloaded.
        showError(ResourceIds.check_in_cancel_failed);
    }

    private Unit retryAccept(Order order) {
        acceptOrder(order);
        return Unit.INSTANCE;
    }

    /**
     * A message resource name is built from the error code, lower-cased with Locale.ROOT so it
     * doesn't depend on the device language. For example, INVALID_ORDER gives
     * "order_details_accept_changes_failure_invalid_order", and a non-API error gives the bare
     * base name. getString receives accept_changes_failure as its second argument. Retry resends
     * the same order.
     */
    private void showAcceptChangesError(Order order, Throwable throwable) {
        ApiErrorCode error = null;
        if (throwable instanceof ApiException) {
            error = ((ApiException) throwable).getError().getCode();
        }
        String suffix = error != null
                ? ("_" + error.name().toLowerCase(java.util.Locale.ROOT)) : "";
        String messageName = "order_details_accept_changes_failure" + suffix;

        AlertDialogUtilsKt.showAlertWithCallbacks(
                this,
                AlertStyle.POPUP_DIALOG,
                AlertIcon.Warning.INSTANCE,
                resourceStrings.getString(ResourceIds.error_title),
                resourceStrings.getString(messageName, ResourceIds.accept_changes_failure),
                new AlertButton(
                        resourceStrings.getString(ResourceIds.retry),
                        AlertButton.Style.Primary.INSTANCE,
                        () -> retryAccept(order)),
                new AlertButton(
                        resourceStrings.getString(ResourceIds.close),
                        AlertButton.Style.Secondary.INSTANCE,
                        null),
                false,
                OrderDetailsActivity::onAcceptAlertCancel,
                OrderDetailsActivity::onAcceptAlertDismiss
        );
    }

    private CharSequence formatTemplate(ApiTemplate template) {
        // Dates use DATE_MEDIUM and intervals use SHORT in every template on this screen.
        return templateFormatter.format(template, DateTimeFormat.DATE_MEDIUM, IntervalFormat.SHORT);
    }

    /**
     * The factory receives the order id and the courier flag as boxed Objects, with false when no
     * courier is loaded. Its result is cast to Event, so it must return one.
     */
    private Event createAnalyticsEvent(Callback2 createEvent) {
        String orderId = order.getId();

        boolean isCourierFbe = false;
        Courier currentCourier = courierProvider.getCourier();
        if (currentCourier != null) {
            isCourierFbe = currentCourier.isFbe();
        }

        return (Event) createEvent.invoke(orderId, isCourierFbe);
    }

    /**
     * The positive button opens payment settings through PaymentSettingsLauncher. Cancel only
     * closes the alert.
     */
    private void showQiwiPaymentAlert() {
        AlertDialogBuilder alertBuilder =
                new AlertDialogBuilder()
                        .setTitle(getResources().getString(ResourceIds.qiwi_payment_title))
                        .setMessage(getResources().getString(ResourceIds.qiwi_payment_message))
                        .setCancelable(true)
                        .setPositiveButton(getResources().getString(ResourceIds.qiwi_payment_settings),
                                this::openAppSettings)
                        .setNegativeButton(getResources().getString(ResourceIds.cancel), null);

        alertBuilder.build().show(this);
    }

    private void trackAndOpenSupport() {
        // Tracks the click with the order id and courier flag before opening support, so the order
        // must be loaded.
        Analytics.track(createAnalyticsEvent((id, isFbe) -> new SupportClickEvent((String) id,
                (Boolean) isFbe)));
        SupportUtils.openSupport(this, ExternalApps.INSTANCE);
    }

    /**
     * The URL opens before any analytics work. A NOT_STARTED, DEPARTURED or ARRIVED started point
     * maps to the same-named OrderPointState, and every other state, or no started point, is
     * tracked as NONE.
     */
    public void trackCardCheckIn(CardCheckInEvents.Name eventName, String url) {
        ContextUtils.openUrl(this, url);

        Point startedPoint = order.getStartedPointOrNull();
        OrderPointState state = OrderPointState.NONE;
        if (startedPoint != null) {
            if (startedPoint.getPointState() == Point.State.NOT_STARTED) {
                state = OrderPointState.NOT_STARTED;
            } else if (startedPoint.getPointState() == Point.State.DEPARTURED) {
                state = OrderPointState.DEPARTURED;
            } else if (startedPoint.getPointState() == Point.State.ARRIVED) {
                state = OrderPointState.ARRIVED;
            }
        }

        boolean isCourierFbe = false;
        Courier currentCourier = courierProvider.getCourier();
        if (currentCourier != null) {
            isCourierFbe = currentCourier.isFbe();
        }

        Analytics.track(new CardCheckInEvent(order.getId(),
                isCourierFbe,
                state,
                eventName)
        );
    }

    @SuppressWarnings("SameReturnValue")
    private static Unit onAcceptAlertCancel() {
        return Unit.INSTANCE;
    }

    @SuppressWarnings("SameReturnValue")
    private static Unit onAcceptAlertDismiss() {
        return Unit.INSTANCE;
    }

    @SuppressWarnings("SameReturnValue")
    private static Unit onAlertCancel() {
        return Unit.INSTANCE;
    }

    @SuppressWarnings("SameReturnValue")
    private static Unit onAlertDismiss() {
        return Unit.INSTANCE;
    }

    /**
     * Changes count as pending only with a previous version, an order that is not COMPLETED and a
     * contract that does not auto-accept changes. For example, an ACTIVE order with a previous
     * version under manual acceptance gets the accept-changes button. The title and the map order
     * are refreshed here as well.
     */
    protected void refreshActionButton() {
        if (order == null) {
            return;
        }
        boolean isOrderPending = previousOrder != null
                && order.getType() != Order.Type.COMPLETED
                && !contractProvider.isChangesAutoAccepted();
        ActionButton actionButton = actionButtonProvider.create(this, order, isOrderPending);
        orderActionView.setActionButton(actionButton);
        statusText.setText(getOrderTitle(order));
        mapFragment.setOrder(order);
    }

    /**
     * Fills the title format with the formatted order name and start time. A missing start date
     * shows the start_date_unknown text instead of a time.
     */
    private String getOrderTitle(Order order) {
        final String startTimeText;
        DateTime startDate = order.getStartDate();
        if (startDate != null) {
            startTimeText = dateTimeFormatter.format(
                    DateTimeFormat.DATE_SMART,
                    startDate
            );
        } else {
            startTimeText = getString(ResourceIds.start_date_unknown);
        }
        String titleFormat = resourceStrings.getString(ResourceIds.order_title_format);
        return String.format(titleFormat,
                OrderNameFormatter.format(order, resourceStrings),
                startTimeText
        );
    }

    /**
     * Copies the formatted order name with an empty clip label, not the raw id.
     */
    private void copyOrderToClipboard(View v) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData
                .newPlainText("", OrderNameFormatter.format(order, resourceStrings));
        clipboard.setPrimaryClip(clipData);
        SnackbarPlus.make(this, SnackbarPlus.Style.SUCCESS, getString(ResourceIds.copied_to_clipboard)).show();
    }

    /**
     * Positions are compared with each tab's current index, because the tab set depends on the
     * order type. The first matching tab is the one tracked.
     */
    private void trackPageAnalytics(int position) {
        if (position == getInformationTabIndex()) {
            Analytics.track(new OrderInformationTabTapEvent(order.getId(),
                    order.getType().toAnalyticsType()));
        } else if (position == getRateClientTabIndex()) {
            Analytics.track(new OrderRateClientTabTapEvent(order.getId(), order.getType().toAnalyticsType()));
        } else if (position == getInstructionsTabIndex()) {
            Analytics.track(new OrderInstructionTabTapEvent(order.getId(),
                    order.getType().toAnalyticsType()));
        } else if (position == getTransactionsTabIndex()) {
            Analytics.track(new OrderTransactionsTabTapEvent(order.getId(), order.getType().toAnalyticsType()));
        }
    }

    private int getTransactionsTabIndex() {
        return tabsAdapter.indexOf(OrderDetailsTab.Key.TRANSACTIONS);
    }

    private int getInformationTabIndex() {
        return tabsAdapter.indexOf(OrderDetailsTab.Key.INFORMATION);
    }

    private int getInstructionsTabIndex() {
        return tabsAdapter.indexOf(OrderDetailsTab.Key.INSTRUCTIONS);
    }

    private int getRateClientTabIndex() {
        return tabsAdapter.indexOf(OrderDetailsTab.Key.RATE_CLIENT);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * Ignored while loading. The information tab is reloaded only when an order is already shown,
     * alongside the order reload.
     */
    private void onInfoClicked(View v) {
        if (!isLoading) {
            refreshOrder();
            if (order != null) {
                tabsAdapter.getTab(OrderDetailsTab.Key.INFORMATION)
                        .reload();
            }
        }
    }

    private void openEditOrder(DialogInterface dialog, int which) {
        EditOrderActivity.start(this, order);
    }

    /**
     * Failing to fetch conditions does not block abandoning, since the reason picker opens anyway.
     */
    private void onConditionsError(Throwable throwable) {
        showAbandonReasons();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        PaymentSettingsLauncher.INSTANCE.open(this);
    }

    /**
     * Opens the inner confirmation from the outer dialog's positive button. The dialog and which
     * arguments are not used.
     */
    private void showNestedAlert(
            AlertData alert,
            DialogInterface dialog,
            int which
    ) {
        alert.show(this);
    }

    /**
     * Child screens and onActivityResult use this to reload the order at once.
     */
    @Override
    public final void onRefreshRequested() {
        refreshOrder();
    }

    private void cancelRefresh() {
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Clears any queued reload first, and schedules nothing when no order is shown. For example,
     * with a 300 s interval and a deadline 120 s away the reload comes after 180 s. A deadline
     * already passed (seconds of 0 or less) or one further than the interval uses the regular
     * interval.
     */
    private void scheduleRefresh() {
        cancelRefresh();
        if (order == null) {
            return;
        }
        handler.removeCallbacks(refreshRunnable);

        Duration refreshOrderDelay = appConfigProvider.getConfig().getTimings().getOrderRefreshInterval();
        if (order.getAbandonState().getDeadline() != null) {
            final Duration timeout = new Duration(
                    Clock.INSTANCE.now(),
                    order.getAbandonState().getDeadline()
            );
            final long seconds = timeout.getStandardSeconds();
            // refresh a minute after the abandon deadline when it comes before the regular refresh
            if (seconds > 0 && seconds < refreshOrderDelay.getStandardSeconds()) {
                handler.postDelayed(refreshRunnable, (seconds + 60) * 1000);
            } else {
                handler.postDelayed(refreshRunnable, refreshOrderDelay.getMillis());
            }
        } else {
            handler.postDelayed(refreshRunnable, refreshOrderDelay.getMillis());
        }
    }

    private void collapseBottomPanel() {
        bottomPanel.collapse(true);
    }

    /**
     * Tab order depends on the type. Non-completed orders with instructions get INSTRUCTIONS right
     * after INFORMATION, so ACTIVE becomes [INFORMATION, INSTRUCTIONS, TRANSACTIONS]. Any other
     * type starts empty, where indexOf gives -1, so instructions land at position 0.
     */
    private void updateTabs() {
        final List<OrderDetailsTab.Key> tabs = new ArrayList<>();

        switch (order.getType()) {
            case AVAILABLE: {
                tabs.add(OrderDetailsTab.Key.INFORMATION);
            }
            break;

            case ACTIVE: {
                tabs.add(OrderDetailsTab.Key.INFORMATION);
                tabs.add(OrderDetailsTab.Key.TRANSACTIONS);
            }
            break;

            case COMPLETED: {
                tabs.add(OrderDetailsTab.Key.RATE_CLIENT);
                tabs.add(OrderDetailsTab.Key.INFORMATION);
                tabs.add(OrderDetailsTab.Key.TRANSACTIONS);
            }
            break;

            default:
                break;
        }

        if (!order.getInstructions().isEmpty() && order.getType() != Order.Type.COMPLETED) {
            tabs.add(tabs.indexOf(OrderDetailsTab.Key.INFORMATION) + 1,
                    OrderDetailsTab.Key.INSTRUCTIONS);
        }

        tabsAdapter.setTabs(tabs);
    }

    /**
     * Non-blocking error that keeps the current order on screen.
     */
    private void showError(int msgRes) {
        SnackbarPlus.make(this, SnackbarPlus.Style.ERROR, getString(msgRes)).show();
    }

    private void showErrorDialog(int msg) {
        // closeScreen sits in the slot where confirmRouteToStart passes onAlertDismiss, which lets
        // this error dialog finish the screen.
        AlertDialogUtilsKt.showAlertWithCallbacks(this, AlertStyle.POPUP_DIALOG,
                AlertIcon.Warning.INSTANCE, getString(ResourceIds.error_title),
                getString(msg), new AlertButton(
                        getString(ResourceIds.ok),
                        AlertButton.Style.Secondary.INSTANCE),
                null, true, OrderDetailsActivity::onErrorAlertCancel,
                this::closeScreen);
    }

    @SuppressWarnings("SameReturnValue")
    private static Unit onErrorAlertCancel() {
        return Unit.INSTANCE;
    }

    /**
     * Two confirmations precede the edit screen. The outer dialog's confirm opens the inner one,
     * whose OK starts EditOrderActivity for the current order.
     */
    private void showEditOrderDialog() {
        AlertData editOrderConfirmation =
                new AlertDialogBuilder()
                        .setMessage(ResourceIds.edit_order_confirmation)
                        .setPositiveButton(ResourceIds.ok, this::openEditOrder)
                        .setNegativeButton(ResourceIds.close, null)
                        .build();

        AlertDialogBuilder alertBuilder = new AlertDialogBuilder()
                .setTitle(ResourceIds.edit_order_title)
                .setMessage(ResourceIds.edit_order_message)
                .setPositiveButton(ResourceIds.edit_order_confirm, (dialog, which) ->
                        showNestedAlert(editOrderConfirmation, dialog, which))
                .setNegativeButton(ResourceIds.edit_order_cancel, null);

        alertBuilder.build().show(this);
    }

    /**
     * Closes only for a cancelled-order message whose id equals this screen's orderId. Other
     * messages are left to the base class.
     */
    @Override
    protected void onCancellationMessage(CancellationMessage cancellationMessage) {
        super.onCancellationMessage(cancellationMessage);
        if ((cancellationMessage instanceof CancellationMessage.CancelledOrderMessage)
                && ((CancellationMessage.CancelledOrderMessage) cancellationMessage).getOrderId()
                .equals(orderId)) {
            finish();
        }
    }

    /**
     * Reads the id first because the saved-state restore, onStart subscriptions and setupTabs all
     * depend on it. A saved order and previous version are restored before any views exist, so
     * onRestoreInstanceState can rebuild the tabs from them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderId = readOrderIdFromIntent();

        if ((savedInstanceState != null) && savedInstanceState.containsKey("order")) {
            order = (Order) savedInstanceState.getSerializable("order");
        }
        if ((savedInstanceState != null) && savedInstanceState.containsKey("previousOrderVersion")) {
            previousOrder = (Order) savedInstanceState.getSerializable("previousOrderVersion");
        }

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        wakeLock = pm.newWakeLock(
                PowerManager.SCREEN_BRIGHT_WAKE_LOCK,
                "activeOrderDetails:screen"
        );
        // Without reference counting, one release in onStop frees the lock whatever the number of
        // acquires.
        wakeLock.setReferenceCounted(false);

        setContentView(LayoutIds.activity_order_details);

        // init views
        mapContainer = findViewById(ResourceIds2.map_container);
        bottomPanel = findViewById(ResourceIds2.bottom_panel);
        statusText = findViewById(ResourceIds2.status_text);
        contentContainer = findViewById(ResourceIds2.content_container);
        tabLayout = findViewById(ResourceIds2.tab_layout);
        viewPager = findViewById(ResourceIds2.view_pager);

        headerView = mapContainer.findViewById(ResourceIds2.panel_header);

        actionContainer = mapContainer.findViewById(ResourceIds2.action_container);
        orderActionView = mapContainer.findViewById(ResourceIds2.order_action_view);
        // Hands the action view this activity's navigator and providers, so those fields must
        // already be set when onCreate reaches this point.
        orderActionView.orderNavigator = this.orderNavigator;
        orderActionView.checkInProvider = this.checkInProvider;
        orderActionView.locationTrackingProvider = this.locationTrackingProvider;
        orderActionView.setActionButtonCallback(actionButtonListener);

        mapFragment = new OrderDetailsMapFragment();
        // The map fragment is added without enter or exit animations.
        getSupportFragmentManager().beginTransaction()
                .setCustomAnimations(0, 0)
                .add(ResourceIds2.map_fragment_container, mapFragment)
                .commit();
        loadingView = mapContainer.findViewById(ResourceIds2.loading_view);
        panelContainer = findViewById(ResourceIds2.panel_container);

        View backButton = findViewById(ResourceIds2.back_button);
        View infoButton = findViewById(ResourceIds2.info_button);

        contentView = findViewById(ResourceIds2.content_view);
        emptyView = findViewById(ResourceIds2.empty_view);

        // init listeners
        backButton.setOnClickListener(this::onBackClicked);
        statusText.setOnClickListener(copyOrderClickListener);
        infoButton.setOnClickListener(this::onInfoClicked);

        // show / hide views
        loadingView.setVisibility(View.VISIBLE);
        bottomPanel.setVisibility(View.INVISIBLE);
        actionContainer.setVisibility(View.INVISIBLE);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
                // Any pager scroll hides the soft keyboard so it doesn't stay over the next tab.
                InputMethodManager inputMethodManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(viewPager.getWindowToken(), 0);
            }

            @Override
            public void onPageSelected(int position) {
                trackPageAnalytics(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        setupTabs();

        // The list-item refresh runs only on first creation. A recreated screen relies on its
        // restored order and the reload from onResume.
        if (savedInstanceState == null) {
            loadOrder();
        }
    }

    /**
     * Stops the reload timer and pauses the action view, and onResume restarts both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        orderActionView.pause();
        cancelRefresh();
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        OrderDetailsTab.Key activeTabKey;

        // The tabs are rebuilt from the order restored in onCreate before the saved tab key is
        // looked up, so the key's index matches the current tab list.
        if (savedInstanceState.containsKey("activeTab") && order != null) {
            activeTabKey = (OrderDetailsTab.Key) savedInstanceState.getSerializable("activeTab");
            updateTabs();
            viewPager.setCurrentItem(tabsAdapter.getTabs().indexOf(activeTabKey));
        }

        // The status is restored by ordinal with 0 (UNKNOWN) as default, so reordering the enum
        // constants changes the meaning of saved values.
        int stateOrdinal =
                savedInstanceState.getInt("tap_to_go_onboarding_request_state", 0);
        tapToGoStatus = TapToGoOnboardingRequestStatus.values()[stateOrdinal];
        // A lookup that was running belonged to the previous instance, and LOADING would block
        // every new one, so it is reset to UNKNOWN.
        if (tapToGoStatus == TapToGoOnboardingRequestStatus.LOADING) tapToGoStatus = TapToGoOnboardingRequestStatus.UNKNOWN;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads at once on each resume, and scheduleRefresh then queues the next reload if an
        // order is already shown.
        refreshOrder();
        orderActionView.resume();
        scheduleRefresh();
    }

    /**
     * Saves the shown order, its previous version, the current tab key and the tap-to-go status.
     * The first two are read back in onCreate, the rest in onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.order != null) {
            outState.putSerializable("order", this.order);
        }
        if (this.previousOrder != null) {
            outState.putSerializable("previousOrderVersion", this.previousOrder);
        }
        if ((tabsAdapter != null) && (tabsAdapter.getCurrentTab() != null)) {
            outState.putSerializable("activeTab", tabsAdapter.getCurrentTab().getKey());
        }
        outState.putInt("tap_to_go_onboarding_request_state", tapToGoStatus.ordinal());
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The courier, check-in, contract and paid-waiting streams only re-render the action
        // button, while the loading and order streams drive the content itself. Each stream is
        // observed on the UI thread.
        addDisposable(courierProvider.observeCourier()
                .observeOn(AppSchedulers.ui())
                .subscribe(
                        this::onCourierLoaded
                ));
        addDisposable(checkInProvider.observeCheckIns(
                        orderId,
                        null
                )
                .observeOn(AppSchedulers.ui())
                .subscribe(this::onCheckInsLoaded));
        // The navigator is attached only between onStart and onStop, and the push callback is
        // registered over the same span.
        orderNavigator.attach(this);
        disposables.add(contractUpdater.observeContract()
                .observeOn(AppSchedulers.ui())
                .subscribe(this::onContractLoaded));
        disposables.add(paidWaitingProvider.observePaidWaitings(
                        orderId,
                        null
                )
                .observeOn(AppSchedulers.ui())
                .subscribe(this::onPaidWaitingsLoaded));
        globalPushHandler.addCallback(pushActionHandler);
        disposables.add(orderProvider.observeLoading(orderId)
                .observeOn(AppSchedulers.ui())
                .subscribe(this::onLoadingChanged));
        disposables.add(orderProvider.observeOrder(orderId)
                .observeOn(AppSchedulers.ui())
                .subscribe(this::showOrder));
    }

    @Override
    protected void onStop() {
        // Unregisters and releases the wake lock before calling super, so the screen no longer
        // holds the lock or handles pushes once stopped.
        globalPushHandler.removeCallback(pushActionHandler);
        orderNavigator.detach(this);
        releaseWakeLock();
        super.onStop();
    }

    /**
     * A fragment in fragment_container, such as card check-in, handles back first, and if it
     * declines the press it is removed while the screen stays open. Any fragment placed there must
     * extend BaseFragment or the cast throws ClassCastException.
     */
    @Override
    public void onBackPressed() {
        Fragment containerFragment = getSupportFragmentManager()
                .findFragmentById(ResourceIds2.fragment_container);
        if (containerFragment != null) {
            if (!((BaseFragment) containerFragment).handleBackPress()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(containerFragment)
                        .commit();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes 1 and 3 with RESULT_OK just reload the order. Any other combination,
        // including those codes with a different result, falls through to the base class and the
        // navigator.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            onRefreshRequested();
        } else if (requestCode == 3 && resultCode == RESULT_OK) {
            onRefreshRequested();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Results the navigator handles, and request code 110, end here. Anything else shows
            // the unexpected-result dialog, for example code 1 returning RESULT_CANCELED that the
            // navigator doesn't handle.
            if (orderNavigator.onActivityResult(this, order, requestCode, resultCode, data)) {
                return;
            } else if (requestCode == 110) {
                return;
            }
            DAlertDialog.showMessage(
                    this,
                    getString(ResourceIds.error_title),
                    getString(ResourceIds.unexpected_result_error)
            );
        }
    }

    /**
     * Shows the payment alert only when the order uses the QIWI payment method.
     */
    public void checkQiwiPayment() {
        if ((order.getPaymentMethod() != null)
                && (order.getPaymentMethod() == Order.PaymentMethod.QIWI)) {
            showQiwiPaymentAlert();
        }
    }

    /**
     * Each status records whether a new onboarding lookup may start from it. The ordinal is what
     * gets saved, so constant order matters.
     */
    private enum TapToGoOnboardingRequestStatus {
        UNKNOWN(true),
        LOADING(false),
        SUCCESS(false),
        FAILURE(true);

        final boolean isRequestRequired;

        TapToGoOnboardingRequestStatus(boolean isRequestRequired) {
            this.isRequestRequired = isRequestRequired;
        }
    }
}
