/*
 * Gives typed access to a custom header view, an info text and a resend button in its layout, each
 * found once by id. inflate builds the layout without attaching it and passes the root to bind.
 * bind finds each child in order and throws on the first absent one, so every binding holds all
 * three views. getRoot returns the LinearLayout root.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.ui.customViews.DrawableTextView;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.activity_login_with_email_success. entryHeader is a DrawableTextView whose
 * left drawable works as a back button.
 */
public final class ActivityLoginWithEmailSuccessBinding implements ViewBinding {
  /**
   * Private; reached through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawableTextView entryHeader;

  @NonNull
  public final TextView loginWithEmailInfo;

  @NonNull
  public final Button reSend;

  private ActivityLoginWithEmailSuccessBinding(@NonNull LinearLayout rootView,
      @NonNull DrawableTextView entryHeader, @NonNull TextView loginWithEmailInfo,
      @NonNull Button reSend) {
    this.rootView = rootView;
    this.entryHeader = entryHeader;
    this.loginWithEmailInfo = loginWithEmailInfo;
    this.reSend = reSend;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginWithEmailSuccessBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's layout_ attributes wait until the view is placed in a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityLoginWithEmailSuccessBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Uses parent only for layout params; attaching is left to addView.
    View root = inflater.inflate(R.layout.activity_login_with_email_success, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginWithEmailSuccessBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    // Each null lookup breaks out to the throw below the block.
    missingId: {
      id = R.id.entryHeader;
      // The layout must declare this id as DrawableTextView or a subclass; any other class throws
      // ClassCastException on assignment.
      DrawableTextView entryHeader = ViewBindings.findChildViewById(rootView, id);
      if (entryHeader == null) {
        break missingId;
      }

      id = R.id.loginWithEmailInfo;
      TextView loginWithEmailInfo = ViewBindings.findChildViewById(rootView, id);
      if (loginWithEmailInfo == null) {
        break missingId;
      }

      id = R.id.reSend;
      Button reSend = ViewBindings.findChildViewById(rootView, id);
      if (reSend == null) {
        break missingId;
      }

      // Casts the root, which must be a LinearLayout.
      return new ActivityLoginWithEmailSuccessBinding((LinearLayout) rootView, entryHeader,
          loginWithEmailInfo, reSend);
    }
    // Reports the resource name of the id being looked up when the block was left.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
