/*
 * Wraps the activity_user_list layout, whose root is a ConstraintLayout, holding typed final
 * references to its toolbar, recycler view, add-new controls and texts. Both inflate methods
 * inflate the layout and hand the root to bind. bind looks up the seven children by id in a fixed
 * order and throws a NullPointerException naming the first one absent; otherwise it builds the
 * object through the private constructor.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class ActivityUserListBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which returns it typed as a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addNewIcon;

  @NonNull
  public final TextView addNewText;

  @NonNull
  public final ImageView nameInfo;

  @NonNull
  public final Toolbar toolbarUserList;

  /**
   * Typed as ConstraintLayout, so the view with id user_list_add_new_btn must be a
   * ConstraintLayout or a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout userListAddNewBtn;

  @NonNull
  public final RecyclerView userListRecyclerView;

  @NonNull
  public final TextView userListText;

  private ActivityUserListBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addNewIcon, @NonNull TextView addNewText, @NonNull ImageView nameInfo,
      @NonNull Toolbar toolbarUserList, @NonNull ConstraintLayout userListAddNewBtn,
      @NonNull RecyclerView userListRecyclerView, @NonNull TextView userListText) {
    this.rootView = rootView;
    this.addNewIcon = addNewIcon;
    this.addNewText = addNewText;
    this.nameInfo = nameInfo;
    this.toolbarUserList = toolbarUserList;
    this.userListAddNewBtn = userListAddNewBtn;
    this.userListRecyclerView = userListRecyclerView;
    this.userListText = userListText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent with no attachment: the root gets no layout parameters from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the returned view is the layout root; attaching, if
    // asked for, happens on the next lines.
    View root = inflater.inflate(R.layout.activity_user_list, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUserListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    missingId: {
      id = R.id.add_new_icon;
      ImageView addNewIcon = ViewBindings.findChildViewById(rootView, id);
      if (addNewIcon == null) {
        break missingId;
      }

      id = R.id.add_new_text;
      TextView addNewText = ViewBindings.findChildViewById(rootView, id);
      if (addNewText == null) {
        break missingId;
      }

      id = R.id.name_info;
      ImageView nameInfo = ViewBindings.findChildViewById(rootView, id);
      if (nameInfo == null) {
        break missingId;
      }

      id = R.id.toolbar_user_list;
      // The local is typed as the androidx Toolbar imported above, so a framework Toolbar under
      // this id would fail the cast, the two classes being unrelated.
      Toolbar toolbarUserList = ViewBindings.findChildViewById(rootView, id);
      if (toolbarUserList == null) {
        break missingId;
      }

      id = R.id.user_list_add_new_btn;
      ConstraintLayout userListAddNewBtn = ViewBindings.findChildViewById(rootView, id);
      if (userListAddNewBtn == null) {
        break missingId;
      }

      id = R.id.user_list_recycler_view;
      RecyclerView userListRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (userListRecyclerView == null) {
        break missingId;
      }

      id = R.id.user_list_text;
      TextView userListText = ViewBindings.findChildViewById(rootView, id);
      if (userListText == null) {
        // If user_list_text is the only absent view, all six earlier lookups succeed and the error
        // names user_list_text.
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another class throws
      // ClassCastException after all lookups have succeeded.
      return new ActivityUserListBinding((ConstraintLayout) rootView, addNewIcon, addNewText,
          nameInfo, toolbarUserList, userListAddNewBtn, userListRecyclerView, userListText);
    }
    // id still holds the lookup that broke out of the block, so the message names that one view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
