/*
 * Binds the custom_icon_chooser_bg layout: a ConstraintLayout root holding two ImageViews and a
 * LinearLayout. inflate builds the tree and hands it to bind. bind checks each required child in a
 * fixed order and either returns a binding with every field set or throws naming the first missing
 * ID. The root is exposed twice, through getRoot and through iconChooserBtnFrameId.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class CustomIconChooserBgBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editDeviceIcon;

  @NonNull
  public final ImageView icon;

  /**
   * Same object as rootView; bind assigns it from the root rather than looking it up.
   */
  @NonNull
  public final ConstraintLayout iconChooserBtnFrameId;

  @NonNull
  public final LinearLayout linearLayout;

  private CustomIconChooserBgBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editDeviceIcon, @NonNull ImageView icon,
      @NonNull ConstraintLayout iconChooserBtnFrameId, @NonNull LinearLayout linearLayout) {
    this.rootView = rootView;
    this.editDeviceIcon = editDeviceIcon;
    this.icon = icon;
    this.iconChooserBtnFrameId = iconChooserBtnFrameId;
    this.linearLayout = linearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomIconChooserBgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomIconChooserBgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_icon_chooser_bg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomIconChooserBgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.editDeviceIcon;
      // findChildViewById searches below rootView; if editDeviceIcon is absent, icon is never
      // looked up.
      ImageView editDeviceIcon = ViewBindings.findChildViewById(rootView, id);
      if (editDeviceIcon == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // No lookup and no null check: the root itself fills this field, and the cast throws
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout iconChooserBtnFrameId = (ConstraintLayout) rootView;

      id = R.id.linearLayout;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      return new CustomIconChooserBgBinding((ConstraintLayout) rootView, editDeviceIcon, icon,
          iconChooserBtnFrameId, linearLayout);
    }
    // Example: if icon is absent, id still holds R.id.icon, and getResourceName gives a name in
    // package:type/entry form such as tell.hu.gcuser:id/icon for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
