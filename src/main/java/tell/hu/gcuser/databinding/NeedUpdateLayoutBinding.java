/*
 * Binds the need_update_layout layout, giving typed access to a button and a text view inside a
 * ConstraintLayout root. Both inflate overloads build the layout and pass it to bind. bind finds
 * updateBtn first, then updateText, and throws at the first one absent.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class NeedUpdateLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button updateBtn;

  @NonNull
  public final TextView updateText;

  private NeedUpdateLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull Button updateBtn,
      @NonNull TextView updateText) {
    this.rootView = rootView;
    this.updateBtn = updateBtn;
    this.updateText = updateText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NeedUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NeedUpdateLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps the returned view as the layout root; the addView below
    // handles attaching when it is requested.
    View root = inflater.inflate(R.layout.need_update_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NeedUpdateLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.updateBtn;
      // The button is looked up before the text view, so if both are missing the error names
      // updateBtn.
      Button updateBtn = ViewBindings.findChildViewById(rootView, id);
      if (updateBtn == null) {
        break missingId;
      }

      id = R.id.updateText;
      TextView updateText = ViewBindings.findChildViewById(rootView, id);
      if (updateText == null) {
        break missingId;
      }

      // The root is cast only here, after both children have been found.
      return new NeedUpdateLayoutBinding((ConstraintLayout) rootView, updateBtn, updateText);
    }
    // id still holds whichever of the two IDs was being looked up when the search failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
