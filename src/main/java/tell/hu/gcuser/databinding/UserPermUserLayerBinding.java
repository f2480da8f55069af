/*
 * Binds the views of the user_perm_user_layer layout to typed fields. Both inflate overloads hand
 * the inflated root to bind. bind looks up each required child by id and builds the object only
 * when all of them are found; otherwise it throws, naming the first missing id. The root
 * RelativeLayout also fills userBtn.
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

public final class UserPermUserLayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView user;

  /**
   * Refers to the same RelativeLayout as rootView, because bind assigns the root here instead of
   * looking up a child.
   */
  @NonNull
  public final RelativeLayout userBtn;

  @NonNull
  public final ImageView userCircularImageView;

  @NonNull
  public final ImageView userPipe;

  @NonNull
  public final TextView userSign;

  private UserPermUserLayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView user,
      @NonNull RelativeLayout userBtn, @NonNull ImageView userCircularImageView,
      @NonNull ImageView userPipe, @NonNull TextView userSign) {
    this.rootView = rootView;
    this.user = user;
    this.userBtn = userBtn;
    this.userCircularImageView = userCircularImageView;
    this.userPipe = userPipe;
    this.userSign = userSign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPermUserLayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPermUserLayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always passed false, so it returns the layout's own root rather than the
    // parent; when asked, addView does the attaching, so bind receives that root either way.
    View root = inflater.inflate(R.layout.user_perm_user_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPermUserLayerBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing, with its id kept in "id".
    int id;
    missingId: {
      id = R.id.user;
      TextView user = ViewBindings.findChildViewById(rootView, id);
      if (user == null) {
        break missingId;
      }

      // There is no lookup here, so this cast, like the one in the constructor call, throws
      // ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout userBtn = (RelativeLayout) rootView;

      id = R.id.userCircularImageView;
      ImageView userCircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (userCircularImageView == null) {
        break missingId;
      }

      id = R.id.user_pipe;
      ImageView userPipe = ViewBindings.findChildViewById(rootView, id);
      if (userPipe == null) {
        break missingId;
      }

      id = R.id.user_sign;
      TextView userSign = ViewBindings.findChildViewById(rootView, id);
      if (userSign == null) {
        break missingId;
      }

      return new UserPermUserLayerBinding((RelativeLayout) rootView, user, userBtn,
          userCircularImageView, userPipe, userSign);
    }
    // This is reached only through a break, so id holds the first id whose lookup returned null,
    // for example R.id.user_pipe after the two earlier views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
