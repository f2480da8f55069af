/*
 * Binds the icon_gridview_item layout: a ConstraintLayout root, exposed both through getRoot and
 * as iconGridViewContainer, and a single image view. inflate builds the layout and hands it to
 * bind, which finds the image by ID and either returns the holder or throws, naming the missing
 * ID.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class IconGridviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout iconGridViewContainer;

  @NonNull
  public final ImageView iconGridViewImageView;

  private IconGridviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout iconGridViewContainer, @NonNull ImageView iconGridViewImageView) {
    this.rootView = rootView;
    this.iconGridViewContainer = iconGridViewContainer;
    this.iconGridViewImageView = iconGridViewImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IconGridviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconGridviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.icon_gridview_item, parent, false);
    // Attaching by hand requires a non-null parent; a null one throws here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconGridviewItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before id is first assigned, which the compiler accepts because the only
      // break comes after id is set.
      ConstraintLayout iconGridViewContainer = (ConstraintLayout) rootView;

      id = R.id.iconGridViewImageView;
      ImageView iconGridViewImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconGridViewImageView == null) {
        break missingId;
      }

      return new IconGridviewItemBinding((ConstraintLayout) rootView, iconGridViewContainer,
          iconGridViewImageView);
    }
    // Only the image lookup can break out of the block, so id here always holds
    // R.id.iconGridViewImageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
