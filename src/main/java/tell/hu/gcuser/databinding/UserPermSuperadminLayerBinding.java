/*
 * Binds the user_perm_superadmin_layer layout, a RelativeLayout root with two text views and two
 * image views, to typed fields. inflate creates the tree from the resource, optionally attaches it
 * to a parent, and then calls bind. bind reuses the root as superadminBtn and resolves the four
 * children by ID in a fixed order. It throws as soon as one is absent, so every instance returned
 * has all six fields non-null.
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

public final class UserPermSuperadminLayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView superadmin;

  /**
   * The same object as the root that getRoot returns.
   */
  @NonNull
  public final RelativeLayout superadminBtn;

  @NonNull
  public final ImageView superadminCircularImageView;

  @NonNull
  public final ImageView superadminPipe;

  @NonNull
  public final TextView superadminSign;

  /**
   * Private; bind is the only caller, so instances are never partly filled.
   */
  private UserPermSuperadminLayerBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView superadmin, @NonNull RelativeLayout superadminBtn,
      @NonNull ImageView superadminCircularImageView, @NonNull ImageView superadminPipe,
      @NonNull TextView superadminSign) {
    this.rootView = rootView;
    this.superadmin = superadmin;
    this.superadminBtn = superadminBtn;
    this.superadminCircularImageView = superadminCircularImageView;
    this.superadminPipe = superadminPipe;
    this.superadminSign = superadminSign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPermSuperadminLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPermSuperadminLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to derive layout params; attaching afterwards means bind gets the
    // RelativeLayout root rather than the parent.
    View root = inflater.inflate(R.layout.user_perm_superadmin_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPermSuperadminLayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.superadmin;
      TextView superadmin = ViewBindings.findChildViewById(rootView, id);
      if (superadmin == null) {
        break missingId;
      }

      // Needs no lookup because the root is always present; the cast throws ClassCastException if
      // the root is not a RelativeLayout.
      RelativeLayout superadminBtn = (RelativeLayout) rootView;

      id = R.id.superadminCircularImageView;
      ImageView superadminCircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (superadminCircularImageView == null) {
        break missingId;
      }

      // The IDs superadmin_pipe and superadmin_sign map to the fields superadminPipe and
      // superadminSign.
      id = R.id.superadmin_pipe;
      ImageView superadminPipe = ViewBindings.findChildViewById(rootView, id);
      if (superadminPipe == null) {
        break missingId;
      }

      id = R.id.superadmin_sign;
      TextView superadminSign = ViewBindings.findChildViewById(rootView, id);
      if (superadminSign == null) {
        break missingId;
      }

      // Reached only after all four lookups have returned views.
      return new UserPermSuperadminLayerBinding((RelativeLayout) rootView, superadmin,
          superadminBtn, superadminCircularImageView, superadminPipe, superadminSign);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // id holds the first ID whose lookup failed, for example R.id.superadmin_pipe when the label
    // and circular image were found, and getResourceName turns it into its full name for the
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
