/*
 * Inflates the custom_drawerlayout view tree, or wraps one already inflated, and keeps typed
 * references to its ConstraintLayout root and the drawer menu RecyclerView. Both inflate overloads
 * end in bind, which looks the child up once so callers read the field instead of searching the
 * tree.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class CustomDrawerlayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView drawerRecyclerViewMenus;

  private CustomDrawerlayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView drawerRecyclerViewMenus) {
    this.rootView = rootView;
    this.drawerRecyclerViewMenus = drawerRecyclerViewMenus;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomDrawerlayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomDrawerlayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lets the inflater build layout params for the root. Attaching happens below,
    // and with attachToParent true a null parent makes addView throw.
    View root = inflater.inflate(R.layout.custom_drawerlayout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomDrawerlayoutBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves this block with id still set to the requested ID, so the lines after
    // it can report which view was absent.
    missingId: {
      id = R.id.drawerRecyclerViewMenus;
      RecyclerView drawerRecyclerViewMenus = ViewBindings.findChildViewById(rootView, id);
      if (drawerRecyclerViewMenus == null) {
        break missingId;
      }

      return new CustomDrawerlayoutBinding((ConstraintLayout) rootView, drawerRecyclerViewMenus);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
