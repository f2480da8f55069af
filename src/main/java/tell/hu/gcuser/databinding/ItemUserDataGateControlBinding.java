/*
 * Binds the item_user_data_gate_control layout, including a nested layout whose views are reached
 * through a CustomIconChooserBgBinding instead of directly. bind resolves the required IDs in
 * order: the icon chooser container, the active-state text, the timer icon, the update title, the
 * included view and finally the name edit field. It stops at the first absent view by throwing
 * with that view's resource name. The root ConstraintLayout serves both as getRoot and as
 * homeScreenItemContainer.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class ItemUserDataGateControlBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout customIconChooserContainer;

  @NonNull
  public final TextView homeScreenItemActiveState;

  @NonNull
  public final ConstraintLayout homeScreenItemContainer;

  @NonNull
  public final ImageView homeScreenItemTimerIcon;

  @NonNull
  public final AppCompatTextView homeScreenItemUpdateTitle;

  /**
   * This field holds a binding object, not a view, built by CustomIconChooserBgBinding.bind from
   * the view with ID iconChooserIconInclude; its own fields give access to the included layout.
   */
  @NonNull
  public final CustomIconChooserBgBinding iconChooserIconInclude;

  @NonNull
  public final AppCompatEditText itemGateControlNameET;

  /**
   * Private, so only bind constructs instances, and only after every lookup has returned non-null.
   */
  private ItemUserDataGateControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout customIconChooserContainer,
      @NonNull TextView homeScreenItemActiveState,
      @NonNull ConstraintLayout homeScreenItemContainer,
      @NonNull ImageView homeScreenItemTimerIcon,
      @NonNull AppCompatTextView homeScreenItemUpdateTitle,
      @NonNull CustomIconChooserBgBinding iconChooserIconInclude,
      @NonNull AppCompatEditText itemGateControlNameET) {
    this.rootView = rootView;
    this.customIconChooserContainer = customIconChooserContainer;
    this.homeScreenItemActiveState = homeScreenItemActiveState;
    this.homeScreenItemContainer = homeScreenItemContainer;
    this.homeScreenItemTimerIcon = homeScreenItemTimerIcon;
    this.homeScreenItemUpdateTitle = homeScreenItemUpdateTitle;
    this.iconChooserIconInclude = iconChooserIconInclude;
    this.itemGateControlNameET = itemGateControlNameET;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserDataGateControlBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserDataGateControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the return value the layout root rather than parent, which bind
    // requires; any attaching is done by hand afterwards.
    View root = inflater.inflate(R.layout.item_user_data_gate_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserDataGateControlBinding bind(@NonNull View rootView) {
    // Read only on the throw path, where it always holds the ID set just before the break that
    // failed.
    int id;
    missingId: {
      id = R.id.customIconChooserContainer;
      ConstraintLayout customIconChooserContainer = ViewBindings.findChildViewById(rootView, id);
      if (customIconChooserContainer == null) {
        break missingId;
      }

      id = R.id.homeScreenItemActiveState;
      TextView homeScreenItemActiveState = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemActiveState == null) {
        break missingId;
      }

      // The root is the item container, so a cast is enough. id is left at the active-state ID,
      // which does no harm because no break follows before id is reassigned.
      ConstraintLayout homeScreenItemContainer = (ConstraintLayout) rootView;

      id = R.id.homeScreenItemTimerIcon;
      ImageView homeScreenItemTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemTimerIcon == null) {
        break missingId;
      }

      id = R.id.homeScreenItemUpdateTitle;
      AppCompatTextView homeScreenItemUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemUpdateTitle == null) {
        break missingId;
      }

      id = R.id.iconChooserIconInclude;
      // Looked up as a plain View because it is only passed on to the nested binding's bind, not
      // stored.
      View iconChooserIconInclude = ViewBindings.findChildViewById(rootView, id);
      if (iconChooserIconInclude == null) {
        break missingId;
      }
      // Any exception from the nested bind propagates from here, before itemGateControlNameET has
      // been looked up.
      CustomIconChooserBgBinding binding_iconChooserIconInclude = CustomIconChooserBgBinding.bind(iconChooserIconInclude);

      id = R.id.itemGateControlNameET;
      AppCompatEditText itemGateControlNameET = ViewBindings.findChildViewById(rootView, id);
      if (itemGateControlNameET == null) {
        break missingId;
      }

      return new ItemUserDataGateControlBinding((ConstraintLayout) rootView,
          customIconChooserContainer, homeScreenItemActiveState, homeScreenItemContainer,
          homeScreenItemTimerIcon, homeScreenItemUpdateTitle, binding_iconChooserIconInclude,
          itemGateControlNameET);
    }
    // Builds the message from the package:type/entry resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
