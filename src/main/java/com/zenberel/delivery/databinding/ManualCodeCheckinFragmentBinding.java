/*
 * Gives typed references to the manual code check-in layout's views. inflate builds the layout and
 * passes its root to bind. bind finds each required child by ID and either returns a binding
 * holding all nine views or throws, naming the first one it could not find. getRoot hands the root
 * back for display. Because the constructor is private and runs only after every lookup succeeds,
 * the public fields are never null.
 */
package com.zenberel.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenberel.delivery.R;
import com.zenberel.delivery.ui.authorization.verify.VerifyCodeView;

public final class ManualCodeCheckinFragmentBinding implements ViewBinding {
  /**
   * bind casts the bound view to FrameLayout only after all lookups, so a layout with another root
   * type fails there with ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button backButton;

  @NonNull
  public final Button continueButton;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ProgressBar loadingView;

  @NonNull
  public final Button secondaryButton;

  @NonNull
  public final ProgressBar spinner;

  @NonNull
  public final TextView titleTextView;

  /**
   * findViewById is generic, so a view at verify_code_view that is not a VerifyCodeView throws
   * ClassCastException on assignment instead of reaching the missing-ID error.
   */
  @NonNull
  public final VerifyCodeView verifyCodeView;

  @NonNull
  public final TextView warningTextView;

  private ManualCodeCheckinFragmentBinding(@NonNull FrameLayout rootView, @NonNull Button backButton,
      @NonNull Button continueButton, @NonNull TextView descriptionTextView,
      @NonNull ProgressBar loadingView, @NonNull Button secondaryButton, @NonNull ProgressBar spinner,
      @NonNull TextView titleTextView, @NonNull VerifyCodeView verifyCodeView,
      @NonNull TextView warningTextView) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.continueButton = continueButton;
    this.descriptionTextView = descriptionTextView;
    this.loadingView = loadingView;
    this.secondaryButton = secondaryButton;
    this.spinner = spinner;
    this.titleTextView = titleTextView;
    this.verifyCodeView = verifyCodeView;
    this.warningTextView = warningTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualCodeCheckinFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's XML layout attributes yield no layout params, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualCodeCheckinFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false lets the parent create the root's layout params
    // while the inflated root is still returned, so bind always sees this layout rather than the
    // parent.
    View root = inflater.inflate(R.layout.manual_code_checkin_fragment, parent, false);
    if (attachToParent) {
      // A true attachToParent needs a non-null parent; with null this line throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManualCodeCheckinFragmentBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the first null lookup jump past the constructor to the exception with
    // id still set. For example, if back_button exists but continue_button does not, id holds
    // R.id.continue_button and the seven later lookups never run.
    missingId: {
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.continue_button;
      Button continueButton = rootView.findViewById(id);
      if (continueButton == null) {
        break missingId;
      }
      id = R.id.description_text_view;
      TextView descriptionTextView = rootView.findViewById(id);
      if (descriptionTextView == null) {
        break missingId;
      }
      id = R.id.loading_view;
      ProgressBar loadingView = rootView.findViewById(id);
      if (loadingView == null) {
        break missingId;
      }
      id = R.id.secondary_button;
      Button secondaryButton = rootView.findViewById(id);
      if (secondaryButton == null) {
        break missingId;
      }
      id = R.id.spinner;
      ProgressBar spinner = rootView.findViewById(id);
      if (spinner == null) {
        break missingId;
      }
      id = R.id.title_text_view;
      TextView titleTextView = rootView.findViewById(id);
      if (titleTextView == null) {
        break missingId;
      }
      id = R.id.verify_code_view;
      VerifyCodeView verifyCodeView = rootView.findViewById(id);
      if (verifyCodeView == null) {
        break missingId;
      }
      id = R.id.warning_text_view;
      TextView warningTextView = rootView.findViewById(id);
      if (warningTextView == null) {
        break missingId;
      }
      return new ManualCodeCheckinFragmentBinding((FrameLayout) rootView, backButton, continueButton,
          descriptionTextView, loadingView, secondaryButton, spinner, titleTextView, verifyCodeView,
          warningTextView);
    }
    // getResourceName yields the full package:type/entry form, so the message ends in, for
    // example, id/continue_button.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
