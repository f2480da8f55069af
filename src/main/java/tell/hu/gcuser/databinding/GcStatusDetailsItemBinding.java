/*
 * Binds the gc_status_details_item layout to typed fields for a name text, a content text and an
 * optional-icon image. inflate creates the layout and hands its root to bind. bind resolves the
 * three children by id and throws on the first one it cannot find.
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

public final class GcStatusDetailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gcStatusDetailsContent;

  @NonNull
  public final TextView gcStatusDetailsName;

  /**
   * Required like the other fields despite its name: bind throws if this image is absent from the
   * layout.
   */
  @NonNull
  public final ImageView gcStatusDetailsOptionalIcon;

  private GcStatusDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gcStatusDetailsContent, @NonNull TextView gcStatusDetailsName,
      @NonNull ImageView gcStatusDetailsOptionalIcon) {
    this.rootView = rootView;
    this.gcStatusDetailsContent = gcStatusDetailsContent;
    this.gcStatusDetailsName = gcStatusDetailsName;
    this.gcStatusDetailsOptionalIcon = gcStatusDetailsOptionalIcon;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcStatusDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the returned root has no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcStatusDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added to parent after inflating, so parent must not
    // be null in that case.
    View root = inflater.inflate(R.layout.gc_status_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcStatusDetailsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups go content, then name, then icon. If both the name and the icon are missing, the
    // exception names gcStatusDetailsName.
    missingId: {
      id = R.id.gcStatusDetailsContent;
      TextView gcStatusDetailsContent = ViewBindings.findChildViewById(rootView, id);
      if (gcStatusDetailsContent == null) {
        break missingId;
      }

      id = R.id.gcStatusDetailsName;
      TextView gcStatusDetailsName = ViewBindings.findChildViewById(rootView, id);
      if (gcStatusDetailsName == null) {
        break missingId;
      }

      id = R.id.gcStatusDetailsOptionalIcon;
      ImageView gcStatusDetailsOptionalIcon = ViewBindings.findChildViewById(rootView, id);
      if (gcStatusDetailsOptionalIcon == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new GcStatusDetailsItemBinding((ConstraintLayout) rootView, gcStatusDetailsContent,
          gcStatusDetailsName, gcStatusDetailsOptionalIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
