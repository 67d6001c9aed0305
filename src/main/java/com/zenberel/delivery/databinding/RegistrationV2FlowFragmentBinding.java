/*
 * Gives typed access to the registration flow layout's three child frames and its FrameLayout
 * root. inflate creates the layout and passes it to bind. bind finds form_view, loading_overlay
 * and solid_frameLayout_fragment_container in that order and builds the binding only when all
 * three exist.
 */
package com.zenberel.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenberel.delivery.R;

public final class RegistrationV2FlowFragmentBinding implements ViewBinding {
  /**
   * Cast from the bound view only after all three children were found.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout formView;

  @NonNull
  public final FrameLayout loadingOverlay;

  @NonNull
  public final FrameLayout solidFrameLayoutFragmentContainer;

  private RegistrationV2FlowFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout formView, @NonNull FrameLayout loadingOverlay,
      @NonNull FrameLayout solidFrameLayoutFragmentContainer) {
    this.rootView = rootView;
    this.formView = formView;
    this.loadingOverlay = loadingOverlay;
    this.solidFrameLayoutFragmentContainer = solidFrameLayoutFragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationV2FlowFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationV2FlowFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root; attaching
    // happens below, only when asked.
    View root = inflater.inflate(R.layout.registration_v2_flow_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationV2FlowFragmentBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the error after the block can name it.
    int id;
    // Breaking out on the first missing child skips the return. For example, with loading_overlay
    // absent the container lookup never runs, and the error names loading_overlay.
    missingId: {
      id = R.id.form_view;
      FrameLayout formView = rootView.findViewById(id);
      if (formView == null) {
        break missingId;
      }
      id = R.id.loading_overlay;
      FrameLayout loadingOverlay = rootView.findViewById(id);
      if (loadingOverlay == null) {
        break missingId;
      }
      id = R.id.solid_frameLayout_fragment_container;
      FrameLayout solidFrameLayoutFragmentContainer = rootView.findViewById(id);
      if (solidFrameLayoutFragmentContainer == null) {
        break missingId;
      }
      return new RegistrationV2FlowFragmentBinding((FrameLayout) rootView, formView, loadingOverlay,
          solidFrameLayoutFragmentContainer);
    }
    // Turns the int ID into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
