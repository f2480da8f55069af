/*
 * Binds the user_perm_admin_layer layout, rooted at a RelativeLayout, to typed fields for two text
 * views and two image views. inflate builds the tree from the resource, optionally attaches it to
 * a parent, and then calls bind. bind resolves the children by ID and uses the root itself as
 * adminBtn. It throws on the first absent view, so any instance returned has all six references
 * non-null.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class UserPermAdminLayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView admin;

  /**
   * The same object as the root, so a listener set here applies to the whole layout.
   */
  @NonNull
  public final RelativeLayout adminBtn;

  @NonNull
  public final ImageView adminCircularImageView;

  @NonNull
  public final ImageView adminPipe;

  @NonNull
  public final TextView adminSign;

  /**
   * Private; bind is the only caller, after all lookups have passed.
   */
  private UserPermAdminLayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView admin,
      @NonNull RelativeLayout adminBtn, @NonNull ImageView adminCircularImageView,
      @NonNull ImageView adminPipe, @NonNull TextView adminSign) {
    this.rootView = rootView;
    this.admin = admin;
    this.adminBtn = adminBtn;
    this.adminCircularImageView = adminCircularImageView;
    this.adminPipe = adminPipe;
    this.adminSign = adminSign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPermAdminLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPermAdminLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching is done afterwards so bind receives the
    // RelativeLayout root rather than the parent.
    View root = inflater.inflate(R.layout.user_perm_admin_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPermAdminLayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.admin;
      TextView admin = ViewBindings.findChildViewById(rootView, id);
      if (admin == null) {
        break missingId;
      }

      // Not looked up, since the root cannot be missing; id keeps R.id.admin, but nothing between
      // here and the next assignment can break. The cast throws ClassCastException if the root is
      // not a RelativeLayout.
      RelativeLayout adminBtn = (RelativeLayout) rootView;

      id = R.id.adminCircularImageView;
      ImageView adminCircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (adminCircularImageView == null) {
        break missingId;
      }

      // The field adminPipe is found through the ID admin_pipe, and adminSign through admin_sign,
      // so the field and ID names differ in form.
      id = R.id.admin_pipe;
      ImageView adminPipe = ViewBindings.findChildViewById(rootView, id);
      if (adminPipe == null) {
        break missingId;
      }

      id = R.id.admin_sign;
      TextView adminSign = ViewBindings.findChildViewById(rootView, id);
      if (adminSign == null) {
        break missingId;
      }

      return new UserPermAdminLayerBinding((RelativeLayout) rootView, admin, adminBtn,
          adminCircularImageView, adminPipe, adminSign);
    }
    // id names the first failed lookup, for example R.id.admin_pipe if admin and
    // adminCircularImageView were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
