/*
 * A single-method Java interface, so Java or Kotlin callers can pass the handler as a lambda.
 */
package abandon;

import functions.Callback;

import ru.mibetec.model.order.local.AbandonReason;

/** Gets the reason and comment the courier picked; the callback closes the reason picker. */
public interface AbandonReasonCallback {
    void invoke(AbandonReason reason, String comment, Callback callback);
}
