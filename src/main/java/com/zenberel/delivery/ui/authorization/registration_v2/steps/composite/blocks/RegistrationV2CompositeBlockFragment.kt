/*
 * Base for fragments that edit one field of a registration step. It reads the step id and the
 * field position from its arguments.
 */
package com.zenberel.delivery.ui.authorization.registration_v2.steps.composite.blocks

import android.os.Bundle
import moxy.MvpPresenter
import ru.mibetec.base.ui.base.BaseMoxyFragment

/** A block of a composite registration step: it edits the field at [blockIndex] of step [stepId]. */
abstract class RegistrationV2CompositeBlockFragment<P : MvpPresenter<*>> : BaseMoxyFragment<P>() {
    companion object {
        /**
         * Replaces any arguments already on the given fragment and returns it with its own type,
         * so callers keep the concrete fragment.
         */
        fun <F : RegistrationV2CompositeBlockFragment<*>> of(fragment: F, stepId: String, blockIndex: Int): F =
            fragment.apply { arguments = Bundle().apply { putString("stepId", stepId); putInt("blockIndex", blockIndex) } }
    }

    val stepId: String get() = requireArguments().getString("stepId")!!

    /**
     * Reads 0 when the argument is missing.
     */
    val blockIndex: Int get() = requireArguments().getInt("blockIndex")
}
