/*
 * Gives the registration form's three text inputs and its next button as typed fields under a
 * ScrollView root. inflate creates the tree and hands the root to bind. bind resolves each
 * required child in turn and returns a binding only when all four exist. Otherwise it throws
 * NullPointerException with the first absent view's resource name.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.fragment_registration, the e-mail registration form.
 */
public final class FragmentRegistrationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText password;

  @NonNull
  public final EditText passwordAgain;

  private FragmentRegistrationBinding(@NonNull ScrollView rootView, @NonNull EditText email,
      @NonNull Button nextBtn, @NonNull EditText password, @NonNull EditText passwordAgain) {
    this.rootView = rootView;
    this.email = email;
    this.nextBtn = nextBtn;
    this.password = password;
    this.passwordAgain = passwordAgain;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentRegistrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached and then added by hand, so inflate's result is always the
    // ScrollView root that bind expects.
    View root = inflater.inflate(R.layout.fragment_registration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRegistrationBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    missingId: {
      // The order of these checks decides which id the error names. With both password and
      // passwordAgain absent, the message names password.
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.password;
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.passwordAgain;
      EditText passwordAgain = ViewBindings.findChildViewById(rootView, id);
      if (passwordAgain == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a ScrollView; any other root type throws
      // ClassCastException here.
      return new FragmentRegistrationBinding((ScrollView) rootView, email, nextBtn, password,
          passwordAgain);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
