/*
 * Wraps the inflated e-mail sign-in form so callers reach its e-mail field and next button as
 * typed final fields instead of repeated lookups. Both inflate overloads lead into bind, which
 * finds each child under the root and builds the binding only when every one is present. Otherwise
 * bind throws NullPointerException naming the first absent id. getRoot returns the same
 * LinearLayout that bind received, so the fragment can hand it back as its view.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.fragment_login_with_email, the e-mail link sign-in form.
 */
public final class FragmentLoginWithEmailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final Button nextBtn;

  private FragmentLoginWithEmailBinding(@NonNull LinearLayout rootView, @NonNull EditText email,
      @NonNull Button nextBtn) {
    this.rootView = rootView;
    this.email = email;
    this.nextBtn = nextBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginWithEmailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentLoginWithEmailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and adding the view afterwards lets parent supply layout
    // params, while inflate still returns the layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_login_with_email, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginWithEmailBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    missingId: {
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

      // The cast assumes the layout's root is a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentLoginWithEmailBinding((LinearLayout) rootView, email, nextBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
