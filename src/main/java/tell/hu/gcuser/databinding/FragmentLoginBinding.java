/*
 * Gives typed access to the six views of the sign-in layout, from the two text fields and the
 * RecyclerView to the next button and two text links, all found once by id. inflate builds the
 * layout without attaching it and passes the root to bind. bind looks the views up in a fixed
 * order and throws on the first one that is absent, so a binding is never partly filled. getRoot
 * returns the ScrollView root.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.fragment_login: the sign-in types, the e-mail form and the links to the other
 * forms.
 */
public final class FragmentLoginBinding implements ViewBinding {
  /**
   * Private; handed out only by getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final EditText email;

  @NonNull
  public final TextView forgetPassword;

  @NonNull
  public final RecyclerView loginTypeRecyclerview;

  @NonNull
  public final Button nextBtn;

  @NonNull
  public final EditText password;

  @NonNull
  public final TextView registration;

  private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull EditText email,
      @NonNull TextView forgetPassword, @NonNull RecyclerView loginTypeRecyclerview,
      @NonNull Button nextBtn, @NonNull EditText password, @NonNull TextView registration) {
    this.rootView = rootView;
    this.email = email;
    this.forgetPassword = forgetPassword;
    this.loginTypeRecyclerview = loginTypeRecyclerview;
    this.nextBtn = nextBtn;
    this.password = password;
    this.registration = registration;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the ScrollView's layout_ attributes are not applied until it is added to a
    // container.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used for layout params only; attaching, if asked for, is done by addView.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    // Any null lookup breaks to the throw after this block.
    missingId: {
      id = R.id.email;
      EditText email = ViewBindings.findChildViewById(rootView, id);
      if (email == null) {
        break missingId;
      }

      id = R.id.forgetPassword;
      TextView forgetPassword = ViewBindings.findChildViewById(rootView, id);
      if (forgetPassword == null) {
        break missingId;
      }

      id = R.id.loginTypeRecyclerview;
      // A view under this id that is not a RecyclerView throws ClassCastException on assignment.
      RecyclerView loginTypeRecyclerview = ViewBindings.findChildViewById(rootView, id);
      if (loginTypeRecyclerview == null) {
        break missingId;
      }

      id = R.id.nextBtn;
      Button nextBtn = ViewBindings.findChildViewById(rootView, id);
      if (nextBtn == null) {
        break missingId;
      }

      id = R.id.password;
      // Both text fields are EditText, so a plain TextView declared with this id fails the cast.
      EditText password = ViewBindings.findChildViewById(rootView, id);
      if (password == null) {
        break missingId;
      }

      id = R.id.registration;
      TextView registration = ViewBindings.findChildViewById(rootView, id);
      if (registration == null) {
        break missingId;
      }

      // Requires the layout root to be a ScrollView.
      return new FragmentLoginBinding((ScrollView) rootView, email, forgetPassword,
          loginTypeRecyclerview, nextBtn, password, registration);
    }
    // Names the id of the first missing view in lookup order: with both password and registration
    // absent, the message names password.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
