/*
 * Binds the user_perm_camera1_layer layout, a RelativeLayout root holding two image views and two
 * text views, to typed fields. inflate builds the tree from the resource, optionally adds it to a
 * parent, and passes the root to bind. bind takes the root as camera1Btn and then finds the four
 * children by ID in a fixed order, throwing on the first one that is absent. As a result, every
 * instance returned has all its references set.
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

public final class UserPermCamera1LayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as the root that getRoot returns.
   */
  @NonNull
  public final RelativeLayout camera1Btn;

  @NonNull
  public final ImageView cameraCircularImageView;

  @NonNull
  public final ImageView cameraPipe;

  @NonNull
  public final TextView cameraSign;

  @NonNull
  public final TextView cameraText;

  /**
   * Private; instances come only from bind, after every lookup has succeeded.
   */
  private UserPermCamera1LayerBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout camera1Btn, @NonNull ImageView cameraCircularImageView,
      @NonNull ImageView cameraPipe, @NonNull TextView cameraSign, @NonNull TextView cameraText) {
    this.rootView = rootView;
    this.camera1Btn = camera1Btn;
    this.cameraCircularImageView = cameraCircularImageView;
    this.cameraPipe = cameraPipe;
    this.cameraSign = cameraSign;
    this.cameraText = cameraText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPermCamera1LayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPermCamera1LayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false applies its layout params without attaching. The
    // explicit addView that follows keeps the returned view as the layout root.
    View root = inflater.inflate(R.layout.user_perm_camera1_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPermCamera1LayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This runs before id is ever assigned, which is allowed because no break can occur until
      // the first lookup sets id. The cast throws ClassCastException if the root is not a
      // RelativeLayout.
      RelativeLayout camera1Btn = (RelativeLayout) rootView;

      id = R.id.cameraCircularImageView;
      ImageView cameraCircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraCircularImageView == null) {
        break missingId;
      }

      // Unlike the sibling layers, this ID has no underscore: cameraPipe and cameraSign match
      // their field names exactly.
      id = R.id.cameraPipe;
      ImageView cameraPipe = ViewBindings.findChildViewById(rootView, id);
      if (cameraPipe == null) {
        break missingId;
      }

      id = R.id.cameraSign;
      TextView cameraSign = ViewBindings.findChildViewById(rootView, id);
      if (cameraSign == null) {
        break missingId;
      }

      // Looked up last, so it is reported only when the other three children are all present.
      id = R.id.cameraText;
      TextView cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      return new UserPermCamera1LayerBinding((RelativeLayout) rootView, camera1Btn,
          cameraCircularImageView, cameraPipe, cameraSign, cameraText);
    }
    // id holds the ID of the lookup that broke out, for example R.id.cameraSign if both image
    // views were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
