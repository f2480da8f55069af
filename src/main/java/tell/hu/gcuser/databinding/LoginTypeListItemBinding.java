/*
 * Binds the login_type_list_item layout: a ConstraintLayout root, exposed both through getRoot and
 * as loginTypeFrame, and one image view with ID login_type_icon. inflate builds the layout and
 * delegates to bind, which finds the icon and returns the holder, or throws naming the missing ID.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class LoginTypeListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout loginTypeFrame;

  @NonNull
  public final AppCompatImageView loginTypeIcon;

  private LoginTypeListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout loginTypeFrame, @NonNull AppCompatImageView loginTypeIcon) {
    this.rootView = rootView;
    this.loginTypeFrame = loginTypeFrame;
    this.loginTypeIcon = loginTypeIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginTypeListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginTypeListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the item root itself, which is what bind needs.
    View root = inflater.inflate(R.layout.login_type_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginTypeListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root by cast before id is assigned; this compiles because no break can
      // occur until id is set.
      ConstraintLayout loginTypeFrame = (ConstraintLayout) rootView;

      id = R.id.login_type_icon;
      // The only lookup that can fail in this binding.
      AppCompatImageView loginTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeIcon == null) {
        break missingId;
      }

      return new LoginTypeListItemBinding((ConstraintLayout) rootView, loginTypeFrame,
          loginTypeIcon);
    }
    // Reached only when the icon lookup failed, so the message always names login_type_icon's
    // resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
