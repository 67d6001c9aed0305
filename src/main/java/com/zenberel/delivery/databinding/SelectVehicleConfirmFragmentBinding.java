/*
 * Binds the vehicle confirmation layout under a LinearLayout root. The layout has a back button, a
 * confirm control made of a frame plus a separate label, a custom vehicle form whose three inputs
 * are each paired with a TextInputLayout, a description text and an embedded vehicle item. bind
 * looks up twelve IDs in order. For the vehicle item it passes the found view to
 * VehicleItemBinding.bind, so that item's own children are checked too. inflate creates the layout
 * and defers to bind.
 */
package com.zenberel.delivery.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenberel.delivery.R;
import ru.mibetec.base.ui.views.SuffixEditText;

public final class SelectVehicleConfirmFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button backButton;

  /**
   * The confirm control is a FrameLayout, not a Button, so its text lives in the separate
   * confirmButtonText.
   */
  @NonNull
  public final FrameLayout confirmButton;

  @NonNull
  public final TextView confirmButtonText;

  @NonNull
  public final LinearLayout customVehicleForm;

  @NonNull
  public final TextInputEditText modelNameInput;

  @NonNull
  public final TextInputLayout modelNameInputLayout;

  /**
   * The size and tonnage fields are SuffixEditText. The layout must use that class at these IDs,
   * or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final SuffixEditText sizeInput;

  @NonNull
  public final TextInputLayout sizeInputLayout;

  @NonNull
  public final SuffixEditText tonnageInput;

  @NonNull
  public final TextInputLayout tonnageInputLayout;

  @NonNull
  public final TextView vehicleAnotherTypeDesc;

  /**
   * A nested binding rather than a view; its getRoot() is the view found at vehicle_item.
   */
  @NonNull
  public final VehicleItemBinding vehicleItem;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private SelectVehicleConfirmFragmentBinding(@NonNull LinearLayout rootView, @NonNull Button backButton, @NonNull FrameLayout confirmButton, @NonNull TextView confirmButtonText, @NonNull LinearLayout customVehicleForm, @NonNull TextInputEditText modelNameInput, @NonNull TextInputLayout modelNameInputLayout, @NonNull SuffixEditText sizeInput, @NonNull TextInputLayout sizeInputLayout, @NonNull SuffixEditText tonnageInput, @NonNull TextInputLayout tonnageInputLayout, @NonNull TextView vehicleAnotherTypeDesc, @NonNull VehicleItemBinding vehicleItem) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.confirmButton = confirmButton;
    this.confirmButtonText = confirmButtonText;
    this.customVehicleForm = customVehicleForm;
    this.modelNameInput = modelNameInput;
    this.modelNameInputLayout = modelNameInputLayout;
    this.sizeInput = sizeInput;
    this.sizeInputLayout = sizeInputLayout;
    this.tonnageInput = tonnageInput;
    this.tonnageInputLayout = tonnageInputLayout;
    this.vehicleAnotherTypeDesc = vehicleAnotherTypeDesc;
    this.vehicleItem = vehicleItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectVehicleConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SelectVehicleConfirmFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so bind gets this layout's own LinearLayout root, never the
    // parent.
    View root = inflater.inflate(R.layout.select_vehicle_confirm_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectVehicleConfirmFragmentBinding bind(@NonNull View rootView) {
    // Set before each lookup, so it still holds the failing ID when control leaves the block.
    int id;
    // Control breaks out at the first absent view. For example, if size_input_layout is missing,
    // id is R.id.size_input_layout, and the tonnage, description and vehicle item lookups are
    // skipped.
    missingId: {
      id = R.id.back_button;
      Button backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }
      id = R.id.confirm_button;
      FrameLayout confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }
      id = R.id.confirm_button_text;
      TextView confirmButtonText = rootView.findViewById(id);
      if (confirmButtonText == null) {
        break missingId;
      }
      id = R.id.custom_vehicle_form;
      LinearLayout customVehicleForm = rootView.findViewById(id);
      if (customVehicleForm == null) {
        break missingId;
      }
      id = R.id.model_name_input;
      TextInputEditText modelNameInput = rootView.findViewById(id);
      if (modelNameInput == null) {
        break missingId;
      }
      id = R.id.model_name_input_layout;
      TextInputLayout modelNameInputLayout = rootView.findViewById(id);
      if (modelNameInputLayout == null) {
        break missingId;
      }
      id = R.id.size_input;
      SuffixEditText sizeInput = rootView.findViewById(id);
      if (sizeInput == null) {
        break missingId;
      }
      id = R.id.size_input_layout;
      TextInputLayout sizeInputLayout = rootView.findViewById(id);
      if (sizeInputLayout == null) {
        break missingId;
      }
      id = R.id.tonnage_input;
      SuffixEditText tonnageInput = rootView.findViewById(id);
      if (tonnageInput == null) {
        break missingId;
      }
      id = R.id.tonnage_input_layout;
      TextInputLayout tonnageInputLayout = rootView.findViewById(id);
      if (tonnageInputLayout == null) {
        break missingId;
      }
      id = R.id.vehicle_another_type_desc;
      TextView vehicleAnotherTypeDesc = rootView.findViewById(id);
      if (vehicleAnotherTypeDesc == null) {
        break missingId;
      }
      id = R.id.vehicle_item;
      // Looked up as a plain View because the included layout is represented by its own binding,
      // not by a widget type.
      View vehicleItem = rootView.findViewById(id);
      if (vehicleItem == null) {
        break missingId;
      }
      // Binds the included vehicle item. If one of its children is absent, this call throws with
      // that child's ID (for example title) rather than vehicle_item, and the outer binding is
      // never built.
      VehicleItemBinding binding_vehicleItem = VehicleItemBinding.bind(vehicleItem);
      return new SelectVehicleConfirmFragmentBinding((LinearLayout) rootView, backButton, confirmButton, confirmButtonText, customVehicleForm, modelNameInput, modelNameInputLayout, sizeInput, sizeInputLayout, tonnageInput, tonnageInputLayout, vehicleAnotherTypeDesc, binding_vehicleItem);
    }
    // Only the outer lookups reach this line; failures inside the vehicle item throw from
    // VehicleItemBinding.bind.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
