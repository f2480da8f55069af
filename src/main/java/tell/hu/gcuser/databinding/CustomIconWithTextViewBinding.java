/*
 * Binds the custom_icon_with_text_view layout, whose ConstraintLayout root also serves as
 * camera1Btn and holds two ImageViews and two TextViews. Callers inflate it, optionally attaching
 * it to a parent, or bind an existing view. bind resolves every child up front, so a layout that
 * lacks one fails when the binding is created rather than on first use.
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

public final class CustomIconWithTextViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Holds the root view itself, the same object getRoot returns.
   */
  @NonNull
  public final ConstraintLayout camera1Btn;

  @NonNull
  public final ImageView cameraCircularImageView;

  @NonNull
  public final ImageView cameraPipe;

  @NonNull
  public final TextView cameraSign;

  @NonNull
  public final TextView cameraText;

  private CustomIconWithTextViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout camera1Btn, @NonNull ImageView cameraCircularImageView,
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
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomIconWithTextViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomIconWithTextViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater only uses parent for layout params. The
    // conditional addView below does the attaching and needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.custom_icon_with_text_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomIconWithTextViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Taken from the root before any lookup, so a root of another type fails here with
      // ClassCastException before any child is checked.
      ConstraintLayout camera1Btn = (ConstraintLayout) rootView;

      id = R.id.cameraCircularImageView;
      ImageView cameraCircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (cameraCircularImageView == null) {
        break missingId;
      }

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

      // Last of four lookups; reaching the return means all four children were found under
      // rootView.
      id = R.id.cameraText;
      TextView cameraText = ViewBindings.findChildViewById(rootView, id);
      if (cameraText == null) {
        break missingId;
      }

      return new CustomIconWithTextViewBinding((ConstraintLayout) rootView, camera1Btn,
          cameraCircularImageView, cameraPipe, cameraSign, cameraText);
    }
    // Only reached via break, so id names the first child that was not found; the error is a
    // NullPointerException carrying that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
