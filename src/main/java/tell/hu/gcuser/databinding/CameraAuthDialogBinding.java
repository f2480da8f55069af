/*
 * Binds the camera login dialog layout: two text fields, a checkbox and a confirm button under a
 * LinearLayout root. inflate builds R.layout.camera_auth_dialog and passes its root to bind. bind
 * checks the four ids in order and throws at the first one that is absent.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class CameraAuthDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText cameraAuthUserName;

  @NonNull
  public final EditText cameraAuthUserPwd;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final CheckBox saveUsernameAndPwdCheckBox;

  /**
   * Assigns the four views exactly as bind resolved them; none is checked here.
   */
  private CameraAuthDialogBinding(@NonNull LinearLayout rootView,
      @NonNull EditText cameraAuthUserName, @NonNull EditText cameraAuthUserPwd,
      @NonNull Button okBtn, @NonNull CheckBox saveUsernameAndPwdCheckBox) {
    this.rootView = rootView;
    this.cameraAuthUserName = cameraAuthUserName;
    this.cameraAuthUserPwd = cameraAuthUserPwd;
    this.okBtn = okBtn;
    this.saveUsernameAndPwdCheckBox = saveUsernameAndPwdCheckBox;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CameraAuthDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // The null parent means the root stays detached, which a caller needs when it places the view
    // somewhere itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CameraAuthDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates without attaching, then adds the root by hand, so that bind receives the
    // layout root; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.camera_auth_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CameraAuthDialogBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before every lookup, so a break leaves it naming the first missing view, such as
    // R.id.ok_btn if only the button were absent.
    missingId: {
      id = R.id.camera_auth_user_name;
      EditText cameraAuthUserName = ViewBindings.findChildViewById(rootView, id);
      if (cameraAuthUserName == null) {
        break missingId;
      }

      id = R.id.camera_auth_user_pwd;
      EditText cameraAuthUserPwd = ViewBindings.findChildViewById(rootView, id);
      if (cameraAuthUserPwd == null) {
        break missingId;
      }

      id = R.id.ok_btn;
      Button okBtn = ViewBindings.findChildViewById(rootView, id);
      if (okBtn == null) {
        break missingId;
      }

      id = R.id.save_username_and_pwd_check_box;
      CheckBox saveUsernameAndPwdCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (saveUsernameAndPwdCheckBox == null) {
        break missingId;
      }

      // The root is cast only after all four children are found; a root that is not a LinearLayout
      // throws ClassCastException here.
      return new CameraAuthDialogBinding((LinearLayout) rootView, cameraAuthUserName,
          cameraAuthUserPwd, okBtn, saveUsernameAndPwdCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
