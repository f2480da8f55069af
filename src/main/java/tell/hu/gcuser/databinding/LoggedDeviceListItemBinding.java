/*
 * Binds the logged_device_list_item layout: two text views, an image view and the ConstraintLayout
 * root, which is exposed both as getRoot and as loggedDeviceFrame. The layout's IDs are snake_case
 * (auth_date, device_type_name, log_out, login frame as the root) while the fields are
 * camel-cased, so renaming an ID in the XML changes the matching field name. bind looks up the
 * three children, then takes the frame from the root, and throws with the missing ID's resource
 * name if any lookup fails.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class LoggedDeviceListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView authDate;

  @NonNull
  public final AppCompatTextView deviceTypeName;

  @NonNull
  public final AppCompatImageView logOut;

  @NonNull
  public final ConstraintLayout loggedDeviceFrame;

  private LoggedDeviceListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView authDate, @NonNull AppCompatTextView deviceTypeName,
      @NonNull AppCompatImageView logOut, @NonNull ConstraintLayout loggedDeviceFrame) {
    this.rootView = rootView;
    this.authDate = authDate;
    this.deviceTypeName = deviceTypeName;
    this.logOut = logOut;
    this.loggedDeviceFrame = loggedDeviceFrame;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoggedDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoggedDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the returned view as the item root; attaching to parent, if requested, follows
    // as a separate step.
    View root = inflater.inflate(R.layout.logged_device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoggedDeviceListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The Java field authDate maps to the XML ID auth_date; the same mapping applies to the next
      // two lookups.
      id = R.id.auth_date;
      AppCompatTextView authDate = ViewBindings.findChildViewById(rootView, id);
      if (authDate == null) {
        break missingId;
      }

      id = R.id.device_type_name;
      AppCompatTextView deviceTypeName = ViewBindings.findChildViewById(rootView, id);
      if (deviceTypeName == null) {
        break missingId;
      }

      id = R.id.log_out;
      AppCompatImageView logOut = ViewBindings.findChildViewById(rootView, id);
      if (logOut == null) {
        break missingId;
      }

      // Resolved after the three lookups; since it is the root, a cast is enough and cannot lead
      // to the throw.
      ConstraintLayout loggedDeviceFrame = (ConstraintLayout) rootView;

      // rootView is cast a second time here, so rootView and loggedDeviceFrame end up referencing
      // the same object.
      return new LoggedDeviceListItemBinding((ConstraintLayout) rootView, authDate, deviceTypeName,
          logOut, loggedDeviceFrame);
    }
    // Any of the three failed lookups leads here, with id still set to the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
