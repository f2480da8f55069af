/*
 * Binds the settings_recyclerview_item layout: a ConstraintLayout root plus five children, an
 * inner ConstraintLayout, two ImageViews and two TextViews. The inflate overloads build the tree
 * and pass it to bind, which finds each child by id in a fixed order and only then constructs the
 * immutable holder. Any absent child ends binding with a NullPointerException naming the first id
 * not found, so a holder never has null fields.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class SettingsRecyclerviewItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * An inner ConstraintLayout found by id, distinct from rootView, which is the outer root
   * returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout constraintLayoutAsCardViewBody;

  @NonNull
  public final ImageView homeScreenItemIconInSettings;

  @NonNull
  public final TextView settingsItemDesc;

  @NonNull
  public final ImageView settingsItemDragAndDrop;

  @NonNull
  public final TextView settingsItemName;

  private SettingsRecyclerviewItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayoutAsCardViewBody,
      @NonNull ImageView homeScreenItemIconInSettings, @NonNull TextView settingsItemDesc,
      @NonNull ImageView settingsItemDragAndDrop, @NonNull TextView settingsItemName) {
    this.rootView = rootView;
    this.constraintLayoutAsCardViewBody = constraintLayoutAsCardViewBody;
    this.homeScreenItemIconInSettings = homeScreenItemIconInSettings;
    this.settingsItemDesc = settingsItemDesc;
    this.settingsItemDragAndDrop = settingsItemDragAndDrop;
    this.settingsItemName = settingsItemName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsRecyclerviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root while attachment is left to the next step;
    // attachToParent true with a null parent fails in addView.
    View root = inflater.inflate(R.layout.settings_recyclerview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsRecyclerviewItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Lookups run in the order constraintLayoutAsCardViewBody, homeScreenItemIconInSettings,
    // settingsItemDesc, settingsItemDragAndDrop, settingsItemName; if only the last two are
    // missing, the message names settingsItemDragAndDrop.
    missingId: {
      id = R.id.constraintLayoutAsCardViewBody;
      // findChildViewById searches only below rootView, so an id carried by the root itself would
      // not be found here.
      ConstraintLayout constraintLayoutAsCardViewBody = ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutAsCardViewBody == null) {
        break missingId;
      }

      id = R.id.homeScreenItemIconInSettings;
      ImageView homeScreenItemIconInSettings = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemIconInSettings == null) {
        break missingId;
      }

      id = R.id.settingsItemDesc;
      TextView settingsItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemDesc == null) {
        break missingId;
      }

      id = R.id.settingsItemDragAndDrop;
      ImageView settingsItemDragAndDrop = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemDragAndDrop == null) {
        break missingId;
      }

      id = R.id.settingsItemName;
      TextView settingsItemName = ViewBindings.findChildViewById(rootView, id);
      if (settingsItemName == null) {
        break missingId;
      }

      return new SettingsRecyclerviewItemBinding((ConstraintLayout) rootView,
          constraintLayoutAsCardViewBody, homeScreenItemIconInSettings, settingsItemDesc,
          settingsItemDragAndDrop, settingsItemName);
    }
    // Runs only after a break, so id is the failing lookup's id, which getResourceName turns into
    // a readable name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
