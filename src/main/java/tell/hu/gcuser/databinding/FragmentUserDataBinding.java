/*
 * Holds typed references to the views of the fragment_user_data layout, so callers can reach them
 * without repeated ID lookups. Both inflate methods inflate the layout and hand the root to bind;
 * callers that already have the view tree can call bind directly. bind finds each required view
 * under the root and then runs the private constructor. The included gate-control preview is
 * wrapped in its own ItemUserDataGateControlBinding, so its inner views are reached through that
 * object. If any required view is absent, binding stops with a NullPointerException naming the
 * missing ID.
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
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class FragmentUserDataBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final EditText addFullNameEditText;

  @NonNull
  public final TextView addUserDataText;

  @NonNull
  public final Button addUserNextBtn;

  @NonNull
  public final EditText addUserPhoneNumNameEditText;

  @NonNull
  public final ItemUserDataGateControlBinding gateControlItemPreview;

  @NonNull
  public final ConstraintLayout gateControlItemPreviewContainer;

  private FragmentUserDataBinding(@NonNull NestedScrollView rootView,
      @NonNull EditText addFullNameEditText, @NonNull TextView addUserDataText,
      @NonNull Button addUserNextBtn, @NonNull EditText addUserPhoneNumNameEditText,
      @NonNull ItemUserDataGateControlBinding gateControlItemPreview,
      @NonNull ConstraintLayout gateControlItemPreviewContainer) {
    this.rootView = rootView;
    this.addFullNameEditText = addFullNameEditText;
    this.addUserDataText = addUserDataText;
    this.addUserNextBtn = addUserNextBtn;
    this.addUserPhoneNumNameEditText = addUserPhoneNumNameEditText;
    this.gateControlItemPreview = gateControlItemPreview;
    this.gateControlItemPreviewContainer = gateControlItemPreviewContainer;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUserDataBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the inflated root gets no layout params from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserDataBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left to the addView below, since false is passed here. When attachToParent is true, parent
    // must be non-null or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_user_data, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserDataBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.addFullNameEditText;
      EditText addFullNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (addFullNameEditText == null) {
        break missingId;
      }

      id = R.id.addUserDataText;
      TextView addUserDataText = ViewBindings.findChildViewById(rootView, id);
      if (addUserDataText == null) {
        break missingId;
      }

      id = R.id.addUserNextBtn;
      Button addUserNextBtn = ViewBindings.findChildViewById(rootView, id);
      if (addUserNextBtn == null) {
        break missingId;
      }

      id = R.id.addUserPhoneNumNameEditText;
      EditText addUserPhoneNumNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (addUserPhoneNumNameEditText == null) {
        break missingId;
      }

      id = R.id.gateControlItemPreview;
      View gateControlItemPreview = ViewBindings.findChildViewById(rootView, id);
      if (gateControlItemPreview == null) {
        break missingId;
      }
      // The found view is handed to the included layout's own bind, and the constructor receives
      // that resulting object rather than the raw view.
      ItemUserDataGateControlBinding binding_gateControlItemPreview = ItemUserDataGateControlBinding.bind(gateControlItemPreview);

      id = R.id.gateControlItemPreviewContainer;
      ConstraintLayout gateControlItemPreviewContainer = ViewBindings.findChildViewById(rootView, id);
      if (gateControlItemPreviewContainer == null) {
        break missingId;
      }

      return new FragmentUserDataBinding((NestedScrollView) rootView, addFullNameEditText,
          addUserDataText, addUserNextBtn, addUserPhoneNumNameEditText,
          binding_gateControlItemPreview, gateControlItemPreviewContainer);
    }
    // This line is reached only through a break, so id still holds the ID of the first view that
    // was not found. getResourceName turns that ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
