/*
 * Binds the views of the gc_icon_schooser_activity layout to typed fields: an exit image, an icon
 * grid and a title text. Either inflate overload creates the layout and passes its root to bind.
 * bind can also be called on a root inflated elsewhere. It looks each child up by id and either
 * returns a binding with every final field set or throws.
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
import tell.hu.gcuser.views.ExpandableHeightGridView;

public final class GcIconSchooserActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView exitBtn;

  @NonNull
  public final ExpandableHeightGridView gcIconGridView;

  @NonNull
  public final TextView iconChooserTitleBar;

  private GcIconSchooserActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView exitBtn, @NonNull ExpandableHeightGridView gcIconGridView,
      @NonNull TextView iconChooserTitleBar) {
    this.rootView = rootView;
    this.exitBtn = exitBtn;
    this.gcIconGridView = gcIconGridView;
    this.iconChooserTitleBar = iconChooserTitleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcIconSchooserActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcIconSchooserActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build the root's layout params from it. false
    // defers attaching to the addView below, which needs a non-null parent whenever attachToParent
    // is true.
    View root = inflater.inflate(R.layout.gc_icon_schooser_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcIconSchooserActivityBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups run exit_btn, then gc_icon_grid_view, then iconChooserTitleBar. If the first two are
    // both missing, the message names exit_btn and the grid is never searched.
    missingId: {
      id = R.id.exit_btn;
      ImageView exitBtn = ViewBindings.findChildViewById(rootView, id);
      if (exitBtn == null) {
        break missingId;
      }

      id = R.id.gc_icon_grid_view;
      ExpandableHeightGridView gcIconGridView = ViewBindings.findChildViewById(rootView, id);
      if (gcIconGridView == null) {
        break missingId;
      }

      id = R.id.iconChooserTitleBar;
      TextView iconChooserTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (iconChooserTitleBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new GcIconSchooserActivityBinding((ConstraintLayout) rootView, exitBtn, gcIconGridView,
          iconChooserTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
