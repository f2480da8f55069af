/*
 * Binds the views of the gc_settings_item layout to typed fields: an arrow image, two text views
 * and the root layout exposed a second time. inflate builds the layout and passes its root to
 * bind, which also works on a view inflated elsewhere. bind looks up each child by id and throws
 * if one is missing.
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

public final class GcSettingsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrowBtn;

  /**
   * Same object as rootView, because bind assigns the root itself here rather than looking up a
   * child.
   */
  @NonNull
  public final ConstraintLayout guideline;

  @NonNull
  public final TextView itemNameEditText;

  @NonNull
  public final TextView mainTitle;

  private GcSettingsItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrowBtn,
      @NonNull ConstraintLayout guideline, @NonNull TextView itemNameEditText,
      @NonNull TextView mainTitle) {
    this.rootView = rootView;
    this.arrowBtn = arrowBtn;
    this.guideline = guideline;
    this.itemNameEditText = itemNameEditText;
    this.mainTitle = mainTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcSettingsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcSettingsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false only lets the root take layout params from it. When attachToParent
    // is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.gc_settings_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcSettingsItemBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.arrowBtn;
      ImageView arrowBtn = ViewBindings.findChildViewById(rootView, id);
      if (arrowBtn == null) {
        break missingId;
      }

      // There is no lookup or null check here, so this step cannot raise the missing-view error.
      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout guideline = (ConstraintLayout) rootView;

      id = R.id.item_name_edit_text;
      TextView itemNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (itemNameEditText == null) {
        break missingId;
      }

      id = R.id.main_title;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      // Reached only after all three lookups returned a view.
      return new GcSettingsItemBinding((ConstraintLayout) rootView, arrowBtn, guideline,
          itemNameEditText, mainTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
