/*
 * Holds typed references to the views of the gate_list_item_layout layout: a radio button and
 * three pairs of text views, namely deviceName, gateName and simid, each paired with a matching
 * Text view. Both inflate methods route through bind, which finds each of the seven children by ID
 * and passes them, with the root cast to ConstraintLayout, to the private constructor. Resource
 * IDs are snake_case while the fields are camelCase, so device_name is read into deviceName. If a
 * child is missing, bind throws a NullPointerException naming its resource.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class GateListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView deviceName;

  /**
   * This is a separate view from deviceName, bound from device_name_text. The same pairing holds
   * for gateName with gateNameText and simid with simidText.
   */
  @NonNull
  public final AppCompatTextView deviceNameText;

  @NonNull
  public final AppCompatTextView gateName;

  @NonNull
  public final AppCompatTextView gateNameText;

  @NonNull
  public final RadioButton radioBtn;

  @NonNull
  public final AppCompatTextView simid;

  @NonNull
  public final AppCompatTextView simidText;

  private GateListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView deviceName, @NonNull AppCompatTextView deviceNameText,
      @NonNull AppCompatTextView gateName, @NonNull AppCompatTextView gateNameText,
      @NonNull RadioButton radioBtn, @NonNull AppCompatTextView simid,
      @NonNull AppCompatTextView simidText) {
    this.rootView = rootView;
    this.deviceName = deviceName;
    this.deviceNameText = deviceNameText;
    this.gateName = gateName;
    this.gateNameText = gateNameText;
    this.radioBtn = radioBtn;
    this.simid = simid;
    this.simidText = simidText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GateListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no container layout params apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GateListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only informs layout params, and attaching is done by the addView below.
    // attachToParent set to true with a null parent fails there with a NullPointerException.
    View root = inflater.inflate(R.layout.gate_list_item_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GateListItemLayoutBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // Each lookup stores its ID in id before searching, so the first null can break out of this
    // block with id still naming the view that was not found.
    missingId: {
      id = R.id.device_name;
      AppCompatTextView deviceName = ViewBindings.findChildViewById(rootView, id);
      if (deviceName == null) {
        break missingId;
      }

      id = R.id.device_name_text;
      AppCompatTextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
      if (deviceNameText == null) {
        break missingId;
      }

      id = R.id.gate_name;
      AppCompatTextView gateName = ViewBindings.findChildViewById(rootView, id);
      if (gateName == null) {
        break missingId;
      }

      id = R.id.gate_name_text;
      AppCompatTextView gateNameText = ViewBindings.findChildViewById(rootView, id);
      if (gateNameText == null) {
        break missingId;
      }

      id = R.id.radio_btn;
      RadioButton radioBtn = ViewBindings.findChildViewById(rootView, id);
      if (radioBtn == null) {
        break missingId;
      }

      id = R.id.simid;
      AppCompatTextView simid = ViewBindings.findChildViewById(rootView, id);
      if (simid == null) {
        break missingId;
      }

      id = R.id.simid_text;
      AppCompatTextView simidText = ViewBindings.findChildViewById(rootView, id);
      if (simidText == null) {
        break missingId;
      }

      // This constructor call is reached only once all seven lookups have returned non-null views.
      return new GateListItemLayoutBinding((ConstraintLayout) rootView, deviceName, deviceNameText,
          gateName, gateNameText, radioBtn, simid, simidText);
    }
    // getResourceName expands the failed ID, for example radio_btn, into its full resource name
    // for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
