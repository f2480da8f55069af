/*
 * Binds the user_perm_camera2_layer layout to typed fields for a label, a circular image, a pipe
 * image and a sign text, all within a RelativeLayout root. inflate creates the tree from the
 * resource, optionally attaches it to a parent, and then runs bind. bind finds each child by ID,
 * uses the root as camera2Btn, and throws naming the first child it cannot find. Any binding it
 * returns therefore holds six non-null references.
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

public final class UserPermCamera2LayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView camera2;

  /**
   * Refers to the root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final RelativeLayout camera2Btn;

  @NonNull
  public final ImageView camera2CircularImageView;

  @NonNull
  public final ImageView camera2Pipe;

  @NonNull
  public final TextView camera2Sign;

  /**
   * Private; bind is the only caller, so no instance exists with a missing view.
   */
  private UserPermCamera2LayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView camera2,
      @NonNull RelativeLayout camera2Btn, @NonNull ImageView camera2CircularImageView,
      @NonNull ImageView camera2Pipe, @NonNull TextView camera2Sign) {
    this.rootView = rootView;
    this.camera2 = camera2;
    this.camera2Btn = camera2Btn;
    this.camera2CircularImageView = camera2CircularImageView;
    this.camera2Pipe = camera2Pipe;
    this.camera2Sign = camera2Sign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPermCamera2LayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPermCamera2LayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only; attaching by hand lets bind work on the layout root
    // instead of the parent.
    View root = inflater.inflate(R.layout.user_perm_camera2_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPermCamera2LayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.camera2;
      TextView camera2 = ViewBindings.findChildViewById(rootView, id);
      if (camera2 == null) {
        break missingId;
      }

      // The root cannot be missing, so there is no null check here; the cast throws
      // ClassCastException if the root is not a RelativeLayout.
      RelativeLayout camera2Btn = (RelativeLayout) rootView;

      id = R.id.camera2CircularImageView;
      ImageView camera2CircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (camera2CircularImageView == null) {
        break missingId;
      }

      // The IDs camera2_pipe and camera2_sign map to the fields camera2Pipe and camera2Sign.
      id = R.id.camera2_pipe;
      ImageView camera2Pipe = ViewBindings.findChildViewById(rootView, id);
      if (camera2Pipe == null) {
        break missingId;
      }

      id = R.id.camera2_sign;
      TextView camera2Sign = ViewBindings.findChildViewById(rootView, id);
      if (camera2Sign == null) {
        break missingId;
      }

      // Reached only when all four lookups returned views; the root is cast again for the rootView
      // field and for camera2Btn.
      return new UserPermCamera2LayerBinding((RelativeLayout) rootView, camera2, camera2Btn,
          camera2CircularImageView, camera2Pipe, camera2Sign);
    }
    // id still holds the ID that failed, for example R.id.camera2 if the first lookup returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
