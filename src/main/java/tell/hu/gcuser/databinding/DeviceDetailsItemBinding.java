/*
 * Binds the device_details_item layout, a NestedScrollView root exposing three groups of views for
 * permission, phone and SIM, each group a LinearLayout and two TextViews. inflate creates the tree
 * and delegates to bind, which looks up the nine children in a fixed order. It either returns a
 * binding with every reference set or throws naming the first missing ID.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class DeviceDetailsItemBinding implements ViewBinding {
  /**
   * The root is a NestedScrollView, so getRoot returns that type and callers can reach scroll
   * methods without casting.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * Fields come in threes per group: a LinearLayout ending in Line and two TextViews, one plain
   * and one ending in Value.
   */
  @NonNull
  public final TextView gcDetailsPermission;

  @NonNull
  public final LinearLayout gcDetailsPermissionLine;

  @NonNull
  public final TextView gcDetailsPermissionValue;

  @NonNull
  public final TextView gcDetailsPhone;

  @NonNull
  public final LinearLayout gcDetailsPhoneLine;

  @NonNull
  public final TextView gcDetailsPhoneValue;

  @NonNull
  public final TextView gcDetailsSim;

  @NonNull
  public final LinearLayout gcDetailsSimLine;

  @NonNull
  public final TextView gcDetailsSimValue;

  private DeviceDetailsItemBinding(@NonNull NestedScrollView rootView,
      @NonNull TextView gcDetailsPermission, @NonNull LinearLayout gcDetailsPermissionLine,
      @NonNull TextView gcDetailsPermissionValue, @NonNull TextView gcDetailsPhone,
      @NonNull LinearLayout gcDetailsPhoneLine, @NonNull TextView gcDetailsPhoneValue,
      @NonNull TextView gcDetailsSim, @NonNull LinearLayout gcDetailsSimLine,
      @NonNull TextView gcDetailsSimValue) {
    this.rootView = rootView;
    this.gcDetailsPermission = gcDetailsPermission;
    this.gcDetailsPermissionLine = gcDetailsPermissionLine;
    this.gcDetailsPermissionValue = gcDetailsPermissionValue;
    this.gcDetailsPhone = gcDetailsPhone;
    this.gcDetailsPhoneLine = gcDetailsPhoneLine;
    this.gcDetailsPhoneValue = gcDetailsPhoneValue;
    this.gcDetailsSim = gcDetailsSim;
    this.gcDetailsSimLine = gcDetailsSimLine;
    this.gcDetailsSimValue = gcDetailsSimValue;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static DeviceDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent when one is given; with parent null, the root is inflated
    // without them.
    View root = inflater.inflate(R.layout.device_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceDetailsItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The nine lookups run in field order; each assigns id before searching so that, on a break,
      // id still names the view that was not found.
      id = R.id.gcDetailsPermission;
      TextView gcDetailsPermission = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsPermission == null) {
        break missingId;
      }

      id = R.id.gcDetailsPermissionLine;
      LinearLayout gcDetailsPermissionLine = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsPermissionLine == null) {
        break missingId;
      }

      id = R.id.gcDetailsPermissionValue;
      TextView gcDetailsPermissionValue = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsPermissionValue == null) {
        break missingId;
      }

      id = R.id.gcDetailsPhone;
      TextView gcDetailsPhone = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsPhone == null) {
        break missingId;
      }

      id = R.id.gcDetailsPhoneLine;
      LinearLayout gcDetailsPhoneLine = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsPhoneLine == null) {
        break missingId;
      }

      id = R.id.gcDetailsPhoneValue;
      TextView gcDetailsPhoneValue = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsPhoneValue == null) {
        break missingId;
      }

      // Example: if the layout lacks only gcDetailsSim, the six lookups above succeed, this one
      // returns null, and the error names gcDetailsSim's ID; gcDetailsSimLine and
      // gcDetailsSimValue are never searched.
      id = R.id.gcDetailsSim;
      TextView gcDetailsSim = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsSim == null) {
        break missingId;
      }

      id = R.id.gcDetailsSimLine;
      LinearLayout gcDetailsSimLine = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsSimLine == null) {
        break missingId;
      }

      id = R.id.gcDetailsSimValue;
      TextView gcDetailsSimValue = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsSimValue == null) {
        break missingId;
      }

      // The cast happens last; a root that is not a NestedScrollView throws ClassCastException
      // only after all nine children were found.
      return new DeviceDetailsItemBinding((NestedScrollView) rootView, gcDetailsPermission,
          gcDetailsPermissionLine, gcDetailsPermissionValue, gcDetailsPhone, gcDetailsPhoneLine,
          gcDetailsPhoneValue, gcDetailsSim, gcDetailsSimLine, gcDetailsSimValue);
    }
    // getResourceName turns the int ID into its package:type/entry name, so the message shows a
    // readable name rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
