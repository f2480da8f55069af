/*
 * Binds the user_perm_gate2_layer layout to typed fields for a label, a circular image, a pipe
 * image and a sign text, all under a RelativeLayout root. inflate builds the tree from the
 * resource, optionally adds it to a parent, and calls bind. bind finds the children by ID in a
 * fixed order and uses the root itself as gate2Btn. It throws naming the first child it cannot
 * find, so every binding returned holds six non-null references.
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

public final class UserPermGate2LayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView gate2;

  /**
   * Points at the root view, the same object as getRoot.
   */
  @NonNull
  public final RelativeLayout gate2Btn;

  @NonNull
  public final ImageView gate2CircularImageView;

  @NonNull
  public final ImageView gate2Pipe;

  @NonNull
  public final TextView gate2Sign;

  /**
   * Private; reached only from bind once every required view has been found.
   */
  private UserPermGate2LayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView gate2,
      @NonNull RelativeLayout gate2Btn, @NonNull ImageView gate2CircularImageView,
      @NonNull ImageView gate2Pipe, @NonNull TextView gate2Sign) {
    this.rootView = rootView;
    this.gate2 = gate2;
    this.gate2Btn = gate2Btn;
    this.gate2CircularImageView = gate2CircularImageView;
    this.gate2Pipe = gate2Pipe;
    this.gate2Sign = gate2Sign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPermGate2LayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPermGate2LayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching gives the root the parent's layout params.
    // The separate addView keeps the return value as the layout root.
    View root = inflater.inflate(R.layout.user_perm_gate2_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPermGate2LayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gate2;
      TextView gate2 = ViewBindings.findChildViewById(rootView, id);
      if (gate2 == null) {
        break missingId;
      }

      // The root itself is used here, so no null check applies; the cast throws ClassCastException
      // if the root is not a RelativeLayout.
      RelativeLayout gate2Btn = (RelativeLayout) rootView;

      id = R.id.gate2CircularImageView;
      ImageView gate2CircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (gate2CircularImageView == null) {
        break missingId;
      }

      // The IDs gate2_pipe and gate2_sign map to the fields gate2Pipe and gate2Sign.
      id = R.id.gate2_pipe;
      ImageView gate2Pipe = ViewBindings.findChildViewById(rootView, id);
      if (gate2Pipe == null) {
        break missingId;
      }

      id = R.id.gate2_sign;
      TextView gate2Sign = ViewBindings.findChildViewById(rootView, id);
      if (gate2Sign == null) {
        break missingId;
      }

      return new UserPermGate2LayerBinding((RelativeLayout) rootView, gate2, gate2Btn,
          gate2CircularImageView, gate2Pipe, gate2Sign);
    }
    // id holds the ID of the lookup that broke out, for example R.id.gate2CircularImageView when
    // only gate2 was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
