/*
 * Binds the custom_toolbar layout, whose root is a Toolbar containing a ConstraintLayout, two
 * AppCompatTextViews and three ImageViews. inflate creates the tree from the layout resource and
 * passes it to bind. bind verifies six children in the order the fields are declared and builds
 * the binding only when all exist. getRoot returns the Toolbar typed as such rather than as a
 * plain View.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class CustomToolbarBinding implements ViewBinding {
  /**
   * rootView and customToolbar refer to the same Toolbar; both are filled from the view handed to
   * bind.
   */
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final Toolbar customToolbar;

  @NonNull
  public final ImageView gateIconIV;

  @NonNull
  public final AppCompatTextView gateItemDesc;

  /**
   * Typed ConstraintLayout: findChildViewById returns whatever view has this ID and the assignment
   * casts it, so a view of another class under this ID throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final ImageView toolbarButtonBack;

  @NonNull
  public final ImageView toolbarLeftIcon;

  @NonNull
  public final AppCompatTextView toolbarText;

  private CustomToolbarBinding(@NonNull Toolbar rootView, @NonNull Toolbar customToolbar,
      @NonNull ImageView gateIconIV, @NonNull AppCompatTextView gateItemDesc,
      @NonNull ConstraintLayout relativeLayout, @NonNull ImageView toolbarButtonBack,
      @NonNull ImageView toolbarLeftIcon, @NonNull AppCompatTextView toolbarText) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.gateIconIV = gateIconIV;
    this.gateItemDesc = gateItemDesc;
    this.relativeLayout = relativeLayout;
    this.toolbarButtonBack = toolbarButtonBack;
    this.toolbarLeftIcon = toolbarLeftIcon;
    this.toolbarText = toolbarText;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed but attachToRoot is false, so it supplies layout params without adding
    // the Toolbar. addView below attaches it, and with attachToParent true and no parent it
    // throws.
    View root = inflater.inflate(R.layout.custom_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToolbarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before the lookups; a root that is not a Toolbar throws
      // ClassCastException instead of the missing-view error.
      Toolbar customToolbar = (Toolbar) rootView;

      id = R.id.gateIconIV;
      ImageView gateIconIV = ViewBindings.findChildViewById(rootView, id);
      if (gateIconIV == null) {
        break missingId;
      }

      id = R.id.gateItemDesc;
      AppCompatTextView gateItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (gateItemDesc == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      ConstraintLayout relativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.toolbarButtonBack;
      ImageView toolbarButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (toolbarButtonBack == null) {
        break missingId;
      }

      id = R.id.toolbarLeftIcon;
      ImageView toolbarLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (toolbarLeftIcon == null) {
        break missingId;
      }

      id = R.id.toolbarText;
      AppCompatTextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      return new CustomToolbarBinding((Toolbar) rootView, customToolbar, gateIconIV, gateItemDesc,
          relativeLayout, toolbarButtonBack, toolbarLeftIcon, toolbarText);
    }
    // id holds the lookup that failed. For example, it holds R.id.toolbarLeftIcon when only that
    // view is absent, since the four lookups before it succeeded and the one after never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
