/*
 * Turns a courier's actions on an order into server calls and dialogs: accepting or abandoning an
 * order, arriving at a point, starting point execution, and several kinds of check-in (plain,
 * code, photo, signature, and cash-on-delivery or back-payment photos). Public methods either call
 * a provider at once or open a camera, signature or code screen. Those screens report back through
 * onActivityResult, whose request code sends the image or parameters to the matching submit
 * method. Each Rx chain switches to the main thread before it touches the UI, tells the listeners
 * from OrderActionBase on success, and maps ApiErrorCode values to specific alerts on failure.
 * Check-in results for completed orders first pass through an NPS survey step.
 */
package com.zenberel.delivery.ui.orders;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.provider.Settings;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zenberel.delivery.model.OrderActionBase;
import com.zenberel.delivery.model.order.OrderProviderContractExtKt;
import com.zenberel.delivery.ui.camera.SelectImageUtils;
import com.zenberel.delivery.ui.checkin.code.CodeCheckInActivity;
import com.zenberel.delivery.ui.main.MainActivity;
import com.zenberel.delivery.ui.main.MainPath;
import com.zenberel.delivery.ui.order_bottom_button.AddressAction;
import com.zenberel.delivery.ui.order_checkin.CheckInParameters;
import com.zenberel.delivery.ui.top_up.TopUpBalanceActivity;
import com.zenberel.utils.BitmapBytes;
import com.zenberel.utils.ImageUtils;

import orderapi.AbandonResponse;
import orderapi.OrderAbandonRequest;
import orderapi.OrderApi;
import orderapi.OrderProviderExt;
import orderapi.PointExecutionRequest;
import orderapi.TakeOrderRequest;

import app.res2.ColorIds;
import app.res2.ResourceIds;

import io.reactivex.Single;
import io.reactivex.SingleSource;

import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import kotlin.Pair;
import kotlin.Unit;

import org.joda.time.DateTime;
import org.joda.time.Duration;
import org.joda.time.Minutes;
import org.joda.time.base.AbstractInstant;

import ru.mibetec.base.formatter.datetime.DateTimeFormat;
import ru.mibetec.base.formatter.datetime.IntervalFormat;
import ru.mibetec.base.logging.Log;
import ru.mibetec.base.model.country.Country;
import ru.mibetec.base.model.network.error.ApiErrorCode;
import ru.mibetec.base.model.network.error.ApiException;
import ru.mibetec.base.model.templates.local.ApiTemplate;
import ru.mibetec.base.resource.strings.StringResolver;
import ru.mibetec.base.ui.alerts.AlertButton;
import ru.mibetec.base.ui.alerts.AlertDialogBuilder;
import ru.mibetec.base.ui.alerts.AlertDialogUtilsKt;
import ru.mibetec.base.ui.alerts.AlertIcon;
import ru.mibetec.base.ui.alerts.AlertStyle;
import ru.mibetec.base.ui.alerts.DAlertDialog;
import ru.mibetec.base.ui.alerts.DProgressDialog;
import ru.mibetec.base.ui.alerts.PhotoSource;
import ru.mibetec.base.ui.snackbar.SnackbarPlus;
import ru.mibetec.base.ui.views.LinkableTextView;
import ru.mibetec.base.utils.DelayedProgressCompletableDialogTransformer;
import ru.mibetec.base.utils.DelayedProgressSingleDialogTransformer;
import ru.mibetec.base.utils.NetworkStateProvider;
import ru.mibetec.model.analytics.Analytics;
import ru.mibetec.model.analytics.events.OrderAcceptedEvent;
import ru.mibetec.model.analytics.events.OrderDeclineButtonTappedEvent;
import ru.mibetec.model.analytics.events.OrderDetailsAcceptButtonTappedEvent;
import ru.mibetec.model.analytics.events.OrderDetailsConfirmButtonTappedEvent;
import ru.mibetec.model.analytics.events.OrderEvents;
import ru.mibetec.model.analytics.events.OrderFirstAcceptEvent;
import ru.mibetec.model.analytics.events.OrderPointArrivalInvalidServerStateEvent;
import ru.mibetec.model.analytics.events.OrderPointArrivalServerRespFailedEvent;
import ru.mibetec.model.analytics.events.OrderPointArrivalSucceedEvent;
import ru.mibetec.model.analytics.events.TopUpEvents;
import ru.mibetec.model.appconfig.AppConfigProvider;
import ru.mibetec.model.appconfig.client.local.ChatType;
import ru.mibetec.model.checkin.CheckInProvider;
import ru.mibetec.model.checkin.local.CheckInResult;
import ru.mibetec.model.checkin.local.OfflineRequestException;
import ru.mibetec.model.courier.CourierProvider;
import ru.mibetec.model.courier.local.models.Courier;
import ru.mibetec.model.location.LocationTrackingProvider;
import ru.mibetec.model.nps_survey.NpsSurveyProvider;
import ru.mibetec.model.order.OrderProvider;
import ru.mibetec.model.order.local.AbandonReasonResource;
import ru.mibetec.model.order.local.ArrivalStatus;
import ru.mibetec.model.order.local.DenyReasonCode;
import ru.mibetec.model.order.local.Order;
import ru.mibetec.model.order.local.OrdersUpdateContext;
import ru.mibetec.model.order.local.Point;
import ru.mibetec.model.order_list.OrderListItemsMode;
import ru.mibetec.model.order_list.OrderListItemsProvider;
import ru.mibetec.model.vehicle.VehicleProvider;
import ru.mibetec.ui.camera.CameraActivity;
import ru.mibetec.ui.camera.PhotoType;
import ru.mibetec.ui.checkin_issues.CheckInIssuesActivity;
import ru.mibetec.ui.nps_survey.flow.NpsSurveyFlowFragment;

import abandon.AbandonReasonCallback;
import apierror.ApiError;
import chat.ChatProvider;
import rx.AppSchedulers;
import templates.ApiTemplateFormatter;
import time.Clock;

/**
 * Keeps no mutable state of its own. The activity, order and point are passed into each call and
 * captured by the lambdas of the Rx chains and dialog buttons, and the listeners come from the
 * base class through getListeners().
 */
public class OrderActionHandler extends OrderActionBase {
    /**
     * Used for arrival (arriveAtPoint), for refetching an order after it is taken (via fetchOrder)
     * and for reloading the order after point execution starts.
     */
    private final OrderProvider orderProvider;
    /**
     * Holds the Completable calls that change server state: taking an order and starting point
     * execution. Each one is chained with a fetch from orderProvider.
     */
    private final OrderProviderExt orderProviderExt;
    /**
     * Invalidated after an accept, after the courier goes to active orders once an order is
     * abandoned, and when arrival fails because the point is already arrived or finished. Accept
     * also requests a MIXED update.
     */
    private final OrderListItemsProvider orderListProvider;
    /**
     * Read for the chat types in the abandon flow and for the check-in message option passed to
     * CheckInDialogFragment.
     */
    private final AppConfigProvider appConfigProvider;
    /**
     * Handles every check-in submission (plain, photo, signature, COD photo, back-payment photo)
     * and both code-sending calls.
     */
    private final CheckInProvider checkInProvider;
    private final CourierProvider courierProvider;
    private final NpsSurveyProvider npsSurveyProvider;
    /**
     * getLastLocation may return null. acceptOrder and startPointExecution then send null
     * coordinates, the photo uploads pass the null on, and arriveAtPoint shows the far-away error.
     */
    private final LocationTrackingProvider locationTracker;
    /**
     * Read only in acceptOrder, to build the network flag of the take request.
     */
    private final NetworkStateProvider networkStateProvider;
    /**
     * Resolves the plural and parameterised strings for the arrival and finish status dialogs.
     */
    private final StringResolver resourceStrings;
    private final VehicleProvider vehicleProvider;
    /**
     * Supplies "now" for the arrival-status durations and is handed to AbandonReasonResource.
     */
    private final Clock clock;
    /**
     * Used only through formatTemplate, to turn server message templates into display text.
     */
    private final ApiTemplateFormatter apiTemplateFormatter;
    /**
     * Sends the abandon request and backs the abandon-reason resource.
     */
    private final OrderApi orderApi;
    private final Country country;
    /**
     * Opens the support chat when an abandon request is answered without abandoning the order.
     */
    private final ChatProvider chatProvider;

    /**
     * Stores the sixteen collaborators. The parameter order differs from the field order, so match
     * by name when adding or moving one.
     */
    public OrderActionHandler(
        OrderApi orderApi,
        AppConfigProvider appConfigProvider,
        OrderProvider orderProvider,
        OrderListItemsProvider orderListProvider,
        CheckInProvider checkInProvider,
        CourierProvider courierProvider,
        NpsSurveyProvider npsSurveyProvider,
        Country country,
        ChatProvider chatProvider,
        NetworkStateProvider networkStateProvider,
        OrderProviderExt orderProviderExt,
        LocationTrackingProvider locationTracker,
        Clock clock,
        StringResolver resourceStrings,
        ApiTemplateFormatter apiTemplateFormatter,
        VehicleProvider vehicleProvider
    ) {
        this.appConfigProvider = appConfigProvider;
        this.courierProvider = courierProvider;
        this.orderProvider = orderProvider;
        this.orderListProvider = orderListProvider;
        this.checkInProvider = checkInProvider;
        this.npsSurveyProvider = npsSurveyProvider;
        this.country = country;
        this.chatProvider = chatProvider;
        this.orderApi = orderApi;
        this.networkStateProvider = networkStateProvider;
        this.clock = clock;
        this.resourceStrings = resourceStrings;
        this.orderProviderExt = orderProviderExt;
        this.locationTracker = locationTracker;
        this.apiTemplateFormatter = apiTemplateFormatter;
        this.vehicleProvider = vehicleProvider;
    }

    /**
     * Button handler for the COD-debt denial. The dialog and which arguments are ignored; only the
     * activity is needed to start top-up with ORDER_DETAILS as the source.
     */
    private static void openTopUp(AppCompatActivity activity, DialogInterface dialog, int which) {
        TopUpBalanceActivity.start(activity, TopUpEvents.Source.ORDER_DETAILS);
    }

    /**
     * Shared by arrival, the check-in error handlers and arriveAtPoint when there is no location.
     * The dialog cannot be cancelled, so the courier must choose Open settings (the app details
     * page through openAppSettings) or OK.
     */
    private void showFarAwayError(Context activity) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(ResourceIds.far_from_point_title);
        builder.setMessage(ResourceIds.far_from_point_message);
        builder.setCancelable(false);
        builder.setNegativeButton(ResourceIds.open_settings, (dialog, which) -> onOpenSettingsClicked(activity, dialog, which));
        builder.setPositiveButton(ResourceIds.ok, (dialog, which) -> doNothing(dialog, which));
        builder.build().show(activity);
    }

    /**
     * Positive button of the accept confirmation. It fixes isFromOrdersMap to false, so the OK of
     * the later success alert does not call MainActivity.showMain on this path.
     */
    private void acceptOrderConfirmed(AppCompatActivity activity, Order order, OrderEvents.Source source,
            OrderAcceptCallback acceptCallback, DialogInterface dialog, int which) {
        acceptOrder(activity, order, false, source, acceptCallback);
    }

    /**
     * Negative button of the accept confirmation. It only records the decline event; nothing is
     * sent to the server.
     */
    private static void onAcceptDeclined(OrderEvents.Source source, Order order, DialogInterface dialog, int which) {
        Analytics.track(new OrderDeclineButtonTappedEvent(source, order.getId()));
    }

    /**
     * Opens the code entry screen for a result. The requestCode decides which branch of
     * onActivityResult handles its return: 124 shows a confirmation, and 125 goes on to
     * arriveAtPoint.
     */
    private void startCodeCheckIn(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes,
            boolean isForPreCheckIn, int requestCode) {
        activity.startActivityForResult(
                CodeCheckInActivity.Companion.createIntent(activity, parameters, paidWaitMinutes, isForPreCheckIn), requestCode);
    }

    /**
     * Runs inside flatMap of uploadBackPaymentPhoto, so the success handler waits until the NPS
     * step has emitted, whether the survey was shown or skipped.
     */
    private SingleSource<CheckInResult> prepareBackPaymentPhotoResult(AppCompatActivity activity, CheckInResult result) {
        return showNpsSurveyIfCompleted(activity, result);
    }

    /**
     * With no server message, a fixed confirmation is shown. A server message replaces it and goes
     * through showCheckInMessage, which shows nothing while the activity state is saved.
     */
    private void onBackPaymentPhotoSent(AppCompatActivity activity, CheckInResult result) {
        if (result.getMessage() == null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setMessage(ResourceIds.back_payment_photo_sent);
            builder.setCancelable(false);
            builder.setPositiveButton(ResourceIds.ok, null);
            builder.build().show(activity);
        }
        else {
            showCheckInMessage(activity, result.getMessage());
        }
    }

    /**
     * Only an ApiException carries a code; any other throwable, or an ApiException without a code,
     * becomes UNKNOWN_ERROR. For example, a non-API failure shows back_payment_photo_failed, while
     * COURIER_PAYMENT_PHOTO_IS_INVALID shows payment_photo_invalid.
     */
    private static void showBackPaymentPhotoError(AppCompatActivity activity, Throwable ex) {
        ApiErrorCode code = ex instanceof ApiException ? ((ApiException) ex).getError().getCode() : null;
        ApiErrorCode errorCode = code == null ? ApiErrorCode.UNKNOWN_ERROR : code;
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(ResourceIds.error_title);
        if (errorCode.equals(ApiErrorCode.COURIER_PAYMENT_PHOTO_IS_INVALID)) {
            builder.setMessage(ResourceIds.payment_photo_invalid);
        }
        else {
            builder.setMessage(ResourceIds.back_payment_photo_failed);
        }
        builder.setCancelable(false);
        builder.setPositiveButton(ResourceIds.ok, null);
        builder.build().show(activity);
    }

    /**
     * Keeps the photo check-in result inside the Rx chain until the NPS survey decision is made
     * for completed orders.
     */
    private SingleSource<CheckInResult> preparePhotoCheckInResult(AppCompatActivity activity, CheckInResult result) {
        return showNpsSurveyIfCompleted(activity, result);
    }

    /**
     * Listeners are told first, with a flag that is true when the server returned a message, and
     * then the message dialog follows. getPoint can return null, and listeners receive whatever it
     * returns.
     */
    private void onPhotoCheckInSent(Order order, String pointId, AppCompatActivity activity, CheckInResult result) {
        for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
            listener.onPhotoCheckInSent(order.getPoint(pointId), result.getMessage() != null);
        }

        if (result.getMessage() != null) {
            showCheckInMessage(activity, result.getMessage());
        }
    }

    /**
     * Only an OfflineRequestException supplies a resend flag and a code; any other throwable, an
     * ApiException included, ends in the generic check_in_failed dialog. A resendable failure wins
     * even when its code is FAR_AWAY_FROM_POINT, and only a non-resendable one reaches the
     * far-away dialog.
     */
    private void handleCheckInError(AppCompatActivity activity, Throwable error) {
        ApiErrorCode code = ApiErrorCode.UNKNOWN_ERROR;
        boolean willResendLater;

        if (error instanceof OfflineRequestException) {
            OfflineRequestException exception = (OfflineRequestException) error;
            willResendLater = exception.getCanBeResent();
            code = exception.getApiErrorCode();
        }
        else {
            willResendLater = false;
        }

        // The alert is built and shown before onCheckInQueued is sent to each listener, so screens
        // can mark the check-in as pending while the notice is up.
        if (willResendLater) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(ResourceIds.error_title);
            builder.setMessage(ResourceIds.check_in_will_be_resent);
            builder.setCancelable(false);
            builder.setPositiveButton(ResourceIds.ok, null);
            builder.build().show(activity);
            for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
                listener.onCheckInQueued();
            }
        }
        else if (code == ApiErrorCode.FAR_AWAY_FROM_POINT) {
            showFarAwayError(activity);
        }
        else {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(ResourceIds.error_title);
            builder.setMessage(ResourceIds.check_in_failed);
            builder.setCancelable(false);
            builder.setPositiveButton(ResourceIds.ok, null);
            builder.build().show(activity);
        }
    }

    /**
     * Lets the NPS step finish before onCodPhotoSent runs, in the same way as the other check-in
     * submissions.
     */
    private SingleSource<CheckInResult> prepareCodPhotoResult(AppCompatActivity activity, CheckInResult result) {
        return showNpsSurveyIfCompleted(activity, result);
    }

    /**
     * Same pattern as onBackPaymentPhotoSent, with the cod_photo_sent text when the server sends
     * no message of its own.
     */
    private void onCodPhotoSent(AppCompatActivity activity, CheckInResult result) {
        if (result.getMessage() == null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setMessage(ResourceIds.cod_photo_sent);
            builder.setCancelable(false);
            builder.setPositiveButton(ResourceIds.ok, null);
            builder.build().show(activity);
        }
        else {
            showCheckInMessage(activity, result.getMessage());
        }
    }

    /**
     * Uses the same code mapping as showBackPaymentPhotoError: only
     * COURIER_PAYMENT_PHOTO_IS_INVALID gets its own text, and every other failure, including
     * non-API throwables, shows cod_photo_failed.
     */
    private static void showCodPhotoUploadError(AppCompatActivity activity, Throwable ex) {
        ApiErrorCode code = ex instanceof ApiException ? ((ApiException) ex).getError().getCode() : null;
        ApiErrorCode errorCode = code == null ? ApiErrorCode.UNKNOWN_ERROR : code;
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(ResourceIds.error_title);
        if (errorCode.equals(ApiErrorCode.COURIER_PAYMENT_PHOTO_IS_INVALID)) {
            builder.setMessage(ResourceIds.payment_photo_invalid);
        }
        else {
            builder.setMessage(ResourceIds.cod_photo_failed);
        }
        builder.setCancelable(false);
        builder.setPositiveButton(ResourceIds.ok, null);
        builder.build().show(activity);
    }

    /**
     * Success path of arriveAtPoint. The pair holds the updated order first and the ArrivalStatus
     * second. The success event is always tracked, and an extra invalid-state event is tracked
     * when the returned order still has the point but it carries no arrival time.
     */
    private void notifyPointArrived(AddressAction actionAddress, boolean isCheckinUpdate, Pair<Order, ArrivalStatus> pair) {
        Analytics.track(new OrderPointArrivalSucceedEvent(
                actionAddress.getOrderId(),
                actionAddress.getAddressId(),
                actionAddress.getSequence()));

        Order newOrder = pair.component1();
        ArrivalStatus arrivalStatus = pair.component2();
        // If the point is missing from the returned order, the extra event is skipped and
        // listeners receive a null point.
        if (newOrder.getPoint(actionAddress.getAddressId()) != null
                && newOrder.getPoint(actionAddress.getAddressId()).getArrivalDateTime() == null) {
            Analytics.track(new OrderPointArrivalInvalidServerStateEvent(
                    actionAddress.getOrderId(),
                    actionAddress.getAddressId(),
                    actionAddress.getSequence()));
        }

        // isCheckinUpdate is true when arrival follows a pre-check-in code (request 125). Those
        // listeners get onPointArrivedAfterCheckIn with the AddressAction; otherwise they get
        // onPointArrived with the server's ArrivalStatus.
        for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
            if (isCheckinUpdate) {
                listener.onPointArrivedAfterCheckIn(newOrder, newOrder.getPoint(actionAddress.getAddressId()), actionAddress);
            }
            else {
                listener.onPointArrived(newOrder, newOrder.getPoint(actionAddress.getAddressId()), arrivalStatus);
            }
        }
    }

    /**
     * The location here is the one sent with the request; it is never null because arriveAtPoint
     * returns early for a null location.
     */
    private void handleArrivalError(Context activity, Location location, AddressAction actionAddress, Throwable error) {
        ApiErrorCode code = error instanceof ApiException
                ? ((ApiException) error).getError().getCode()
                : ApiErrorCode.UNKNOWN_ERROR;
        // An ApiException whose error has no code would leave code null. This line turns it into
        // UNKNOWN_ERROR for the comparisons below and for the analytics event.
        if (code == null) code = ApiErrorCode.UNKNOWN_ERROR;
        // FAR_AWAY_FROM_POINT gets the far-away dialog. Any code other than
        // COURIER_ALREADY_SET_POINT_ARRIVAL and POINT_MUST_NOT_BE_FINISHED gets the generic
        // arrival failure. Those two codes instead invalidate the order list, so it reloads the
        // server state, and show the already-arrived message.
        if (code == ApiErrorCode.FAR_AWAY_FROM_POINT) {
            showFarAwayError(activity);
        }
        else if (code != ApiErrorCode.COURIER_ALREADY_SET_POINT_ARRIVAL
                && code != ApiErrorCode.POINT_MUST_NOT_BE_FINISHED) {
            DAlertDialog.showMessage(
                    activity,
                    activity.getString(ResourceIds.error_title),
                    activity.getString(ResourceIds.arrival_failed));
        }
        else {
            orderListProvider.invalidate();
            DAlertDialog.showMessage(
                    activity,
                    activity.getString(ResourceIds.already_arrived_title),
                    activity.getString(ResourceIds.already_arrived_message));
        }

        // Diagnostics for the failure event. The age is in whole seconds by integer division: a
        // wall clock of 1,000,000 ms and a fix time of 995,500 ms give 4500 / 1000 = 4.
        float distanceToPoint = location.distanceTo(actionAddress.getAddressLocation());
        long locationAgeSeconds = (System.currentTimeMillis() - location.getTime()) / 1000L;
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        float accuracy = location.getAccuracy();

        Analytics.track(new OrderPointArrivalServerRespFailedEvent(
                actionAddress.getOrderId()
                , actionAddress.getAddressId()
                , actionAddress.getSequence()
                , code
                , distanceToPoint
                , locationAgeSeconds
                , latitude
                , longitude
                , accuracy
        ));
    }

    /**
     * OK handler of the departure dialog, so listeners hear of the departure only after the
     * courier has dismissed it.
     */
    private void notifyDepartureConfirmed(String orderId, String pointId, DialogInterface dialog, int which) {
        for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
            listener.onDepartureConfirmed(orderId, pointId);
        }
    }

    /**
     * Success path of startPointExecution, called with the order reloaded after the execution
     * request.
     */
    private void showDepartureDialog(final String pointId, final Context activity, final String orderId, Order newOrder) {
        Point point;
        // A failure while reading the point is logged and treated as no point, so the dialog still
        // appears, just without the code hint.
        try
        {
            point = newOrder.getPoint(pointId);
        }
        catch (Exception e)
        {
            Log.error("Cannot load order after departure", e);
            point = null;
        }

        StringBuilder message = new StringBuilder();

        message.append(activity.getResources().getString(ResourceIds.departure_confirmed));
        // The hint is appended on its own line only when the point lists CODE among its check-in
        // methods.
        if (point != null && point.getCheckInMethods().contains(Point.CheckInMethod.CODE))
        {
            message.append("\n");
            message.append(activity.getResources().getString(ResourceIds.departure_code_hint));
        }
        AlertDialogBuilder builder = new AlertDialogBuilder();
        builder.setMessage(message.toString());
        builder.setCancelable(false);
        builder.setPositiveButton(ResourceIds.ok,
                (dialog, which) -> notifyDepartureConfirmed(orderId, pointId, dialog, which));
        builder.build().show(activity);
    }

    /**
     * Retry runs the whole start again: a fresh last location is read and a new
     * PointExecutionRequest is built.
     */
    private void retryPointExecution(Context activity, String pointId, String orderId, DialogInterface dialog, int which) {
        startPointExecution(activity, pointId, orderId);
    }

    /**
     * For INVALID_ROUTE_SEQUENCE only an OK button is offered. Every other failure, non-API
     * throwables included, offers Retry, which calls startPointExecution again, and Cancel. The
     * dialog cannot be cancelled.
     */
    private void handlePointExecutionError(final Context activity, final String pointId, final String orderId, Throwable error) {
        AlertDialogBuilder builder = new AlertDialogBuilder();
        if (error instanceof ApiException
                && ((ApiException) error).getError().getCode() == ApiErrorCode.INVALID_ROUTE_SEQUENCE) {
            builder.setMessage(ResourceIds.invalid_route_sequence);
            builder.setPositiveButton(ResourceIds.ok, null);
        }
        else {
            builder.setMessage(ResourceIds.point_execution_failed);
            builder.setPositiveButton(ResourceIds.retry,
                    (dialog, which) -> retryPointExecution(activity, pointId, orderId, dialog, which));
            builder.setNegativeButton(ResourceIds.cancel, null);
        }
        builder.setCancelable(false).build().show(activity);
    }

    /**
     * The signature result also passes through the NPS step before onSignatureCheckInSent.
     */
    private SingleSource<CheckInResult> prepareSignatureCheckInResult(AppCompatActivity activity, CheckInResult result) {
        return showNpsSurveyIfCompleted(activity, result);
    }

    /**
     * Signature check-in counterpart of onPhotoCheckInSent: listeners first, then any server
     * message.
     */
    private void onSignatureCheckInSent(Order order, String pointId, AppCompatActivity activity, CheckInResult result) {
        // Listeners get onSignatureCheckInSent rather than onPhotoCheckInSent, so a screen can
        // tell the two submission kinds apart.
        for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
            listener.onSignatureCheckInSent(order.getPoint(pointId), result.getMessage() != null);
        }

        if (result.getMessage() != null) {
            showCheckInMessage(activity, result.getMessage());
        }
    }

    /**
     * Same mapping as handleCheckInError and handlePointCheckInError. The three are separate
     * copies, so a change to one does not reach the others.
     */
    private void handleSignatureCheckInError(AppCompatActivity activity, Throwable error) {
        ApiErrorCode code = ApiErrorCode.UNKNOWN_ERROR;
        boolean willResendLater;

        if (error instanceof OfflineRequestException) {
            OfflineRequestException exception = (OfflineRequestException) error;
            willResendLater = exception.getCanBeResent();
            code = exception.getApiErrorCode();
        }
        else {
            willResendLater = false;
        }

        if (willResendLater) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(ResourceIds.error_title);
            builder.setMessage(ResourceIds.check_in_will_be_resent);
            builder.setCancelable(false);
            builder.setPositiveButton(ResourceIds.ok, null);
            builder.build().show(activity);
            for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
                listener.onCheckInQueued();
            }
        }
        else if (code == ApiErrorCode.FAR_AWAY_FROM_POINT) {
            showFarAwayError(activity);
        }
        else {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(ResourceIds.error_title);
            builder.setMessage(ResourceIds.check_in_failed);
            builder.setCancelable(false);
            builder.setPositiveButton(ResourceIds.ok, null);
            builder.build().show(activity);
        }
    }

    /**
     * No-op callbacks for the contract-order finish alert. They return Unit.INSTANCE because the
     * Kotlin alert helper takes functions that return Unit.
     */
    private static Unit onContractAlertConfirmed() {
        return Unit.INSTANCE;
    }

    private static Unit onContractAlertDismissed() {
        return Unit.INSTANCE;
    }

    private static Unit onContractAlertCancelled() {
        return Unit.INSTANCE;
    }

    /**
     * No-op callbacks for the regular finish alert, in the same Unit-returning form.
     */
    private static Unit onFinishAlertConfirmed() {
        return Unit.INSTANCE;
    }

    private static Unit onFinishAlertDismissed() {
        return Unit.INSTANCE;
    }

    private static Unit onFinishAlertCancelled() {
        return Unit.INSTANCE;
    }

    /**
     * Negative button of the far-away dialog; only the context is used.
     */
    private void onOpenSettingsClicked(Context context, DialogInterface dialog, int which) {
        openAppSettings(context);
    }

    /**
     * OK handler of the far-away dialog; it adds no action beyond the button press.
     */
    private static void doNothing(DialogInterface dialog, int which) {

    }

    private void onCheckInCodeSent(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes) {
        // Starts the code entry screen with isForPreCheckIn false and request code 124 after the
        // code was sent.
        startCodeCheckIn(activity, parameters, paidWaitMinutes, false, 124);
    }

    /**
     * Primary button of the TOO_MANY_SEND_CHECKIN_CODE alert. It opens the code screen with
     * request 124 without asking for a new code, and returns Unit for the Kotlin AlertButton
     * action.
     */
    private Unit retryCodeCheckIn(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes) {
        startCodeCheckIn(activity, parameters, paidWaitMinutes, false, 124);
        return Unit.INSTANCE;
    }

    /**
     * Primary button of the TOO_OFTEN_SEND_CHECKIN_CODE alert. Its body is the same as
     * retryCodeCheckIn, so both warnings lead to the same screen.
     */
    private Unit retryCodeCheckInLater(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes) {
        startCodeCheckIn(activity, parameters, paidWaitMinutes, false, 124);
        return Unit.INSTANCE;
    }

    /**
     * A non-ApiException error gives a null code. That matches neither warning branch, so it shows
     * check_in_code_error from the last branch.
     */
    private void showCheckInCodeError(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes, Throwable error) {
        ApiErrorCode code;
        if (error instanceof ApiException) {
            code = ((ApiException) error).getError().getCode();
        }
        else {
            code = null;
        }

        // Both warning alerts offer a button that reopens the code screen with isForPreCheckIn
        // false and request code 124; the "later" buttons carry no action here.
        if (code == ApiErrorCode.TOO_MANY_SEND_CHECKIN_CODE) {
            AlertDialogUtilsKt.showSimpleAlert(
                    activity,
                    AlertStyle.POPUP_DIALOG,
                    AlertIcon.Warning.INSTANCE,
                    null,
                    activity.getString(ResourceIds.check_in_code_too_many_title),
                    new AlertButton(
                            activity.getString(ResourceIds.check_in_code_too_many_retry),
                            AlertButton.Style.Primary.INSTANCE,
                            () -> retryCodeCheckIn(activity, parameters, paidWaitMinutes)
                    ),
                    new AlertButton(
                            activity.getString(ResourceIds.check_in_code_too_many_later),
                            AlertButton.Style.Secondary.INSTANCE
                    ),
                    false
            );
        }
        else if (code == ApiErrorCode.TOO_OFTEN_SEND_CHECKIN_CODE) {
            AlertDialogUtilsKt.showSimpleAlert(
                    activity,
                    AlertStyle.POPUP_DIALOG,
                    AlertIcon.Warning.INSTANCE,
                    null,
                    activity.getString(ResourceIds.check_in_code_too_often_title),
                    new AlertButton(
                            activity.getString(ResourceIds.check_in_code_too_often_retry),
                            AlertButton.Style.Primary.INSTANCE,
                            () -> retryCodeCheckInLater(activity, parameters, paidWaitMinutes)
                    ),
                    new AlertButton(
                            activity.getString(ResourceIds.check_in_code_too_often_later),
                            AlertButton.Style.Secondary.INSTANCE
                    ),
                    false
            );
        }
        else {
            // NETWORK_ERROR gets its own text. Every other code, and a null code, gets
            // check_in_code_error, shown with an error icon and a single OK button.
            int messageId = code == ApiErrorCode.NETWORK_ERROR
                    ? ResourceIds.check_in_code_network_error
                    : ResourceIds.check_in_code_error;
            AlertDialogUtilsKt.showSimpleAlert(
                    activity,
                    AlertStyle.POPUP_DIALOG,
                    AlertIcon.Error.INSTANCE,
                    null,
                    activity.getString(messageId),
                    new AlertButton(
                            activity.getString(ResourceIds.ok),
                            AlertButton.Style.Primary.INSTANCE
                    ),
                    null,
                    false
            );
        }
    }

    private void onArrivalCodeSent(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes) {
        // Starts the code entry screen with isForPreCheckIn true and request code 125, so the
        // result leads to the arrival step.
        startCodeCheckIn(activity, parameters, paidWaitMinutes, true, 125);
    }

    /**
     * Primary button of the TOO_MANY alert in the arrival flow. It reopens the code screen for
     * request 125 without asking for a new code.
     */
    private Unit retryArrivalCodeCheckIn(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes) {
        startCodeCheckIn(activity, parameters, paidWaitMinutes, true, 125);
        return Unit.INSTANCE;
    }

    /**
     * Primary button of the TOO_OFTEN alert in the arrival flow, with the same effect as
     * retryArrivalCodeCheckIn.
     */
    private Unit retryArrivalCodeCheckInLater(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes) {
        startCodeCheckIn(activity, parameters, paidWaitMinutes, true, 125);
        return Unit.INSTANCE;
    }

    /**
     * A null title or text becomes an empty string, so the dialog fragment always receives a
     * CharSequence. Otherwise dates use DATE_SHORT and intervals use SHORT.
     */
    private CharSequence formatTemplate(ApiTemplate template) {
        if (template != null) {
            return apiTemplateFormatter.format(template, DateTimeFormat.DATE_SHORT, IntervalFormat.SHORT);
        }
        return "";
    }

    /**
     * A non-API throwable again gives a null code and the generic check_in_code_error alert.
     */
    private void showArrivalCodeError(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes, Throwable error) {
        ApiErrorCode code;
        if (error instanceof ApiException) {
            code = ((ApiException) error).getError().getCode();
        }
        else {
            code = null;
        }

        // Same branching as the plain code check-in, but the retry buttons reopen the code screen
        // with isForPreCheckIn true and request code 125.
        if (code == ApiErrorCode.TOO_MANY_SEND_CHECKIN_CODE) {
            AlertDialogUtilsKt.showSimpleAlert(
                    activity,
                    AlertStyle.POPUP_DIALOG,
                    AlertIcon.Warning.INSTANCE,
                    null,
                    activity.getString(ResourceIds.check_in_code_too_many_title),
                    new AlertButton(
                            activity.getString(ResourceIds.check_in_code_too_many_retry),
                            AlertButton.Style.Primary.INSTANCE,
                            () -> retryArrivalCodeCheckIn(activity, parameters, paidWaitMinutes)
                    ),
                    new AlertButton(
                            activity.getString(ResourceIds.check_in_code_too_many_later),
                            AlertButton.Style.Secondary.INSTANCE
                    ),
                    false
            );
        }
        else if (code == ApiErrorCode.TOO_OFTEN_SEND_CHECKIN_CODE) {
            AlertDialogUtilsKt.showSimpleAlert(
                    activity,
                    AlertStyle.POPUP_DIALOG,
                    AlertIcon.Warning.INSTANCE,
                    null,
                    activity.getString(ResourceIds.check_in_code_too_often_title),
                    new AlertButton(
                            activity.getString(ResourceIds.check_in_code_too_often_retry),
                            AlertButton.Style.Primary.INSTANCE,
                            () -> retryArrivalCodeCheckInLater(activity, parameters, paidWaitMinutes)
                    ),
                    new AlertButton(
                            activity.getString(ResourceIds.check_in_code_too_often_later),
                            AlertButton.Style.Secondary.INSTANCE
                    ),
                    false
            );
        }
        else {
            int messageId = code == ApiErrorCode.NETWORK_ERROR
                    ? ResourceIds.check_in_code_network_error
                    : ResourceIds.check_in_code_error;
            AlertDialogUtilsKt.showSimpleAlert(
                    activity,
                    AlertStyle.POPUP_DIALOG,
                    AlertIcon.Error.INSTANCE,
                    null,
                    activity.getString(messageId),
                    new AlertButton(activity.getString(ResourceIds.ok),
                            AlertButton.Style.Primary.INSTANCE),
                    null,
                    false
            );
        }
    }

    /**
     * toStandardMinutes truncates, so 7 min 59 s gives 7. A target already in the past gives a
     * negative count. The count and the three plural ids go to the resolver, which picks the form.
     */
    private String formatMinutes(Duration duration) {
        int minutes = duration.toStandardMinutes().getMinutes();

        return resourceStrings.getPlural(
            minutes,
            ResourceIds.minutes_one,
            ResourceIds.minutes_few,
            ResourceIds.minutes_many
        );
    }

    /**
     * Picker callback. CAMERA opens CameraActivity with no hint and no returnable data, GALLERY
     * opens the gallery, and any other source does nothing. The request code decides how
     * onActivityResult later treats the image.
     */
    private static Unit launchPhotoSource(AppCompatActivity activity, int requestCameraPhoto, PhotoType type,
            int requestGalleryPhoto, PhotoSource source) {
        switch (source) {
            case CAMERA:
                CameraActivity.Companion.start(activity, requestCameraPhoto, null, type, null);
                break;
            case GALLERY:
                ImageUtils.openGallery(activity, requestGalleryPhoto);
                break;
            default:
                break;
        }

        return Unit.INSTANCE;
    }

    /**
     * Success OK of the abandon dialog. The list is invalidated before navigation so that Active
     * orders no longer shows the abandoned order.
     */
    private void openActiveOrders(Context activity, DialogInterface dialog, int which) {
        orderListProvider.invalidate();
        MainActivity.navigate(activity, MainPath.Orders.Active.INSTANCE);
    }

    // Shows the NPS survey for a completed order before passing the check-in result on.
    private Single<CheckInResult> showNpsSurveyIfCompleted(AppCompatActivity activity, CheckInResult result) {
        if (result.getOrder() != null && result.getOrder().getType() == Order.Type.COMPLETED) {
            // doOnSuccess comes before onErrorReturnItem, so the survey is shown only when the
            // provider answers true within 5 seconds; a timeout or error becomes false without
            // showing it. observeOn puts the fragment on the main thread, and the final map emits
            // the original result.
            return npsSurveyProvider.shouldShowSurvey().timeout(5L, TimeUnit.SECONDS)
                    .observeOn(AppSchedulers.mainThread())
                    .doOnSuccess(isSurveyEnabled -> showNpsSurvey(result, activity, isSurveyEnabled))
                    .onErrorReturnItem(Boolean.FALSE)
                    .map(isSurveyEnabled -> passThroughCheckInState(result, isSurveyEnabled));
        }

        // Results without an order, or whose order is not COMPLETED, pass on at once with no
        // survey lookup.
        return Single.just(result);
    }

    /**
     * Handles a successful abandon request; the response says whether the order was actually
     * abandoned.
     */
    private void onOrderAbandonResponse(Context activity, String orderId, AbandonResponse response) {
        ChatType chatType = appConfigProvider.getConfig().getChatType();
        // Chat counts as available when either the chat type or the support chat type is INTERCOM.
        boolean chatSupported = chatType == ChatType.INTERCOM
                || appConfigProvider.getConfig().getSupportChatType() == ChatType.INTERCOM;

        // The success dialog appears when the server abandoned the order, and also when it did not
        // but no Intercom chat is configured. Otherwise the courier goes to chat with a prepared
        // text that includes the order id.
        if (response.isAbandoned() || !chatSupported) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(ResourceIds.abandon_order_title);
            builder.setMessage(ResourceIds.abandon_order_success);
            builder.setPositiveButton(ResourceIds.ok, (dialog, which) ->
                    openActiveOrders(activity, dialog, which)
            );
            builder.setCancelable(false);
            builder.build().show(activity);
        }
        else {
            String message = activity.getString(ResourceIds.abandon_order_chat_message, orderId);
            chatProvider.openChat(activity, message);
        }
    }

    /**
     * Every failure gets the same text; the throwable is not inspected.
     */
    private static void showAbandonError(Context activity, Throwable error) {
        DAlertDialog.showMessage(
                activity,
                activity.getString(ResourceIds.error_title),
                activity.getString(ResourceIds.abandon_order_failed));
    }

    private void openAppSettings(final Context context) {
        final Intent intent = new Intent();
        // The "package" URI with this app's package name makes it open this app's details page.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Positive button of confirmAbandonOrder. The progress dialog is dismissed in doFinally, so it
     * closes on both success and error.
     */
    private void abandonOrder(final Context activity, final String orderId, DialogInterface dialog, int which) {
        Dialog progressDialog = DProgressDialog.showProgress(activity, null, activity.getString(ResourceIds.loading));
        orderApi.requestOrderAbandon(new OrderAbandonRequest(orderId))
            .observeOn(AppSchedulers.mainThread())
            .doFinally(progressDialog::dismiss)
            .subscribe(
                response -> onOrderAbandonResponse(activity, orderId, response),
                error -> showAbandonError(activity, error)
            );
    }

    /**
     * Sends the take request and, on success, refetches the order. Progress is dismissed by
     * onAcceptSuccess or showAcceptError, because this chain has no doFinally.
     */
    private void acceptOrder(AppCompatActivity activity, Order order, boolean isFromOrdersMap,
            OrderEvents.Source source,
            OrderAcceptCallback acceptCallback) {
        Analytics.track(new OrderDetailsConfirmButtonTappedEvent(source, order.getId()));

        // Connectivity is checked once, before the request, and sent with it as a flag; it does
        // not stop the request when the device is offline.
        boolean isNetworkActive = networkStateProvider.isConnected(activity) && networkStateProvider.isInternetReachable();

        Location location = locationTracker.getLastLocation();
        final Double lat;
        final Double lng;

        // Without a last known location, both coordinates are sent as null rather than failing the
        // accept.
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        else {
            lng = null;
            lat = null;
        }

        DProgressDialog dialog = DProgressDialog.showProgress(activity, null, activity.getString(ResourceIds.loading));

        // take is a Completable, and andThen starts fetchOrder only after it completes. Success
        // therefore reaches onAcceptSuccess only when the order is both taken and refetched, and a
        // failure in either step goes to showAcceptError.
        orderProviderExt.take(new TakeOrderRequest(order.getId(), lat, lng, isNetworkActive))
                .andThen(OrderProviderContractExtKt.fetchOrder(orderProvider, order.getId()))
                .observeOn(AppSchedulers.mainThread())
                .subscribe(() -> onAcceptSuccess(source, order, dialog, activity, isFromOrdersMap, acceptCallback),
                           error -> showAcceptError(dialog, activity, error));
    }

    /**
     * Error handler for the plain checkIn call, with the same offline, far-away and generic
     * branches as the photo and signature handlers.
     */
    private void handlePointCheckInError(AppCompatActivity activity, Throwable error) {
        ApiErrorCode code = ApiErrorCode.UNKNOWN_ERROR;
        boolean willResendLater;

        if (error instanceof OfflineRequestException) {
            OfflineRequestException exception = (OfflineRequestException) error;
            willResendLater = exception.getCanBeResent();
            code = exception.getApiErrorCode();
        }
        else {
            willResendLater = false;
        }

        if (willResendLater) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(ResourceIds.error_title);
            builder.setMessage(ResourceIds.check_in_will_be_resent);
            builder.setCancelable(false);
            builder.setPositiveButton(ResourceIds.ok, null);
            builder.build().show(activity);
            for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
                listener.onCheckInQueued();
            }
        }
        else if (code == ApiErrorCode.FAR_AWAY_FROM_POINT) {
            showFarAwayError(activity);
        }
        else {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            builder.setTitle(ResourceIds.error_title);
            builder.setMessage(ResourceIds.check_in_failed);
            builder.setCancelable(false);
            builder.setPositiveButton(ResourceIds.ok, null);
            builder.build().show(activity);
        }
    }

    /**
     * The plain check-in result also waits for the NPS decision before onCheckedIn runs.
     */
    private SingleSource<CheckInResult> prepareSimpleCheckInResult(AppCompatActivity activity, CheckInResult result) {
        return showNpsSurveyIfCompleted(activity, result);
    }

    /**
     * The bitmap is converted to bytes on the calling thread before the upload starts. A null last
     * location is passed to the provider unchanged.
     */
    private void uploadBackPaymentPhoto(AppCompatActivity activity, Order order, Bitmap bitmap) {
        final Dialog progress = DProgressDialog.showProgress(activity, null, activity.getString(ResourceIds.loading));
        checkInProvider.sendBackPaymentPhoto(
                        order.getId(),
                        locationTracker.getLastLocation(),
                        BitmapBytes.toByteArray(bitmap)
                )
                .flatMap(result -> prepareBackPaymentPhotoResult(activity, result))
                .observeOn(AppSchedulers.mainThread())
                .doFinally(progress::dismiss)
                .subscribe(
                        result -> onBackPaymentPhotoSent(activity, result),
                        e -> showBackPaymentPhotoError(activity, e))
                .isDisposed();
    }

    /**
     * The point passed in is the one given to checkIn; it is not read again from the result's
     * order.
     */
    private void onCheckedIn(Point point, AppCompatActivity activity, CheckInResult result) {
        for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
            listener.onCheckInSent(point, result.getMessage() != null);
        }

        if (result.getMessage() != null) {
            showCheckInMessage(activity, result.getMessage());
        }
    }

    /**
     * Called from onActivityResult case 101 with the extras that startPhotoCheckIn packed, plus
     * the recipient fields from the camera result.
     */
    private void submitPhotoCheckIn(final AppCompatActivity activity, final Order order, final String pointId,
                               final Bitmap bitmap, final String recipientPosition, final String recipientFullName, final String recipientNumber,
                               final Location location, Integer paidWaitMinutes) {
        final Dialog progress = DProgressDialog.showProgress(activity, null, activity.getString(ResourceIds.loading));
        String orderId = order.getId();
        Point point = order.getPoint(pointId);
        // Throws NullPointerException when the order has no point with this pointId, before any
        // request is built.
        Objects.requireNonNull(point);

        checkInProvider.sendPhotoCheckIn(
                        orderId,
                        point,
                        location,
                        recipientPosition,
                        recipientFullName,
                        recipientNumber,
                        paidWaitMinutes,
                        BitmapBytes.toByteArray(bitmap)
                )
                .flatMap(result -> preparePhotoCheckInResult(activity, result))
                .observeOn(AppSchedulers.mainThread())
                .doFinally(progress::dismiss)
                .subscribe(
                        result -> onPhotoCheckInSent(order, pointId, activity, result),
                        error -> handleCheckInError(activity, error))
                .isDisposed();
    }

    /**
     * result.getOrder() is not null here, because showNpsSurveyIfCompleted reaches this only for
     * COMPLETED orders. The fragment is tagged "nps" in the activity's fragment manager.
     */
    private static void showNpsSurvey(CheckInResult result, AppCompatActivity activity, Boolean isSurveyEnabled) {
        if (isSurveyEnabled) {
            NpsSurveyFlowFragment.Companion.newInstance(result.getOrder().getId()).show(
                    activity.getSupportFragmentManager(),
                    "nps"
            );
        }
    }

    /**
     * Handles both COD request codes, 121 for camera and 122 for gallery, after the image file has
     * been loaded.
     */
    private void submitCodPhoto(AppCompatActivity activity, Order order, Bitmap bitmap) {
        Dialog progress = DProgressDialog.showProgress(activity, null, activity.getString(ResourceIds.loading));
        checkInProvider.sendCodPhoto(
                        order.getId(),
                        locationTracker.getLastLocation(),
                        BitmapBytes.toByteArray(bitmap)
                )
                .flatMap(result -> prepareCodPhotoResult(activity, result))
                .observeOn(AppSchedulers.mainThread())
                .doFinally(progress::dismiss)
                .subscribe(
                        result -> onCodPhotoSent(activity, result),
                        error -> showCodPhotoUploadError(activity, error))
                .isDisposed();
    }

    /**
     * Ends the NPS step by dropping the survey flag, so callers receive the same CheckInResult
     * they sent in.
     */
    private static CheckInResult passThroughCheckInState(CheckInResult result, Boolean npsState) {
        return result;
    }

    /**
     * OK action of the accept success alert. It returns to the main screen only when the accept
     * started from the orders map.
     */
    private static Unit showMainOnComplete(boolean isFromOrdersMap, AppCompatActivity activity) {
        if (isFromOrdersMap) {
            MainActivity.showMain(activity);
        }

        return Unit.INSTANCE;
    }

    /**
     * The dismiss and cancel callbacks of the accept alert do nothing; they only return Unit for
     * the Kotlin helper.
     */
    private static Unit onAcceptAlertDismissed() {
        return Unit.INSTANCE;
    }

    /**
     * Unlike submitPhotoCheckIn, no recipient id number is sent. Throws NullPointerException
     * before any request when pointId is not in the order.
     */
    private void submitSignatureCheckIn(AppCompatActivity activity, Bitmap bitmap, Order order, String pointId,
                                     String recipientPosition, String recipientFullName, Location location, Integer paidWaitMinutes) {
        final Dialog progress = DProgressDialog.showProgress(activity, null, activity.getString(ResourceIds.loading));
        String orderId = order.getId();
        Point point = order.getPoint(pointId);
        Objects.requireNonNull(point);

        checkInProvider.sendSignatureCheckIn(
                        orderId,
                        point,
                        location,
                        recipientPosition,
                        recipientFullName,
                        paidWaitMinutes,
                        BitmapBytes.toByteArray(bitmap)
                )
                .flatMap(result -> prepareSignatureCheckInResult(activity, result))
                .observeOn(AppSchedulers.mainThread())
                .doFinally(progress::dismiss)
                .subscribe(
                        result -> onSignatureCheckInSent(order, pointId, activity, result),
                        error -> handleSignatureCheckInError(activity, error))
                .isDisposed();
    }

    private static Unit onAcceptAlertCancelled() {
        return Unit.INSTANCE;
    }

    /**
     * Runs on the main thread after both take and fetchOrder have completed.
     */
    private void onAcceptSuccess(OrderEvents.Source source, Order order,
            DProgressDialog dialog,
            AppCompatActivity activity,
            boolean isFromOrdersMap,
            OrderAcceptCallback acceptCallback) {
        Analytics.track(new OrderAcceptedEvent(source, order.getId()));
        dialog.dismiss();

        AlertDialogUtilsKt.showAlertWithCallbacks(
                activity,
                AlertStyle.POPUP_DIALOG,
                AlertIcon.Success.INSTANCE,
                null,
                activity.getString(ResourceIds.order_accepted),
                new AlertButton(
                        activity.getString(ResourceIds.ok),
                        AlertButton.Style.Primary.INSTANCE,
                        () -> showMainOnComplete(isFromOrdersMap, activity)
                ),
                null,
                false,
                () -> onAcceptAlertDismissed(),
                () -> onAcceptAlertCancelled()
        );

        // Drops cached list items, then asks for a MIXED refresh tagged AUTO_BY_UI.
        orderListProvider.invalidate();
        orderListProvider.requestUpdate(OrderListItemsMode.MIXED, OrdersUpdateContext.AUTO_BY_UI);

        // First accepted order of the courier
        Courier courier = courierProvider.getCourier();
        // The check is skipped when no courier is loaded.
        if (courier != null && courier.getStats().getOrdersCount() == 0) {
            Analytics.track(new OrderFirstAcceptEvent(source, order.getId()));
        }

        // The callback receives the order object passed into requestAcceptOrder, not the copy
        // refetched by fetchOrder.
        acceptCallback.onOrderLoaded(order);
    }

    /**
     * Dismisses the accept progress first, then reports the failure as an error snackbar rather
     * than a dialog.
     */
    private static void showAcceptError(DProgressDialog dialog, AppCompatActivity activity, Throwable error) {
        dialog.dismiss();
        int messageId = ResourceIds.take_order_error;
        if (error instanceof ApiException) {
            ApiError apiError = ((ApiException) error).getError();
            // Codes are checked in this order and the first match wins: an error listing both
            // ORDER_NOT_AVAILABLE and NETWORK_ERROR shows take_order_not_available. A non-API
            // throwable keeps take_order_error.
            if (apiError.getCodes().contains(ApiErrorCode.INVALID_PARAMETERS)) {
                messageId = ResourceIds.take_order_invalid_parameters;
            }
            else if (apiError.getCodes().contains(ApiErrorCode.ORDER_NOT_AVAILABLE)) {
                messageId = ResourceIds.take_order_not_available;
            }
            else if (apiError.getCodes().contains(ApiErrorCode.ORDER_CANNOT_ACCEPT_BY_DEDICATED_COURIER)) {
                messageId = ResourceIds.take_order_dedicated_courier;
            }
            else if (apiError.getCodes().contains(ApiErrorCode.ORDER_AUTOCLICKER_FORBIDDEN)) {
                messageId = ResourceIds.take_order_autoclicker;
            }
            else if (apiError.getCodes().contains(ApiErrorCode.ORDER_DENIED_BY_ACCEPT_TESTER)) {
                messageId = ResourceIds.take_order_accept_tester;
            }
            else if (apiError.getCodes().contains(ApiErrorCode.NETWORK_ERROR)) {
                messageId = ResourceIds.take_order_network_error;
            }
        }
        SnackbarPlus.show(activity, SnackbarPlus.Style.ERROR, activity.getString(messageId));
    }

    private void showCheckInMessage(AppCompatActivity activity, CheckInResult.Messages message) {
        // Showing a DialogFragment after the activity has saved its state throws
        // IllegalStateException, so the message is dropped in that case.
        if (activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }

        CheckInDialogFragment.Companion.newInstance(
                formatTemplate(message.getTitle()),
                formatTemplate(message.getText()),
                appConfigProvider.getConfig().getCheckInMessageOption()
        )
                .show(activity.getSupportFragmentManager(), "CheckInMessage");
    }

    /**
     * Step one of code check-in: calls sendCheckInCode for the order and address. On success it
     * opens the code screen for request 124, and the transformer handles the progress dialog.
     */
    public void startCheckInWithCode(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes) {
        Log.debug("start code checkin  addressId:  " + parameters.getAddressId());
        checkInProvider.sendCheckInCode(parameters.getOrderId(), parameters.getAddressId())
                .observeOn(AppSchedulers.mainThread())
                .compose(new DelayedProgressCompletableDialogTransformer(activity))
                .subscribe(
                        () -> onCheckInCodeSent(activity, parameters, paidWaitMinutes),
                        error -> showCheckInCodeError(activity, parameters, paidWaitMinutes, error));
    }

    /**
     * Same flow using sendPreCheckInCode. Its screen uses request 125, whose OK result calls
     * arriveAtPoint with isCheckinUpdate set to true.
     */
    public void startArrivalCheckInWithCode(AppCompatActivity activity, CheckInParameters parameters, Integer paidWaitMinutes) {
        Log.debug("start code checkin  addressId:  " + parameters.getAddressId());
        checkInProvider.sendPreCheckInCode(parameters.getOrderId(), parameters.getAddressId())
                .observeOn(AppSchedulers.mainThread())
                .compose(new DelayedProgressCompletableDialogTransformer(activity))
                .subscribe(
                        () -> onArrivalCodeSent(activity, parameters, paidWaitMinutes),
                        error -> showArrivalCodeError(activity, parameters, paidWaitMinutes, error));
    }

    public void requestBackPaymentPhoto(AppCompatActivity activity) {
        requestPhoto(activity, PhotoType.BACKPAYMENT);
    }

    public void requestCodPhoto(AppCompatActivity activity) {
        requestPhoto(activity, PhotoType.COD);
    }

    /**
     * BACKPAYMENT maps to camera 102 and gallery 103, and any other type to 121 and 122. For
     * example, COD picked from the gallery returns as 122 and is sent by submitCodPhoto.
     */
    public void requestPhoto(AppCompatActivity activity, PhotoType type) {
        int requestCameraPhoto = type == PhotoType.BACKPAYMENT ? 102 : 121;
        int requestGalleryPhoto = type == PhotoType.BACKPAYMENT ? 103 : 122;
        AlertDialogUtilsKt.showPhotoSourcePicker(activity,
                source -> launchPhotoSource(activity, requestCameraPhoto, type, requestGalleryPhoto, source));
    }

    /**
     * Cancel has no handler; only the abandon button leads to abandonOrder.
     */
    public void confirmAbandonOrder(Context activity, String orderId) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setTitle(ResourceIds.abandon_order_title);
        builder.setMessage(ResourceIds.abandon_order_confirm);
        builder.setPositiveButton(activity.getString(ResourceIds.abandon_order_button),
                (dialog, which) -> abandonOrder(activity, orderId, dialog, which));
        builder.setNegativeButton(ResourceIds.cancel, null);
        builder.build().show(activity);
    }

    /**
     * Loads the reasons through an AbandonReasonResource built on orderApi and clock; the choice
     * goes to the caller's callback.
     */
    public void showAbandonReasons(Context activity, String orderId, AbandonReasonCallback callback) {
        AbandonReasonDialog.show(activity, new AbandonReasonResource(orderApi, orderId, clock), callback);
    }

    public void startPhotoCheckIn(AppCompatActivity activity, String orderId, String addressId, String photoHint,
            Location location, Integer paidWaitMinutes) {
        // onActivityResult case 101 reads these keys from the "returnable_data" extra of the
        // camera result, so renaming a key here needs the same change there.
        Intent returnableData = new Intent();
        returnableData.putExtra("order_id", orderId);
        returnableData.putExtra("address_id", addressId);
        returnableData.putExtra("courier_location", location);
        // A boxed Integer selects the putExtra(String, Serializable) overload, which allows null.
        // That is why the result side reads it back with getSerializableExtra.
        returnableData.putExtra("paid_wait_minutes", paidWaitMinutes);
        CameraActivity.Companion.start(activity, 101, photoHint, PhotoType.CHECKIN, returnableData);
    }

    public void startSignatureCheckIn(AppCompatActivity activity, String orderId, String addressId, String checkInText,
            String checkInTitle, Location location, Integer paidWaitMinutes) {
        // Same keys as the photo flow; the signature result (case 123) reads them from
        // "INTENT_PARAM_RETURNABLE_DATA".
        Intent returnableData = new Intent();
        returnableData.putExtra("order_id", orderId);
        returnableData.putExtra("address_id", addressId);
        returnableData.putExtra("courier_location", location);
        returnableData.putExtra("paid_wait_minutes", paidWaitMinutes);
        SignatureCheckInActivity.start(activity, checkInTitle, checkInText, returnableData);
    }

    /**
     * Plain check-in with no image. The progress dialog closes in doFinally, and the result passes
     * through the NPS step first.
     */
    public void checkIn(AppCompatActivity activity, Order order, Point point, Location location, Integer paidWaitMinutes) {
        final Dialog progress = DProgressDialog.showProgress(activity, null, activity.getString(ResourceIds.loading));
        checkInProvider.checkIn(order.getId(), point, location, paidWaitMinutes)
                .flatMap(result -> prepareSimpleCheckInResult(activity, result))
                .observeOn(AppSchedulers.mainThread())
                .doFinally(progress::dismiss)
                .subscribe(
                        result -> onCheckedIn(point, activity, result),
                        error -> handlePointCheckInError(activity, error))
                .isDisposed();
    }

    /**
     * Starts the check-in issues screen; its OK result is handled as request 110.
     */
    public void openCheckInIssues(AppCompatActivity activity, String orderId, String addressId, Location location) {
        CheckInIssuesActivity.start(activity, orderId, addressId, location);
    }

    /**
     * Routes screen results by request code. It returns true when the code was consumed and false
     * only for an OK result whose code matches none of the branches. The order argument is what
     * the image submissions use.
     */
    public boolean onActivityResult(AppCompatActivity activity, Order order, int requestCode, int resultCode, Intent data) {
        // Any non-OK result returns true with no action, whatever the request code.
        if (resultCode != Activity.RESULT_OK) {
            return true;
        }
        // Check-in issues finished; listeners are told so they can refresh.
        if (requestCode == 110) {
            for (OrderActionListener listener : (List<OrderActionListener>) getListeners()) {
                listener.onCheckInIssuesResult();
            }
            return true;
        }
        // Code check-in confirmed by the code screen; only a message with an empty body is shown.
        if (requestCode == 124) {
            DAlertDialog.showMessage(activity, activity.getString(ResourceIds.check_in_code_confirmed), "");
            return true;
        }
        if (requestCode == 125) {
            // Arrival after a pre-check-in code. A missing "checkinParameters" extra skips
            // arrival, and a null last location makes arriveAtPoint show the far-away error.
            CheckInParameters parameters = data.getParcelableExtra("checkinParameters");
            if (parameters != null) {
                arriveAtPoint(activity, parameters.getAddressAction(), locationTracker.getLastLocation(), true);
            }
            return true;
        }
        // Signature result: the picture is read from the shared image file, and the routing data
        // comes from the returnable-data extra.
        if (requestCode == 123) {
            Intent returnableData = data.getParcelableExtra("INTENT_PARAM_RETURNABLE_DATA");
            String addressId = returnableData.getStringExtra("address_id");
            Location location = returnableData.getParcelableExtra("courier_location");
            // Cast back from Serializable to match how startSignatureCheckIn stored it; the value
            // may be null.
            Integer paidWaitMinutes = (Integer) returnableData.getSerializableExtra("paid_wait_minutes");
            String recipientFullName = data.getStringExtra("INTENT_PARAM_RECIPIENT_FULL_NAME");
            String recipientPosition = data.getStringExtra("INTENT_PARAM_RECIPIENT_POSITION");
            try {
                submitSignatureCheckIn(activity, ImageUtils.loadBitmap(SelectImageUtils.getImageFile(activity)), order,
                        addressId, recipientPosition, recipientFullName, location, paidWaitMinutes);
            } catch (IOException e) {
                DAlertDialog.showMessage(activity, activity.getString(ResourceIds.error_title),
                        activity.getString(ResourceIds.photo_load_failed));
                e.printStackTrace();
            }
            return true;
        }
        // Photo results from camera (101, 102, 121) or gallery (103, 122). All of them are read
        // from the one image file that SelectImageUtils manages.
        if (requestCode == 101 || requestCode == 102 || requestCode == 103 || requestCode == 122 || requestCode == 121) {
            Bitmap bitmap;
            try {
                // Gallery picks are copied into the image file first
                if (requestCode == 103 || requestCode == 122) {
                    SelectImageUtils.copyToImageFile(activity, data.getData());
                }
                bitmap = ImageUtils.loadBitmap(SelectImageUtils.getImageFile(activity));
            } catch (IOException e) {
                // A file that cannot be read shows photo_load_failed and sends nothing.
                DAlertDialog.showMessage(activity, activity.getString(ResourceIds.error_title),
                        activity.getString(ResourceIds.photo_load_failed));
                return true;
            }
            // A null bitmap gets a notice that can be cancelled, and nothing is sent.
            if (bitmap == null) {
                AlertDialogBuilder builder = new AlertDialogBuilder(activity);
                builder.setMessage(ResourceIds.photo_empty);
                builder.setCancelable(true);
                builder.build().show(activity);
                return true;
            }
            // COD photos need no extras, so they are sent before the switch.
            if (requestCode == 121 || requestCode == 122) {
                submitCodPhoto(activity, order, bitmap);
                return true;
            }
            switch (requestCode) {
                case 101: {
                    // Extras packed by startPhotoCheckIn, read under "returnable_data", together
                    // with the recipient fields the camera screen adds.
                    Intent returnableData = data.getParcelableExtra("returnable_data");
                    String addressId = returnableData.getStringExtra("address_id");
                    Location location = returnableData.getParcelableExtra("courier_location");
                    Integer paidWaitMinutes = (Integer) returnableData.getSerializableExtra("paid_wait_minutes");
                    String recipientFullName = data.getStringExtra("INTENT_PARAM_RECIPIENT_FULL_NAME");
                    submitPhotoCheckIn(activity, order, addressId, bitmap, data.getStringExtra("INTENT_PARAM_RECIPIENT_POSITION"),
                            recipientFullName, data.getStringExtra("INTENT_PARAM_RECIPIENT_ID_NUMBER"),
                            location, paidWaitMinutes);
                    return true;
                }
                // Back-payment photo from camera or gallery; both go to the same upload.
                case 102:
                case 103:
                    uploadBackPaymentPhoto(activity, order, bitmap);
                    return true;
                default:
                    break;
            }
        }
        // An OK result with an unknown request code is left to the caller.
        return false;
    }

    /**
     * Entry point for Accept. It shows either a denial explanation or a yes/no confirmation; the
     * take request itself starts only from the confirmation's positive button.
     */
    public void requestAcceptOrder(AppCompatActivity activity, Order order, OrderEvents.Source source,
            OrderAcceptCallback acceptCallback) {
        // The courier id is null in the event when no courier is loaded.
        Analytics.track(new OrderDetailsAcceptButtonTappedEvent(source, order.getId(),
                courierProvider.getCourier() != null ? Integer.valueOf(courierProvider.getCourier().getCourierId()) : null));
        // A deny reason blocks acceptance, and no accept button is offered. The COD-debt code adds
        // a top-up button, and the other cases get OK only.
        if (order.getDenyReason() != null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(activity);
            DenyReasonCode denyReasonCode = order.getDenyReasonCode();
            if (denyReasonCode == DenyReasonCode.COD_ORDERS_NOT_ALLOWED_FOR_COURIERS_WITH_COD_DEBT) {
                builder.setTitle(ResourceIds.deny_cod_debt_title);
                builder.setPositiveButton(ResourceIds.top_up_balance, (dialog, which) -> openTopUp(activity, dialog, which));
            }
            else if (denyReasonCode == DenyReasonCode.COD_ORDERS_NOT_ALLOWED_FOR_COURIERS_WITH_COD_ORDER) {
                builder.setTitle(ResourceIds.deny_cod_order_title);
                builder.setPositiveButton(ResourceIds.ok, null);
            }
            else {
                builder.setTitle(ResourceIds.deny_title);
                builder.setPositiveButton(ResourceIds.ok, null);
            }
            // The reason text goes into a LinkableTextView set as the dialog's custom view,
            // coloured with deny_reason_text.
            TextView view = new LinkableTextView(activity);
            view.setText(order.getDenyReason());
            view.setTextColor(activity.getResources().getColor(ColorIds.deny_reason_text));
            new DAlertDialog(activity, builder.build(), view).show();
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        builder.setMessage(ResourceIds.accept_order_message);
        builder.setTitle(ResourceIds.accept_order_title);
        builder.setPositiveButton(ResourceIds.accept_order_yes,
                (dialog, which) -> acceptOrderConfirmed(activity, order, source, acceptCallback, dialog, which));
        builder.setNegativeButton(ResourceIds.accept_order_no,
                (dialog, which) -> onAcceptDeclined(source, order, dialog, which));
        builder.build().show(activity);
    }

    /**
     * Without a location the far-away error is shown and no request is sent. Otherwise the result
     * goes to notifyPointArrived or handleArrivalError, and the transformer handles progress.
     */
    public void arriveAtPoint(Context activity, AddressAction actionAddress, Location location, boolean isCheckinUpdate) {
        if (location == null) {
            showFarAwayError(activity);
            return;
        }
        orderProvider.arriveAtPoint(actionAddress.getOrderId(), actionAddress.getAddressId(), location)
                .observeOn(AppSchedulers.mainThread())
                .compose(new DelayedProgressSingleDialogTransformer<>(activity))
                .subscribe(
                        pair -> notifyPointArrived(actionAddress, isCheckinUpdate, pair),
                        error -> handleArrivalError(activity, location, actionAddress, error));
    }

    /**
     * Sends the point-execution start with the last location, or null coordinates when there is
     * none. It then reloads the order for the departure dialog, or falls to the retry or
     * route-sequence error.
     */
    public void startPointExecution(Context activity, String pointId, String orderId) {
        Location location = locationTracker.getLastLocation();
        Double lat;
        Double lng;
        if (location != null) {
            lat = location.getLatitude();
            lng = location.getLongitude();
        }
        else {
            lat = null;
            lng = null;
        }
        PointExecutionRequest request = new PointExecutionRequest(pointId, lat, lng);
        orderProviderExt.startPointExecution(request)
                .andThen(orderProvider.getOrder(orderId))
                .observeOn(AppSchedulers.mainThread())
                .compose(new DelayedProgressSingleDialogTransformer<>(activity))
                .subscribe(
                        newOrder -> showDepartureDialog(pointId, activity, orderId, newOrder),
                        error -> handlePointExecutionError(activity, pointId, orderId, error));
    }

    /**
     * Builds the dialog from the server's ArrivalStatus. Durations are measured from clock.now()
     * when the dialog is built. order is not read.
     */
    public void showArrivalStatusDialog(AppCompatActivity activity, Order order, Point point, ArrivalStatus arrivalStatus) {
        AlertDialogBuilder builder = new AlertDialogBuilder(activity).setCancelable(false);
        String title = null;
        AlertDialogBuilder dialogBuilder = builder.setPositiveButton(ResourceIds.ok, null);
        String message;

        switch (arrivalStatus) {
            case ON_TIME:
                title = resourceStrings.getString(ResourceIds.arrival_on_time_title);
                // ON_TIME mentions paid waiting only when the point has a paid-waiting start.
                if (point.getStartPaidWaitingDateTime() != null) {
                    // The remaining time is measured from clock.now() to the
                    // paid-waiting start, so it is computed when the dialog is built and is not
                    // updated while it stays open.
                    Duration toPaidWaiting = new Duration(clock.now(), point.getStartPaidWaitingDateTime());
                    message = resourceStrings.getStringWithParams(
                        ResourceIds.arrival_on_time_paid_waiting,
                        new Pair<>("time_until_paid_waiting", formatMinutes(toPaidWaiting))
                    );
                }
                else {
                    message = resourceStrings.getString(ResourceIds.arrival_on_time_message);
                }
                break;
            case LATE:
                title = resourceStrings.getString(ResourceIds.arrival_late_title);
                message = resourceStrings.getString(ResourceIds.arrival_late_message);
                break;
            case EARLY: {
                title = resourceStrings.getString(ResourceIds.arrival_early_title);
                DateTime now = clock.now();
                // EARLY counts down to the courier start time, or to the finish time when there is
                // no start. For example, at 10:00 with a start of 10:20 and paid waiting at 10:35,
                // the message shows 20 and 35 minutes.
                DateTime start = point.getCourierStartDateTime() != null
                    ? point.getCourierStartDateTime() : point.getCourierFinishDateTime();
                Duration toCorrectTime = new Duration(now, start);
                if (point.getStartPaidWaitingDateTime() != null) {
                    Duration toPaidWaiting = new Duration(now, point.getStartPaidWaitingDateTime());
                    message = resourceStrings.getStringWithParams(
                        ResourceIds.arrival_early_paid_waiting,
                        new Pair<>("time_until_correct_arrival", formatMinutes(toCorrectTime)),
                        new Pair<>("time_until_paid_waiting", formatMinutes(toPaidWaiting))
                    );
                }
                else {
                    message = resourceStrings.getStringWithParams(
                        ResourceIds.arrival_early_message,
                        new Pair<>("time_until_correct_arrival", formatMinutes(toCorrectTime))
                    );
                }
                break;
            }
            // Any other status leaves the title and message null and shows a dialog with only OK.
            default:
                message = null;
                break;
        }

        dialogBuilder.setTitle(title).setMessage(message).build().show(activity);
    }

    /**
     * Does nothing for a null point. Contract orders get a fixed success text, and other orders
     * get an on-time or late verdict. Both alerts can be cancelled, and their callbacks do
     * nothing.
     */
    public void showFinishStatusDialog(Context activity, Order order, Point point) {
        if (point == null) {
            return;
        }
        if (order.isContractOrder()) {
            AlertDialogUtilsKt.showAlertWithCallbacks(
                    activity,
                    AlertStyle.POPUP_DIALOG,
                    AlertIcon.Success.INSTANCE,
                    null,
                    resourceStrings.getString(ResourceIds.contract_order_finished),
                    new AlertButton(
                            resourceStrings.getString(ResourceIds.ok),
                            AlertButton.Style.Primary.INSTANCE,
                            () -> onContractAlertConfirmed()
                    ),
                    null,
                    true,
                    () -> onContractAlertDismissed(),
                    () -> onContractAlertCancelled()
            );
        }
        else {
            // The arrival time is preferred, with the visited time as fallback. When both are null
            // the result counts as on time.
            AbstractInstant arrivalDateTime;
            if (point.getArrivalDateTime() != null) {
                arrivalDateTime = point.getArrivalDateTime();
            }
            else {
                arrivalDateTime = point.getVisitedDateTime();
            }
            DateTime courierFinishDateTime = point.getCourierFinishDateTime();
            // With no finish deadline, the current time is used, so any arrival before now counts
            // as on time.
            if (courierFinishDateTime == null) {
                courierFinishDateTime = new DateTime();
            }
            boolean isLate = arrivalDateTime != null && arrivalDateTime.isAfter(courierFinishDateTime);

            String title;
            String message;
            if (isLate) {
                // Late minutes are whole minutes plus one: with a deadline of 12:00 and arrival at
                // 12:05:30, minutesBetween gives 5 and the message shows 6 followed by the
                // minutes_short text.
                Minutes minutes = Minutes.minutesBetween(courierFinishDateTime, arrivalDateTime);
                title = resourceStrings.getString(ResourceIds.finish_late_title);
                message = resourceStrings.formatString(ResourceIds.finish_late_message,
                        minutes.getMinutes() + 1 + " " + activity.getString(ResourceIds.minutes_short));
            }
            else {
                title = resourceStrings.getString(ResourceIds.finish_on_time_title);
                message = resourceStrings.getString(ResourceIds.finish_on_time_message);
            }
            AlertDialogUtilsKt.showAlertWithCallbacks(
                    activity,
                    AlertStyle.POPUP_DIALOG,
                    isLate ? AlertIcon.Warning.INSTANCE : AlertIcon.Success.INSTANCE,
                    title,
                    message,
                    new AlertButton(
                            resourceStrings.getString(ResourceIds.ok),
                            AlertButton.Style.Primary.INSTANCE,
                            () -> onFinishAlertConfirmed()
                    ),
                    null,
                    true,
                    () -> onFinishAlertDismissed(),
                    () -> onFinishAlertCancelled()
            );
        }
    }
}
