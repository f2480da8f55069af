/*
 * Binds the tmp layout, whose root is a Toolbar, to typed fields for its icons, back button, text
 * and inner ConstraintLayout. inflate builds the tree from the resource, optionally adds it to a
 * parent, and hands the root to bind. bind reuses the root as customToolbar and finds the five
 * child views by ID in a fixed order. It throws on the first one that is absent, so a returned
 * instance always has every field set.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class TmpBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  /**
   * This is the same object as the root that getRoot returns, not a separate child view.
   */
  @NonNull
  public final Toolbar customToolbar;

  @NonNull
  public final ImageView gateIconIV;

  @NonNull
  public final ConstraintLayout relativeLayout;

  @NonNull
  public final ImageView toolbarButtonBack;

  @NonNull
  public final ImageView toolbarLeftIcon;

  @NonNull
  public final TextView toolbarText;

  /**
   * Private; only bind constructs instances, and only once every lookup has succeeded.
   */
  private TmpBinding(@NonNull Toolbar rootView, @NonNull Toolbar customToolbar,
      @NonNull ImageView gateIconIV, @NonNull ConstraintLayout relativeLayout,
      @NonNull ImageView toolbarButtonBack, @NonNull ImageView toolbarLeftIcon,
      @NonNull TextView toolbarText) {
    this.rootView = rootView;
    this.customToolbar = customToolbar;
    this.gateIconIV = gateIconIV;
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
  public static TmpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TmpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent supplies layout params only; attaching separately keeps the returned tree rooted
    // at the Toolbar that bind expects.
    View root = inflater.inflate(R.layout.tmp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TmpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is no lookup here: the root itself becomes customToolbar, and the cast throws
      // ClassCastException if the layout root is not a Toolbar. No break can happen before id is
      // first assigned below, so the throw path always has an ID to report.
      Toolbar customToolbar = (Toolbar) rootView;
      id = R.id.gateIconIV;
      ImageView gateIconIV = ViewBindings.findChildViewById(rootView, id);
      if (gateIconIV == null) {
        break missingId;
      }

      id = R.id.relativeLayout;
      // findChildViewById returns the requested type, so a view with this ID that is not a
      // ConstraintLayout fails with ClassCastException here rather than returning null.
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
      TextView toolbarText = ViewBindings.findChildViewById(rootView, id);
      if (toolbarText == null) {
        break missingId;
      }

      return new TmpBinding((Toolbar) rootView, customToolbar, gateIconIV, relativeLayout,
          toolbarButtonBack, toolbarLeftIcon, toolbarText);
    }
    // Reached only through a break; id then holds the first ID whose lookup returned null, for
    // example R.id.toolbarLeftIcon if the three views before it were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
