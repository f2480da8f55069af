/*
 * Binds the gc_shortcut_configure layout to typed fields: an add button, a RecyclerView for the
 * device list, an info image and three header text views under a ConstraintLayout root. Callers
 * get an instance from inflate, which creates the layout and forwards its root, or from bind on an
 * existing root. bind resolves all six children by id in a fixed order. It either returns a
 * binding with every field set or throws naming the first view it could not find.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class GcShortcutConfigureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton shortcutAddButton;

  /**
   * Only the view is bound; this class sets no adapter or layout manager on it.
   */
  @NonNull
  public final RecyclerView shortcutDeviceList;

  @NonNull
  public final ImageView shortcutHeaderInfoImage;

  @NonNull
  public final AppCompatTextView shortcutHeaderInstruction;

  @NonNull
  public final AppCompatTextView shortcutHeaderLogo;

  @NonNull
  public final AppCompatTextView shortcutHeaderTitle;

  private GcShortcutConfigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton shortcutAddButton, @NonNull RecyclerView shortcutDeviceList,
      @NonNull ImageView shortcutHeaderInfoImage, @NonNull AppCompatTextView shortcutHeaderInstruction,
      @NonNull AppCompatTextView shortcutHeaderLogo, @NonNull AppCompatTextView shortcutHeaderTitle) {
    this.rootView = rootView;
    this.shortcutAddButton = shortcutAddButton;
    this.shortcutDeviceList = shortcutDeviceList;
    this.shortcutHeaderInfoImage = shortcutHeaderInfoImage;
    this.shortcutHeaderInstruction = shortcutHeaderInstruction;
    this.shortcutHeaderLogo = shortcutHeaderLogo;
    this.shortcutHeaderTitle = shortcutHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcShortcutConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root is created detached and
    // without parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcShortcutConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the addView below does it instead. That call needs
    // a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.gc_shortcut_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcShortcutConfigureBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each step sets id before its lookup, so on a break id still holds the view that was not
    // found. For example, if the add button exists but shortcut_device_list does not, the message
    // names shortcut_device_list and the later four ids are never searched.
    missingId: {
      id = R.id.shortcut_add_button;
      AppCompatButton shortcutAddButton = ViewBindings.findChildViewById(rootView, id);
      if (shortcutAddButton == null) {
        break missingId;
      }

      id = R.id.shortcut_device_list;
      RecyclerView shortcutDeviceList = ViewBindings.findChildViewById(rootView, id);
      if (shortcutDeviceList == null) {
        break missingId;
      }

      id = R.id.shortcut_header_info_image;
      ImageView shortcutHeaderInfoImage = ViewBindings.findChildViewById(rootView, id);
      if (shortcutHeaderInfoImage == null) {
        break missingId;
      }

      id = R.id.shortcut_header_instruction;
      AppCompatTextView shortcutHeaderInstruction = ViewBindings.findChildViewById(rootView, id);
      if (shortcutHeaderInstruction == null) {
        break missingId;
      }

      id = R.id.shortcut_header_logo;
      AppCompatTextView shortcutHeaderLogo = ViewBindings.findChildViewById(rootView, id);
      if (shortcutHeaderLogo == null) {
        break missingId;
      }

      id = R.id.shortcut_header_title;
      AppCompatTextView shortcutHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (shortcutHeaderTitle == null) {
        break missingId;
      }

      // Reached only after all six lookups returned non-null. The cast requires the root to be a
      // ConstraintLayout and throws ClassCastException otherwise.
      return new GcShortcutConfigureBinding((ConstraintLayout) rootView, shortcutAddButton,
          shortcutDeviceList, shortcutHeaderInfoImage, shortcutHeaderInstruction, shortcutHeaderLogo,
          shortcutHeaderTitle);
    }
    // getResourceName turns the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
