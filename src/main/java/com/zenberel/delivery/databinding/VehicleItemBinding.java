/*
 * Binds the vehicle row layout: a badge, a description, an image and a title under a LinearLayout
 * root. It is used alone through inflate, or nested, where SelectVehicleConfirmFragmentBinding
 * passes an already inflated view to bind.
 */
package com.zenberel.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.zenberel.delivery.R;

public final class VehicleItemBinding implements ViewBinding {
  /**
   * In the nested case this is the view found at vehicle_item, cast to LinearLayout, so the
   * included layout must keep that root type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView badge;

  @NonNull
  public final TextView description;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView title;

  private VehicleItemBinding(@NonNull LinearLayout rootView, @NonNull TextView badge, @NonNull TextView description, @NonNull ImageView image, @NonNull TextView title) {
    this.rootView = rootView;
    this.badge = badge;
    this.description = description;
    this.image = image;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VehicleItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with the parent but attaching separately means bind works on the row root in both
    // the standalone and nested paths.
    View root = inflater.inflate(R.layout.vehicle_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VehicleItemBinding bind(@NonNull View rootView) {
    // Holds the ID of the current lookup for the error message.
    int id;
    // Lookups go badge, description, image, title, and the first null one ends the block. For
    // example, a missing image leaves title unchecked.
    missingId: {
      id = R.id.badge;
      TextView badge = rootView.findViewById(id);
      if (badge == null) {
        break missingId;
      }
      id = R.id.description;
      TextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }
      id = R.id.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }
      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }
      return new VehicleItemBinding((LinearLayout) rootView, badge, description, image, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown the same way whether the row was inflated here or bound inside another layout.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
