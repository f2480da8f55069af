/*
 * Binds the profile screen: two action buttons, the e-mail text pair and the list of signed-in
 * devices, each reachable as a non-null final field. inflate builds the view tree and passes its
 * root to bind. bind looks the five children up in a fixed order and stops at the first absent
 * one, throwing NullPointerException with that view's resource name. Only a fully resolved tree
 * yields a binding, so callers can use these fields without null checks.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.fragment_profile. email and emailTitle are TextViews, since the code assigns
 * their text.
 */
public final class FragmentProfileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button deleteAccountBtn;

  @NonNull
  public final TextView email;

  @NonNull
  public final TextView emailTitle;

  @NonNull
  public final RecyclerView loggedDeviceRecyclerView;

  @NonNull
  public final Button logoutBtn;

  private FragmentProfileBinding(@NonNull LinearLayout rootView, @NonNull Button deleteAccountBtn,
      @NonNull TextView email, @NonNull TextView emailTitle,
      @NonNull RecyclerView loggedDeviceRecyclerView, @NonNull Button logoutBtn) {
    this.rootView = rootView;
    this.deleteAccountBtn = deleteAccountBtn;
    this.email = email;
    this.emailTitle = emailTitle;
    this.loggedDeviceRecyclerView = loggedDeviceRecyclerView;
    this.logoutBtn = logoutBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and calling addView below keeps the returned view the layout root while
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentProfileBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    missingId: {
      // Lookups run in this order, so the error names the earliest absent view. For example, a
      // layout lacking both email and logoutBtn reports email.
      id = R.id.deleteAccountBtn;
      Button deleteAccountBtn = ViewBindings.findChildViewById(rootView, id);
      if (deleteAccountBtn == null) {
        break missingId;
      }

      id = R.id.email;
      TextView email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.emailTitle;
      TextView emailTitle = ViewBindings.findChildViewById(rootView, id);
      if (emailTitle == null) {
        break missingId;
      }

      id = R.id.loggedDeviceRecyclerView;
      // findChildViewById is generic, so the RecyclerView type comes from this declaration. A view
      // with this id but of another type fails with ClassCastException at the assignment.
      RecyclerView loggedDeviceRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (loggedDeviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.logoutBtn;
      Button logoutBtn = ViewBindings.findChildViewById(rootView, id);
      if (logoutBtn == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one or this throws
      // ClassCastException.
      return new FragmentProfileBinding((LinearLayout) rootView, deleteAccountBtn, email,
          emailTitle, loggedDeviceRecyclerView, logoutBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
