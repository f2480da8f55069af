/*
 * Gives typed access to the two buttons and the RecyclerView of its layout, found once by id.
 * inflate builds the layout without attaching it and passes the root to bind. bind checks each
 * child in turn and throws if any is absent, so a binding that exists always has all three views.
 * Callers reach the LinearLayout root through getRoot.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.activity_login_cos_of_device_limitation, the list of signed-in devices
 * shown when the device limit is reached.
 */
public final class ActivityLoginCosOfDeviceLimitationBinding implements ViewBinding {
  /**
   * Private; getRoot is the only way out.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final RecyclerView loggedDeviceRecyclerView;

  @NonNull
  public final Button nextBtn;

  private ActivityLoginCosOfDeviceLimitationBinding(@NonNull LinearLayout rootView,
      @NonNull Button cancelBtn, @NonNull RecyclerView loggedDeviceRecyclerView,
      @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.cancelBtn = cancelBtn;
    this.loggedDeviceRecyclerView = loggedDeviceRecyclerView;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginCosOfDeviceLimitationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout_ attributes take effect only once it is
    // added to a container.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityLoginCosOfDeviceLimitationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, supplies layout params; attaching is done separately by addView.
    View root = inflater.inflate(R.layout.activity_login_cos_of_device_limitation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginCosOfDeviceLimitationBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    // A null lookup breaks to the throw after this block, skipping the constructor.
    missingId: {
      id = R.id.cancelBtn;
      Button cancelBtn = ViewBindings.findChildViewById(rootView, id);
      if (cancelBtn == null) {
        break missingId;
      }

      id = R.id.loggedDeviceRecyclerView;
      // Must be an androidx RecyclerView; a view of another class under this id throws
      // ClassCastException here.
      RecyclerView loggedDeviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (loggedDeviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws.
      return new ActivityLoginCosOfDeviceLimitationBinding((LinearLayout) rootView, cancelBtn,
          loggedDeviceRecyclerView, nextBtn);
    }
    // Gives the readable resource name of the id that failed, e.g. the nextBtn entry when only
    // that button is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
