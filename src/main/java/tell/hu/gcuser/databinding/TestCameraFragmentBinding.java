/*
 * Binds the test_camera_fragment layout to typed view fields. Both inflate overloads build the
 * view tree from the layout resource, optionally add it to a parent, and pass the root to bind.
 * bind looks up a button, an edit text and a text view by ID, then builds the object through the
 * private constructor. It throws as soon as one required view is absent, so every instance
 * returned holds three non-null child views plus the ConstraintLayout root.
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

public final class TestCameraFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button cameraTestBtn;

  @NonNull
  public final EditText cameraTestLink;

  @NonNull
  public final TextView cameraTestTutorialText;

  /**
   * Private, so bind is the only path in; bind calls it only after all three lookups have
   * succeeded.
   */
  private TestCameraFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button cameraTestBtn, @NonNull EditText cameraTestLink,
      @NonNull TextView cameraTestTutorialText) {
    this.rootView = rootView;
    this.cameraTestBtn = cameraTestBtn;
    this.cameraTestLink = cameraTestLink;
    this.cameraTestTutorialText = cameraTestTutorialText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TestCameraFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no parent layout params are applied to the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestCameraFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attach set to false so the inflater can still size the root from
    // the parent's layout params. Attaching is done separately so that bind receives the layout's
    // own root; inflating with attach set to true would return the parent instead.
    View root = inflater.inflate(R.layout.test_camera_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestCameraFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that view's ID, so the exception names
    // the first missing view in lookup order. For example, if the button is found but the link is
    // not, id is R.id.cameraTestLink when the throw is reached.
    missingId: {
      id = R.id.cameraTestBtn;
      Button cameraTestBtn = ViewBindings.findChildViewById(rootView, id);
      if (cameraTestBtn == null) {
        break missingId;
      }

      id = R.id.cameraTestLink;
      EditText cameraTestLink = ViewBindings.findChildViewById(rootView, id);
      if (cameraTestLink == null) {
        break missingId;
      }

      id = R.id.cameraTestTutorialText;
      TextView cameraTestTutorialText = ViewBindings.findChildViewById(rootView, id);
      if (cameraTestTutorialText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise this cast throws ClassCastException.
      return new TestCameraFragmentBinding((ConstraintLayout) rootView, cameraTestBtn,
          cameraTestLink, cameraTestTutorialText);
    }
    // getResourceName gives the full "package:type/entry" form of the missing ID for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
