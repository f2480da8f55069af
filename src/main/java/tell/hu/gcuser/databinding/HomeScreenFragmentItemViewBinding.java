/*
 * Gives typed, non-null handles to the views of the home_screen_fragment_item_view layout, so
 * callers need no findViewById lookups. Both inflate overloads end in bind, and bind can also be
 * called directly on a root that is already inflated. bind looks up each required child by
 * resource ID in a fixed order and throws, naming that ID's resource, at the first one that is
 * absent. Otherwise it builds an immutable holder. The root ConstraintLayout is reachable both
 * through getRoot and as homeScreenItemContainer, and both point to the same object.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * All fields are final and set once in the private constructor, so instances come only from bind,
 * after every lookup has succeeded.
 */
public final class HomeScreenFragmentItemViewBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same object that bind stores in homeScreenItemContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView homeScreenItemActiveState;

  @NonNull
  public final ConstraintLayout homeScreenItemContainer;

  @NonNull
  public final AppCompatTextView homeScreenItemDesc;

  @NonNull
  public final ImageView homeScreenItemIcon;

  @NonNull
  public final ImageView homeScreenItemTimerIcon;

  @NonNull
  public final AppCompatTextView homeScreenItemTitle;

  @NonNull
  public final AppCompatTextView homeScreenItemUpdateTitle;

  @NonNull
  public final TextView textView;

  /**
   * Private, so bind is the only caller and every reference passed in has already been checked
   * non-null.
   */
  private HomeScreenFragmentItemViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView homeScreenItemActiveState, @NonNull ConstraintLayout homeScreenItemContainer,
      @NonNull AppCompatTextView homeScreenItemDesc, @NonNull ImageView homeScreenItemIcon,
      @NonNull ImageView homeScreenItemTimerIcon, @NonNull AppCompatTextView homeScreenItemTitle,
      @NonNull AppCompatTextView homeScreenItemUpdateTitle, @NonNull TextView textView) {
    this.rootView = rootView;
    this.homeScreenItemActiveState = homeScreenItemActiveState;
    this.homeScreenItemContainer = homeScreenItemContainer;
    this.homeScreenItemDesc = homeScreenItemDesc;
    this.homeScreenItemIcon = homeScreenItemIcon;
    this.homeScreenItemTimerIcon = homeScreenItemTimerIcon;
    this.homeScreenItemTitle = homeScreenItemTitle;
    this.homeScreenItemUpdateTitle = homeScreenItemUpdateTitle;
    this.textView = textView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root's layout_ attributes have no container to build
   * LayoutParams from until the view is added somewhere.
   */
  @NonNull
  public static HomeScreenFragmentItemViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenFragmentItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is told not to attach even when attachToParent is true, because attaching would make
    // it return parent instead of the layout root that bind needs; the parent still supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.home_screen_fragment_item_view, parent, false);
    if (attachToParent) {
      // parent is nullable, so passing attachToParent true with a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenFragmentItemViewBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so the code after the labeled block can name
    // whichever view was missing.
    int id;
    // Each failed lookup breaks out of this block to the throw below; reaching the return means
    // every view was found.
    missingId: {
      id = R.id.homeScreenItemActiveState;
      TextView homeScreenItemActiveState = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemActiveState == null) {
        break missingId;
      }

      // The container is the root itself, so a cast replaces a lookup; it throws
      // ClassCastException if the layout root is not a ConstraintLayout.
      ConstraintLayout homeScreenItemContainer = (ConstraintLayout) rootView;

      id = R.id.homeScreenItemDesc;
      AppCompatTextView homeScreenItemDesc = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemDesc == null) {
        break missingId;
      }

      id = R.id.homeScreenItemIcon;
      ImageView homeScreenItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemIcon == null) {
        break missingId;
      }

      id = R.id.homeScreenItemTimerIcon;
      ImageView homeScreenItemTimerIcon = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemTimerIcon == null) {
        break missingId;
      }

      id = R.id.homeScreenItemTitle;
      AppCompatTextView homeScreenItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemTitle == null) {
        break missingId;
      }

      id = R.id.homeScreenItemUpdateTitle;
      AppCompatTextView homeScreenItemUpdateTitle = ViewBindings.findChildViewById(rootView, id);
      if (homeScreenItemUpdateTitle == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new HomeScreenFragmentItemViewBinding((ConstraintLayout) rootView,
          homeScreenItemActiveState, homeScreenItemContainer, homeScreenItemDesc, homeScreenItemIcon,
          homeScreenItemTimerIcon, homeScreenItemTitle, homeScreenItemUpdateTitle, textView);
    }
    // Turns the int ID into its package:type/entry resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
