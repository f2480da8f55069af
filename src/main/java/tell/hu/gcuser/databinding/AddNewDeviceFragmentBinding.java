/*
 * Wraps the add_new_device_fragment layout, whose root is a ScrollView, as typed final references
 * to two qrCodeBtn views, three surface views and the root itself. The inflate methods inflate the
 * layout and call bind. bind checks five child ids in order and throws a NullPointerException
 * naming the first absent one; otherwise it constructs the object.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class AddNewDeviceFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ImageView qrCodeBtn1;

  @NonNull
  public final TextView qrCodeBtn2;

  /**
   * Same object as rootView, taken from the root in bind rather than looked up by id.
   */
  @NonNull
  public final ScrollView scrollView2;

  @NonNull
  public final TextView surface1;

  @NonNull
  public final ImageView surface2;

  @NonNull
  public final TextView surface3;

  private AddNewDeviceFragmentBinding(@NonNull ScrollView rootView, @NonNull ImageView qrCodeBtn1,
      @NonNull TextView qrCodeBtn2, @NonNull ScrollView scrollView2, @NonNull TextView surface1,
      @NonNull ImageView surface2, @NonNull TextView surface3) {
    this.rootView = rootView;
    this.qrCodeBtn1 = qrCodeBtn1;
    this.qrCodeBtn2 = qrCodeBtn2;
    this.scrollView2 = scrollView2;
    this.surface1 = surface1;
    this.surface2 = surface2;
    this.surface3 = surface3;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AddNewDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddNewDeviceFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so parent only shapes the layout parameters; the next lines add
    // the root to parent when asked, which needs parent non-null.
    View root = inflater.inflate(R.layout.add_new_device_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddNewDeviceFragmentBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.qrCodeBtn1;
      ImageView qrCodeBtn1 = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBtn1 == null) {
        break missingId;
      }

      id = R.id.qrCodeBtn2;
      TextView qrCodeBtn2 = ViewBindings.findChildViewById(rootView, id);
      if (qrCodeBtn2 == null) {
        break missingId;
      }

      // Cast from the root with no id check; a root that is not a ScrollView throws
      // ClassCastException here, before surface1 is looked up.
      ScrollView scrollView2 = (ScrollView) rootView;

      id = R.id.surface1;
      TextView surface1 = ViewBindings.findChildViewById(rootView, id);
      if (surface1 == null) {
        break missingId;
      }

      id = R.id.surface2;
      ImageView surface2 = ViewBindings.findChildViewById(rootView, id);
      if (surface2 == null) {
        break missingId;
      }

      id = R.id.surface3;
      TextView surface3 = ViewBindings.findChildViewById(rootView, id);
      if (surface3 == null) {
        break missingId;
      }

      // rootView is cast a second time here; both casts yield the same object, so getRoot and
      // scrollView2 return one view.
      return new AddNewDeviceFragmentBinding((ScrollView) rootView, qrCodeBtn1, qrCodeBtn2,
          scrollView2, surface1, surface2, surface3);
    }
    // For example, if surface2 is the first view not found, id is R.id.surface2 and its resource
    // name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
