/*
 * Holds typed references to the twenty views of the gc_edit_fragment layout, whose root is a
 * SwipeRefreshLayout, so callers use fields instead of repeated view lookups. The inflate
 * overloads build the view tree from the layout resource and hand its root to bind. bind looks up
 * each required child by id in a fixed order, casts the root, and passes everything to the private
 * constructor. Once built, an instance keeps only final references and never queries the tree
 * again. If a required id is absent, bind fails and names the first missing view instead of
 * returning a partial binding.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class GcEditFragmentBinding implements ViewBinding {
  /**
   * Root of the inflated tree, returned by getRoot; the same object is also exposed through
   * refreshLayout.
   */
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final ConstraintLayout askNewPermissionContainer;

  @NonNull
  public final ImageView currentIcon;

  @NonNull
  public final TextView deleteDevice;

  @NonNull
  public final ImageView deleteDeviceIV;

  @NonNull
  public final EditText descEditText;

  @NonNull
  public final Button deviceDetailsBtn;

  @NonNull
  public final TextView gcEditDesc;

  @NonNull
  public final TextView gcEditIconName;

  @NonNull
  public final TextView gcEditName;

  @NonNull
  public final TextView gcEditShortcutsTitle;

  @NonNull
  public final Button iconChooserButton;

  @NonNull
  public final EditText nameEditText;

  @NonNull
  public final Button newPermBtn;

  @NonNull
  public final TextView newPermissionStatusText;

  @NonNull
  public final ImageView newPermissionTimeIcon;

  @NonNull
  public final RecyclerView recyclerViewForCameras;

  @NonNull
  public final RecyclerView recyclerViewForGates;

  /**
   * Not looked up by id: bind casts the root itself into this field, so it is always the same
   * instance as getRoot().
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Button saveBtn;

  @NonNull
  public final CheckBox shortcutCheckBox;

  /**
   * Private, so instances come only from bind, which has already found every argument; the
   * constructor stores them without further checks. The argument order must match the call in
   * bind, because many adjacent parameters share a type and a swap would still compile.
   */
  private GcEditFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull ConstraintLayout askNewPermissionContainer, @NonNull ImageView currentIcon,
      @NonNull TextView deleteDevice, @NonNull ImageView deleteDeviceIV,
      @NonNull EditText descEditText, @NonNull Button deviceDetailsBtn,
      @NonNull TextView gcEditDesc, @NonNull TextView gcEditIconName, @NonNull TextView gcEditName,
      @NonNull TextView gcEditShortcutsTitle, @NonNull Button iconChooserButton,
      @NonNull EditText nameEditText, @NonNull Button newPermBtn,
      @NonNull TextView newPermissionStatusText, @NonNull ImageView newPermissionTimeIcon,
      @NonNull RecyclerView recyclerViewForCameras, @NonNull RecyclerView recyclerViewForGates,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull Button saveBtn,
      @NonNull CheckBox shortcutCheckBox) {
    this.rootView = rootView;
    this.askNewPermissionContainer = askNewPermissionContainer;
    this.currentIcon = currentIcon;
    this.deleteDevice = deleteDevice;
    this.deleteDeviceIV = deleteDeviceIV;
    this.descEditText = descEditText;
    this.deviceDetailsBtn = deviceDetailsBtn;
    this.gcEditDesc = gcEditDesc;
    this.gcEditIconName = gcEditIconName;
    this.gcEditName = gcEditName;
    this.gcEditShortcutsTitle = gcEditShortcutsTitle;
    this.iconChooserButton = iconChooserButton;
    this.nameEditText = nameEditText;
    this.newPermBtn = newPermBtn;
    this.newPermissionStatusText = newPermissionStatusText;
    this.newPermissionTimeIcon = newPermissionTimeIcon;
    this.recyclerViewForCameras = recyclerViewForCameras;
    this.recyclerViewForGates = recyclerViewForGates;
    this.refreshLayout = refreshLayout;
    this.saveBtn = saveBtn;
    this.shortcutCheckBox = shortcutCheckBox;
  }

  /**
   * Returns the whole tree through the common ViewBinding interface, for example as the view a
   * fragment shows; the return type is narrowed to SwipeRefreshLayout.
   */
  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the inflater has no container to derive the
   * root's layout params from.
   */
  @NonNull
  public static GcEditFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is still passed to the inflater with attachToRoot false so it can supply layout
   * params for the root, while attaching happens here only on request. A true attachToParent needs
   * a non-null parent, since addView is called on it.
   */
  @NonNull
  public static GcEditFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gc_edit_fragment, parent, false);
    // Attaching happens before bind runs, but bind only searches below the root, so it finds the
    // same views either way.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcEditFragmentBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress; after a break it still names the view that was not
    // found, and the error message depends on that.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the return and falling through
    // to the throw. Lookups run in a fixed order, so when several views are missing only the first
    // is reported.
    missingId: {
      id = R.id.ask_new_permission_container;
      // A view with this id whose class does not match the declared type fails with a
      // ClassCastException at this assignment, not with a null.
      ConstraintLayout askNewPermissionContainer = ViewBindings.findChildViewById(rootView, id);
      if (askNewPermissionContainer == null) {
        break missingId;
      }

      id = R.id.current_icon;
      ImageView currentIcon = ViewBindings.findChildViewById(rootView, id);
      if (currentIcon == null) {
        break missingId;
      }

      id = R.id.delete_device;
      TextView deleteDevice = ViewBindings.findChildViewById(rootView, id);
      if (deleteDevice == null) {
        break missingId;
      }

      id = R.id.delete_device_i_v;
      ImageView deleteDeviceIV = ViewBindings.findChildViewById(rootView, id);
      if (deleteDeviceIV == null) {
        break missingId;
      }

      id = R.id.desc_edit_text;
      EditText descEditText = ViewBindings.findChildViewById(rootView, id);
      if (descEditText == null) {
        break missingId;
      }

      id = R.id.device_details_btn;
      Button deviceDetailsBtn = ViewBindings.findChildViewById(rootView, id);
      if (deviceDetailsBtn == null) {
        break missingId;
      }

      id = R.id.gcEditDesc;
      TextView gcEditDesc = ViewBindings.findChildViewById(rootView, id);
      if (gcEditDesc == null) {
        break missingId;
      }

      id = R.id.gcEditIconName;
      TextView gcEditIconName = ViewBindings.findChildViewById(rootView, id);
      if (gcEditIconName == null) {
        break missingId;
      }

      id = R.id.gcEditName;
      TextView gcEditName = ViewBindings.findChildViewById(rootView, id);
      if (gcEditName == null) {
        break missingId;
      }

      id = R.id.gcEditShortcutsTitle;
      TextView gcEditShortcutsTitle = ViewBindings.findChildViewById(rootView, id);
      if (gcEditShortcutsTitle == null) {
        break missingId;
      }

      id = R.id.icon_chooser_button;
      Button iconChooserButton = ViewBindings.findChildViewById(rootView, id);
      if (iconChooserButton == null) {
        break missingId;
      }

      id = R.id.name_edit_text;
      EditText nameEditText = ViewBindings.findChildViewById(rootView, id);
      if (nameEditText == null) {
        break missingId;
      }

      id = R.id.new_perm_btn;
      Button newPermBtn = ViewBindings.findChildViewById(rootView, id);
      if (newPermBtn == null) {
        break missingId;
      }

      id = R.id.new_permission_status_text;
      TextView newPermissionStatusText = ViewBindings.findChildViewById(rootView, id);
      if (newPermissionStatusText == null) {
        break missingId;
      }

      id = R.id.new_permission_time_icon;
      ImageView newPermissionTimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (newPermissionTimeIcon == null) {
        break missingId;
      }

      id = R.id.recycler_view_for_cameras;
      RecyclerView recyclerViewForCameras = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewForCameras == null) {
        break missingId;
      }

      id = R.id.recycler_view_for_gates;
      RecyclerView recyclerViewForGates = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewForGates == null) {
        break missingId;
      }

      // The root is cast directly, not searched for, so a layout whose root is not a
      // SwipeRefreshLayout fails here with a ClassCastException, after the seventeen lookups
      // before it succeed.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.shortcut_check_box;
      CheckBox shortcutCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (shortcutCheckBox == null) {
        break missingId;
      }

      // Reached only when all nineteen child lookups succeed; the root is passed twice, once as
      // rootView and once as refreshLayout.
      return new GcEditFragmentBinding((SwipeRefreshLayout) rootView, askNewPermissionContainer,
          currentIcon, deleteDevice, deleteDeviceIV, descEditText, deviceDetailsBtn, gcEditDesc,
          gcEditIconName, gcEditName, gcEditShortcutsTitle, iconChooserButton, nameEditText,
          newPermBtn, newPermissionStatusText, newPermissionTimeIcon, recyclerViewForCameras,
          recyclerViewForGates, refreshLayout, saveBtn, shortcutCheckBox);
    }
    // getResourceName gives the full resource name; for example, if current_icon is the first view
    // not found, this is "<package>:id/current_icon".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException signals a layout that lacks a view this binding requires; nothing
    // catches it here, so the caller's inflate or bind call fails.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
