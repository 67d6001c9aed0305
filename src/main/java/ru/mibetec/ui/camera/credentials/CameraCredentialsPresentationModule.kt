/*
 * Builds the credentials view model by walking up the fragment's ancestors to the first parent
 * whose coordinator is a CameraCredentialsCoordinator. At each level it checks the Moxy,
 * dialog-flow Moxy, TEA and MVVM base fragment types in that order. The found coordinator, the
 * fragment's title and the recipient-ID flag from the app config are passed to the view model. If
 * no ancestor matches, creation fails.
 */
package ru.mibetec.ui.camera.credentials

import androidx.fragment.app.Fragment
import ru.mibetec.base.di.BaseModule
import ru.mibetec.base.logging.Log
import ru.mibetec.base.resource.strings.StringResolver
import ru.mibetec.base.ui.base.BaseMoxyDialogFlowFragment
import ru.mibetec.base.ui.base.BaseMoxyFragment
import ru.mibetec.base.ui.base.BaseMvvmFragment
import ru.mibetec.base.ui.base.BaseTeaFragment
import ru.mibetec.model.appconfig.AppConfigProvider
import viewmodel.ViewModelFactory

class CameraCredentialsPresentationModule : BaseModule() {
    fun viewModel(
        fragment: CameraCredentialsFragment,
        strings: StringResolver,
        configProvider: AppConfigProvider,
    ): CameraCredentialsViewModel =
        ViewModelFactory.create(fragment.viewModelStoreOwner) {
            // Walk up the parent fragments until one of them provides a matching coordinator
            var parent: Fragment? = fragment.parentFragment
            // Only the immediate parent's class name is logged, or "undefined" when the fragment
            // has no parent; higher ancestors are not logged.
            Log.d("FindCoordinator") { parent?.javaClass?.name ?: "undefined" }
            var found: CameraCredentialsCoordinator? = null
            while (parent != null) {
                // If a parent is a BaseMoxyFragment whose coordinator is null, the elvis falls
                // through to the dialog-flow cast. A parent matching several base types is tested
                // in this order, and the first matching coordinator wins.
                val candidate = (parent as? BaseMoxyFragment<*>)?.coordinator
                    ?: (parent as? BaseMoxyDialogFlowFragment<*>)?.coordinator
                if (candidate is CameraCredentialsCoordinator) {
                    found = candidate
                    break
                }
                val teaCandidate = (parent as? BaseTeaFragment<*>)?.coordinator
                if (teaCandidate is CameraCredentialsCoordinator) {
                    found = teaCandidate
                    break
                }
                val mvvmCandidate = (parent as? BaseMvvmFragment<*, *>)?.coordinator
                if (mvvmCandidate is CameraCredentialsCoordinator) {
                    found = mvvmCandidate
                    break
                }
                // Climbs one level per pass; the loop ends after the root, whose parentFragment is
                // null, leaving found null if nothing matched.
                parent = parent.parentFragment
            }
            // With no matching ancestor, error throws IllegalStateException, so the view model is
            // never built without a coordinator.
            val coordinator = found ?: error("Fragment ${fragment.javaClass.simpleName} has no parent coordinator")
            CameraCredentialsViewModel(
                coordinator = coordinator,
                title = fragment.title,
                strings = strings,
                recipientIdRequired = configProvider.config.isRecipientIdRequired
            )
        }
}
