/*
 * Shows the manual check-in code entry screen and serves as the Moxy view for
 * CodeCheckInPresenter. Code edits and the continue and resend clicks go only to the presenter,
 * which drives the screen back through the CodeCheckInView methods. Confirming the check-in dialog
 * also reaches the presenter, through onConfirm. Arguments written by newInstance are read lazily
 * from the bundle. When the presenter calls finishWithResult, the activity closes with RESULT_OK
 * and returns the check-in parameters.
 */
package com.zenberel.delivery.ui.checkin.code

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenberel.delivery.databinding.ManualCodeCheckinFragmentBinding
import com.zenberel.delivery.ui.authorization.verify.VerifyCodeView
import com.zenberel.delivery.ui.order_checkin.CheckInParameters
import moxy.ktx.moxyPresenter
import ru.mibetec.base.ui.alerts.showAlertDialog
import ru.mibetec.base.ui.base.BaseMoxyFragment
import ru.mibetec.base.utils.KeyboardUtils
import ru.mibetec.base.utils.viewBinding

class CodeCheckInFragment : BaseMoxyFragment<CodeCheckInPresenter>(), CodeCheckInView, CodeCheckInDialogFragment.ConfirmListener {

    /**
     * Null when newInstance received null parameters; this value is what finishWithResult hands
     * back.
     */
    val checkInParameters by lazy { requireArguments().getParcelable<Parcelable>(CHECKIN_PARAMETERS) as? CheckInParameters }
    /**
     * The !! requires non-null parameters in newInstance, because null parameters leave this key
     * holding null and the first read throws; orderId below follows the same rule.
     */
    val addressId by lazy { requireArguments().getString(ADDRESS_ID)!! }
    val orderId by lazy { requireArguments().getString(ORDER_ID)!! }
    val courierLocation by lazy { requireArguments().getParcelable<Parcelable>(COURIER_LOCATION) as? Location }
    /**
     * containsKey separates "not passed" (null) from an explicit 0, matching newInstance, which
     * writes the key only when minutes are present.
     */
    val paidWaitingMinutes: Int? by lazy { if (requireArguments().containsKey(PAID_WAITING)) requireArguments().getInt(PAID_WAITING) else null }
    val isForPreCheckIn by lazy { requireArguments().getBoolean(PRECHECKIN) }
    private val binding by viewBinding(ManualCodeCheckinFragmentBinding::inflate)

    override val presenter: CodeCheckInPresenter by moxyPresenter {
        presenterProvider.get()
    }

    companion object {

        private const val ORDER_ID = "orderId"
        private const val ADDRESS_ID = "addressId"
        private const val COURIER_LOCATION = "courierLocation"
        private const val CHECKIN_PARAMETERS = "checkinParameters"
        private const val PAID_WAITING = "paidWaiting"
        private const val PRECHECKIN = "isPrecheckin"

        fun newInstance(
            checkInParameters: CheckInParameters?,
            paidWaitingMinutes: Int?,
            isForPreCheckIn: Boolean
        ) = CodeCheckInFragment().apply {
            arguments = Bundle().apply {
                // The order id, address id and location are stored as separate entries, and the
                // whole parameters object is also stored under CHECKIN_PARAMETERS.
                putString(ORDER_ID, checkInParameters?.orderId)
                putString(ADDRESS_ID, checkInParameters?.addressId)
                putParcelable(COURIER_LOCATION, checkInParameters?.courierLocation)
                putParcelable(CHECKIN_PARAMETERS, checkInParameters)
                paidWaitingMinutes?.let { putInt(PAID_WAITING, it) }
                putBoolean(PRECHECKIN, isForPreCheckIn)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): FrameLayout = binding.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.backButton.setOnClickListener(::onBackClick)

        binding.verifyCodeView.setListener(object : VerifyCodeView.Listener {
            override fun onCodeChanged(code: String, isComplete: Boolean) {
                // isComplete is ignored, so every edit, complete or not, is passed on to the
                // presenter.
                presenter.onCodeChanged(code)
            }
        })

        binding.continueButton.setOnClickListener(::onContinueClick)
        binding.secondaryButton.setOnClickListener(::onResendCodeClick)
    }

    private fun onBackClick(view: View) {
        requireActivity().onBackPressed()
    }

    private fun onContinueClick(view: View) {
        presenter.onSubmitPressed()
    }

    private fun onResendCodeClick(view: View) {
        presenter.onSendCodePressed()
    }

    override fun onResume() {
        super.onResume()
        // Paired with hideKeyboard in onPause, so the keyboard is up only while this screen is
        // resumed.
        KeyboardUtils.showKeyboard(binding.verifyCodeView)
    }

    override fun onPause() {
        super.onPause()
        KeyboardUtils.hideKeyboard(binding.verifyCodeView)
    }

    override fun setTitle(title: String) {
        binding.titleTextView.text = title
    }

    override fun setDescription(description: String) {
        binding.descriptionTextView.text = description
    }

    override fun showLoading() {
        binding.loadingView.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        // INVISIBLE rather than GONE keeps the view's space, so hiding the loading view, spinner,
        // buttons or warning does not shift the layout.
        binding.loadingView.visibility = View.INVISIBLE
    }

    override fun showSpinner() {
        binding.spinner.visibility = View.VISIBLE
    }

    override fun showError(message: String) {
        showAlertDialog(body = message)
    }

    override fun hideSpinner() {
        binding.spinner.visibility = View.INVISIBLE
    }

    override fun showContinueButton() {
        binding.continueButton.visibility = View.VISIBLE
    }

    override fun setButtonText(title: String) {
        binding.continueButton.text = title
    }

    override fun hideContinueButton() {
        binding.continueButton.visibility = View.INVISIBLE
    }

    override fun hideSecondaryButton() {
        binding.secondaryButton.visibility = View.INVISIBLE
    }

    override fun showSecondaryButton() {
        binding.secondaryButton.visibility = View.VISIBLE
    }

    override fun setSecondaryButtonText(title: String) {
        binding.secondaryButton.text = title
    }

    override fun hideWarning() {
        binding.warningTextView.visibility = View.INVISIBLE
    }

    override fun showWarning() {
        binding.warningTextView.visibility = View.VISIBLE
    }

    override fun setWarningText(text: String?) {
        // A null warning is shown as empty text.
        binding.warningTextView.text = text.orEmpty()
    }

    override fun setCode(code: String) {
        binding.verifyCodeView.setCode(code)
    }

    override fun finishWithResult() {
        val intent = Intent().apply {
            // The key string equals the activity's extra key, so the caller reads the result under
            // the same name it used to start the screen.
            putExtra(CHECKIN_PARAMETERS, checkInParameters)
        }
        requireActivity().setResult(Activity.RESULT_OK, intent)
        requireActivity().finish()
    }

    /**
     * Called by CodeCheckInDialogFragment's confirm button, which then dismisses the dialog.
     */
    override fun onConfirm() {
        presenter.onCloseClicked()
    }

    override fun showCheckInDialog(header: CharSequence?, body: CharSequence?, link: String?) {
        // Shown through childFragmentManager so that the dialog's requireParentFragment() is this
        // fragment and its cast to ConfirmListener succeeds.
        CodeCheckInDialogFragment.newInstance(
            header,
            body,
            link,
        ).show(childFragmentManager, "ManualCodeCheckInDialogFragment")
    }
}
