/*
 * Holds the transport type layout's views: a LinearLayout container, a progress bar, a radio group
 * and a title, under a ConstraintLayout root. bind checks the four IDs in order and stops at the
 * first absent one. inflate only adds layout inflation in front of bind.
 */
package com.zenberel.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.zenberel.delivery.R;

public final class RegistrationV2TransportTypeFragmentBinding implements ViewBinding {
  /**
   * bind casts the root to ConstraintLayout, so the layout's top element must be one.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ProgressBar progress;

  /**
   * Only the RadioGroup itself is bound; its buttons have no fields here and must be reached
   * through it.
   */
  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final TextView title;

  private RegistrationV2TransportTypeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout container, @NonNull ProgressBar progress,
      @NonNull RadioGroup radioGroup, @NonNull TextView title) {
    this.rootView = rootView;
    this.container = container;
    this.progress = progress;
    this.radioGroup = radioGroup;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegistrationV2TransportTypeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so layout params from the XML root are dropped.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegistrationV2TransportTypeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. When attachToParent is true, the root is added
    // explicitly below, and a null parent then throws NullPointerException.
    View root = inflater.inflate(R.layout.registration_v2_transport_type_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegistrationV2TransportTypeFragmentBinding bind(@NonNull View rootView) {
    int id;
    // A missing view leaves id at that view's ID and exits the block. For example, with no
    // radio_group, title is never looked up.
    missingId: {
      id = R.id.container;
      LinearLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }
      id = R.id.progress;
      ProgressBar progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      id = R.id.radio_group;
      RadioGroup radioGroup = rootView.findViewById(id);
      if (radioGroup == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      return new RegistrationV2TransportTypeFragmentBinding((ConstraintLayout) rootView, container,
          progress, radioGroup, title);
    }
    // The message carries the resource name rather than the raw int, so the missing view is
    // readable in a crash log.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
