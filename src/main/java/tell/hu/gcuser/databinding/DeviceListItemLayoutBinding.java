/*
 * Binds one device list item layout to typed view fields. inflate builds the view tree from the
 * layout resource, adds it to a parent only on request, and passes its root to bind. bind looks up
 * every required child by id in a fixed order and builds the holder only if all are found;
 * otherwise it throws and names the first missing id. getRoot returns the root that bind cast to
 * ConstraintLayout.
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

/**
 * All view references are final and set once by the private constructor, so an instance can only
 * come from inflate or bind, after every child was found.
 */
public final class DeviceListItemLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView camera1NameText;

  @NonNull
  public final AppCompatTextView camera1Url;

  @NonNull
  public final AppCompatTextView camera2NameText;

  @NonNull
  public final AppCompatTextView camera2Url;

  @NonNull
  public final AppCompatTextView deviceName;

  @NonNull
  public final AppCompatTextView deviceNameText;

  @NonNull
  public final AppCompatTextView gate1Name;

  @NonNull
  public final AppCompatTextView gate1NameText;

  @NonNull
  public final AppCompatTextView gate2Name;

  @NonNull
  public final AppCompatTextView gate2NameText;

  @NonNull
  public final RadioButton radioBtn;

  @NonNull
  public final AppCompatTextView simid;

  @NonNull
  public final AppCompatTextView simidText;

  /**
   * Stores the references unchecked, because bind has already rejected any null lookup before
   * calling this.
   */
  private DeviceListItemLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView camera1NameText, @NonNull AppCompatTextView camera1Url,
      @NonNull AppCompatTextView camera2NameText, @NonNull AppCompatTextView camera2Url,
      @NonNull AppCompatTextView deviceName, @NonNull AppCompatTextView deviceNameText,
      @NonNull AppCompatTextView gate1Name, @NonNull AppCompatTextView gate1NameText,
      @NonNull AppCompatTextView gate2Name, @NonNull AppCompatTextView gate2NameText,
      @NonNull RadioButton radioBtn, @NonNull AppCompatTextView simid,
      @NonNull AppCompatTextView simidText) {
    this.rootView = rootView;
    this.camera1NameText = camera1NameText;
    this.camera1Url = camera1Url;
    this.camera2NameText = camera2NameText;
    this.camera2Url = camera2Url;
    this.deviceName = deviceName;
    this.deviceNameText = deviceNameText;
    this.gate1Name = gate1Name;
    this.gate1NameText = gate1NameText;
    this.gate2Name = gate2Name;
    this.gate2NameText = gate2NameText;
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
  public static DeviceListItemLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout parameters in the layout's root element are not resolved against any
    // container, and the view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceListItemLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. With true, LayoutInflater returns the parent instead of
    // the inflated root, and bind would then search the wrong view. Passing the parent still lets
    // the root's layout parameters be generated for that container.
    View root = inflater.inflate(R.layout.device_list_item_layout, parent, false);
    // Attaching needs a non-null parent. With attachToParent true and a null parent, this call
    // fails before any binding happens.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceListItemLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // id is assigned before each lookup, so after a break it still holds the id that failed. For
    // example, if camera1_name_text exists but camera1_url does not, the block exits with id equal
    // to R.id.camera1_url. Only that first gap is reported, even when later views are also
    // missing.
    missingId: {
      id = R.id.camera1_name_text;
      AppCompatTextView camera1NameText = ViewBindings.findChildViewById(rootView, id);
      if (camera1NameText == null) {
        break missingId;
      }

      id = R.id.camera1_url;
      AppCompatTextView camera1Url = ViewBindings.findChildViewById(rootView, id);
      if (camera1Url == null) {
        break missingId;
      }

      id = R.id.camera2_name_text;
      AppCompatTextView camera2NameText = ViewBindings.findChildViewById(rootView, id);
      if (camera2NameText == null) {
        break missingId;
      }

      id = R.id.camera2_url;
      AppCompatTextView camera2Url = ViewBindings.findChildViewById(rootView, id);
      if (camera2Url == null) {
        break missingId;
      }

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

      id = R.id.gate1_name;
      AppCompatTextView gate1Name = ViewBindings.findChildViewById(rootView, id);
      if (gate1Name == null) {
        break missingId;
      }

      id = R.id.gate1_name_text;
      AppCompatTextView gate1NameText = ViewBindings.findChildViewById(rootView, id);
      if (gate1NameText == null) {
        break missingId;
      }

      id = R.id.gate2_name;
      AppCompatTextView gate2Name = ViewBindings.findChildViewById(rootView, id);
      if (gate2Name == null) {
        break missingId;
      }

      id = R.id.gate2_name_text;
      AppCompatTextView gate2NameText = ViewBindings.findChildViewById(rootView, id);
      if (gate2NameText == null) {
        break missingId;
      }

      // findChildViewById infers its return type from the assignment. A view with this id that is
      // not a RadioButton therefore fails with ClassCastException, not a missing-view error.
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

      // The root itself must be a ConstraintLayout. Otherwise this cast throws, but only after all
      // thirteen children were found.
      return new DeviceListItemLayoutBinding((ConstraintLayout) rootView, camera1NameText,
          camera1Url, camera2NameText, camera2Url, deviceName, deviceNameText, gate1Name,
          gate1NameText, gate2Name, gate2NameText, radioBtn, simid, simidText);
    }
    // This line is reached only through a break. getResourceName turns the numeric id into its
    // package, type and entry name, so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
