/*
 * Binds the item_user_list layout's three named children, an arrow image and full-name and
 * nickname text views, under a ConstraintLayout root. The inflate overloads build the layout and
 * pass it to bind. bind resolves the children in declaration order and either constructs the
 * holder or throws a NullPointerException carrying the first missing ID's resource name.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * The root has no public field of its own here; getRoot is the only way to reach it.
 */
public final class ItemUserListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView userListArrow;

  @NonNull
  public final TextView userListFullName;

  @NonNull
  public final TextView userListNickName;

  private ItemUserListBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView userListArrow,
      @NonNull TextView userListFullName, @NonNull TextView userListNickName) {
    this.rootView = rootView;
    this.userListArrow = userListArrow;
    this.userListFullName = userListFullName;
    this.userListNickName = userListNickName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_user_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run in a fixed order, so when several views are absent only the first,
      // userListArrow if it is among them, is reported.
      id = R.id.userListArrow;
      ImageView userListArrow = ViewBindings.findChildViewById(rootView, id);
      if (userListArrow == null) {
        break missingId;
      }

      id = R.id.userListFullName;
      TextView userListFullName = ViewBindings.findChildViewById(rootView, id);
      if (userListFullName == null) {
        break missingId;
      }

      id = R.id.userListNickName;
      TextView userListNickName = ViewBindings.findChildViewById(rootView, id);
      if (userListNickName == null) {
        break missingId;
      }

      // The root is cast only here, so a root that passes every lookup but is not a
      // ConstraintLayout fails with ClassCastException instead of the missing-view error.
      return new ItemUserListBinding((ConstraintLayout) rootView, userListArrow, userListFullName,
          userListNickName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
