/*
 * Holds typed references to the views of the gate_item layout: a camera panel; one gate entry with
 * its icon, name, description and separator line; and an optional text. Both inflate methods route
 * through bind, which finds each child by ID under the root and hands the children to the private
 * constructor. The root ConstraintLayout is stored twice, as the private rootView and as the
 * public gateItemContainer, so both fields name the same object. If a required child is missing,
 * bind throws a NullPointerException naming its ID.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class GateItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RelativeLayout cameraViewPanel;

  @NonNull
  public final ConstraintLayout gateItemContainer;

  @NonNull
  public final RelativeLayout gateItemOne;

  @NonNull
  public final TextView gateItemOneDesc;

  @NonNull
  public final AppCompatImageView gateItemOneIcon;

  @NonNull
  public final TextView gateItemOneName;

  @NonNull
  public final LinearLayout gateItemOneSeparatorLine;

  @NonNull
  public final TextView gateItemOptional;

  private GateItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeLayout cameraViewPanel, @NonNull ConstraintLayout gateItemContainer,
      @NonNull RelativeLayout gateItemOne, @NonNull TextView gateItemOneDesc,
      @NonNull AppCompatImageView gateItemOneIcon, @NonNull TextView gateItemOneName,
      @NonNull LinearLayout gateItemOneSeparatorLine, @NonNull TextView gateItemOptional) {
    this.rootView = rootView;
    this.cameraViewPanel = cameraViewPanel;
    this.gateItemContainer = gateItemContainer;
    this.gateItemOne = gateItemOne;
    this.gateItemOneDesc = gateItemOneDesc;
    this.gateItemOneIcon = gateItemOneIcon;
    this.gateItemOneName = gateItemOneName;
    this.gateItemOneSeparatorLine = gateItemOneSeparatorLine;
    this.gateItemOptional = gateItemOptional;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GateItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, for callers that add the returned root to a
    // container themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GateItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params, and attaching happens solely
    // through addView below. That path needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gate_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GateItemBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // The first failed lookup breaks out of this block, which skips the return and lands on the
    // error path that reports the last value stored in id.
    missingId: {
      id = R.id.cameraViewPanel;
      RelativeLayout cameraViewPanel = ViewBindings.findChildViewById(rootView, id);
      if (cameraViewPanel == null) {
        break missingId;
      }

      // The container is not looked up because it is the root itself. Since id is left unchanged
      // here, a later failure still reports the right view. The cast throws ClassCastException if
      // the layout's root is not a ConstraintLayout.
      ConstraintLayout gateItemContainer = (ConstraintLayout) rootView;

      id = R.id.gateItemOne;
      RelativeLayout gateItemOne = ViewBindings.findChildViewById(rootView, id);
      if (gateItemOne == null) {
        break missingId;
      }

      id = R.id.gateItemOneDesc;
      TextView gateItemOneDesc = ViewBindings.findChildViewById(rootView, id);
      if (gateItemOneDesc == null) {
        break missingId;
      }

      id = R.id.gateItemOneIcon;
      AppCompatImageView gateItemOneIcon = ViewBindings.findChildViewById(rootView, id);
      if (gateItemOneIcon == null) {
        break missingId;
      }

      id = R.id.gateItemOneName;
      TextView gateItemOneName = ViewBindings.findChildViewById(rootView, id);
      if (gateItemOneName == null) {
        break missingId;
      }

      id = R.id.gateItemOneSeparatorLine;
      LinearLayout gateItemOneSeparatorLine = ViewBindings.findChildViewById(rootView, id);
      if (gateItemOneSeparatorLine == null) {
        break missingId;
      }

      id = R.id.gateItemOptional;
      TextView gateItemOptional = ViewBindings.findChildViewById(rootView, id);
      if (gateItemOptional == null) {
        break missingId;
      }

      // rootView is cast a second time for the root field, and both casts yield the object already
      // held in gateItemContainer.
      return new GateItemBinding((ConstraintLayout) rootView, cameraViewPanel, gateItemContainer,
          gateItemOne, gateItemOneDesc, gateItemOneIcon, gateItemOneName, gateItemOneSeparatorLine,
          gateItemOptional);
    }
    // id holds the ID of the child whose lookup returned null. getResourceName expands that ID
    // into the full resource name used in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
