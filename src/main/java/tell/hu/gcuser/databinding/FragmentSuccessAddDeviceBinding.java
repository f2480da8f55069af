/*
 * Binds the screen shown after a device is added: a name info icon, three text inputs and a next
 * button, all as non-null fields under a ScrollView root. inflate produces the tree and passes its
 * root to bind. bind checks the five children one after another and builds the binding only when
 * all are found. The first absent child ends the checks with a NullPointerException naming it.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.fragment_success_add_device. The three inputs are EditTexts, because the
 * code moves their cursor with setSelection.
 */
public final class FragmentSuccessAddDeviceBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView nameInfo;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText phonenumber;

  @NonNull
  public final EditText pinCode;

  @NonNull
  public final EditText username;

  private FragmentSuccessAddDeviceBinding(@NonNull ScrollView rootView, @NonNull ImageView nameInfo,
      @NonNull Button nextBtn, @NonNull EditText phonenumber, @NonNull EditText pinCode,
      @NonNull EditText username) {
    this.rootView = rootView;
    this.nameInfo = nameInfo;
    this.nextBtn = nextBtn;
    this.phonenumber = phonenumber;
    this.pinCode = pinCode;
    this.username = username;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSuccessAddDeviceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentSuccessAddDeviceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then calling addView keeps the returned view the layout root, which
    // bind needs for its cast and lookups.
    View root = inflater.inflate(R.layout.fragment_success_add_device, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSuccessAddDeviceBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    missingId: {
      // Checks run in field order, so a layout missing both nextBtn and username reports nextBtn.
      id = R.id.nameInfo;
      ImageView nameInfo = ViewBindings.findChildViewById(rootView, id);
      if (nameInfo == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.phonenumber;
      EditText phonenumber = ViewBindings.findChildViewById(rootView, id);
      if (phonenumber == null) {
        break missingId;
      }

      id = R.id.pinCode;
      EditText pinCode = ViewBindings.findChildViewById(rootView, id);
      if (pinCode == null) {
        break missingId;
      }

      id = R.id.username;
      EditText username = ViewBindings.findChildViewById(rootView, id);
      if (username == null) {
        break missingId;
      }

      // The cast assumes a ScrollView root; a layout with another top element fails here with
      // ClassCastException.
      return new FragmentSuccessAddDeviceBinding((ScrollView) rootView, nameInfo, nextBtn,
          phonenumber, pinCode, username);
    }
    // getResourceName gives the full package:type/entry form, so the message reads like
    // "tell.hu.gcuser:id/pinCode" rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
