/*
 * Calls the presenter can make on the route details UI, declared as a Moxy MvpView. The calls go
 * through RouteDetailsViewState, which decides for each method whether a call is replayed to a
 * view that attaches later.
 */
package com.zenberel.delivery.ui.contract.details;

import com.zenberel.delivery.ui.timeslots.details.fulltariffdetails.FullTariffDetails;

import java.util.List;

import moxy.MvpView;

import ru.mibetec.base.ui.alerts.AlertData;

public interface RouteDetailsView extends MvpView {
    void showConnectionError();
    void showMessage(String title, String message);
    void showErrorSnackbar(String errorMessage);
    void showCancellationWarning(String reason, long orderId);
    void showImportantNotification(String importantNotification);
    /**
     * Raw List; its element type is not fixed here, so the presenter and the view must agree on
     * what the items are.
     */
    void showContractDetails(List contractDetails);
    void showCameraPermissionRationale(String title, String message, String buttonTitle, String cancelTitle);
    void ensureCameraPermissionGranted();
    void showProgressView(boolean show);
    void showArrivalFailure(String failureMessage);
    void showArrivalSuccess();
    void showAlert(AlertData alert);
    void showConfirmationDialog(String title, String message, String confirmTitle, String dismissTitle);
    void showContractUpdate(String details);
    void showQrCode();
    void showTariffDetails(FullTariffDetails tariffDetails, long contractId);
}
