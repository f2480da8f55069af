/*
 * Binds the user_perm_gate1_layer layout, a RelativeLayout root with two text views and two image
 * views, to typed fields. inflate builds the tree from the resource, optionally attaches it to a
 * parent, and passes the root to bind. bind looks the children up by ID and uses the root as
 * gate1Btn. It stops with an exception at the first absent child, so a returned instance has every
 * field non-null.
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

public final class UserPermGate1LayerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView gate1;

  /**
   * The same object as the root, not a nested child view.
   */
  @NonNull
  public final RelativeLayout gate1Btn;

  @NonNull
  public final ImageView gate1CircularImageView;

  @NonNull
  public final ImageView gate1Pipe;

  @NonNull
  public final TextView gate1Sign;

  /**
   * Private; bind constructs instances only after all lookups have succeeded.
   */
  private UserPermGate1LayerBinding(@NonNull RelativeLayout rootView, @NonNull TextView gate1,
      @NonNull RelativeLayout gate1Btn, @NonNull ImageView gate1CircularImageView,
      @NonNull ImageView gate1Pipe, @NonNull TextView gate1Sign) {
    this.rootView = rootView;
    this.gate1 = gate1;
    this.gate1Btn = gate1Btn;
    this.gate1CircularImageView = gate1CircularImageView;
    this.gate1Pipe = gate1Pipe;
    this.gate1Sign = gate1Sign;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserPermGate1LayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static UserPermGate1LayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params; addView below does the
    // attaching so bind still receives the layout root.
    View root = inflater.inflate(R.layout.user_perm_gate1_layer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserPermGate1LayerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.gate1;
      TextView gate1 = ViewBindings.findChildViewById(rootView, id);
      if (gate1 == null) {
        break missingId;
      }

      // No lookup is needed because the root is always present; the cast throws ClassCastException
      // if the root is not a RelativeLayout.
      RelativeLayout gate1Btn = (RelativeLayout) rootView;

      id = R.id.gate1CircularImageView;
      ImageView gate1CircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (gate1CircularImageView == null) {
        break missingId;
      }

      // The IDs gate1_pipe and gate1_sign map to the fields gate1Pipe and gate1Sign.
      id = R.id.gate1_pipe;
      ImageView gate1Pipe = ViewBindings.findChildViewById(rootView, id);
      if (gate1Pipe == null) {
        break missingId;
      }

      id = R.id.gate1_sign;
      TextView gate1Sign = ViewBindings.findChildViewById(rootView, id);
      if (gate1Sign == null) {
        break missingId;
      }

      return new UserPermGate1LayerBinding((RelativeLayout) rootView, gate1, gate1Btn,
          gate1CircularImageView, gate1Pipe, gate1Sign);
    }
    // id names the first child that was missing, for example R.id.gate1_sign when the other three
    // were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
