/*
 * Binds the denied_user_dialog layout: a ConstraintLayout root with a header text, a header area
 * view, a motivation text, a reason EditText, and cancel and ok buttons. inflate turns the layout
 * resource into views and hands the root to bind. bind fetches all six children and fails on the
 * first one absent, so code using this binding can read every field without null checks.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class DeniedUserDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final TextView deniedMotivation;

  @NonNull
  public final TextView dialogHeader;

  /**
   * Typed as plain View, so any view class under header_area satisfies the lookup.
   */
  @NonNull
  public final View headerArea;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final EditText reasonField;

  private DeniedUserDialogBinding(@NonNull ConstraintLayout rootView, @NonNull Button cancelBtn,
      @NonNull TextView deniedMotivation, @NonNull TextView dialogHeader, @NonNull View headerArea,
      @NonNull Button okBtn, @NonNull EditText reasonField) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.deniedMotivation = deniedMotivation;
    this.dialogHeader = dialogHeader;
    this.headerArea = headerArea;
    this.okBtn = okBtn;
    this.reasonField = reasonField;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DeniedUserDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeniedUserDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout's own root, which bind then casts;
    // attaching to the parent is done separately below.
    View root = inflater.inflate(R.layout.denied_user_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeniedUserDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups use the layout's resource names, such as cancel_btn for cancelBtn, while fields
      // use camel case; renaming an ID in the layout means changing the matching R.id reference
      // here.
      id = R.id.cancel_btn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.denied_motivation;
      TextView deniedMotivation = ViewBindings.findChildViewById(rootView, id);
      if (deniedMotivation == null) {
        break missingId;
      }

      id = R.id.dialog_header;
      TextView dialogHeader = ViewBindings.findChildViewById(rootView, id);
      if (dialogHeader == null) {
        break missingId;
      }

      id = R.id.header_area;
      View headerArea = ViewBindings.findChildViewById(rootView, id);
      if (headerArea == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.reasonField;
      EditText reasonField = ViewBindings.findChildViewById(rootView, id);
      if (reasonField == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The root is cast to ConstraintLayout
      // here, after the children, so a wrong root type surfaces only once every child is found.
      return new DeniedUserDialogBinding((ConstraintLayout) rootView, cancelBtn, deniedMotivation,
          dialogHeader, headerArea, okBtn, reasonField);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
