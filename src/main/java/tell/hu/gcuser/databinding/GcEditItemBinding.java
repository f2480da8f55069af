/*
 * Holds typed references to the thirty-one required views of the gc_edit_item layout, whose root
 * is a ScrollView. The inflate overloads build the tree from the layout resource and pass its root
 * to bind. bind looks up each view by id in a fixed order, then casts the root and hands
 * everything to the private constructor. The fields mix spinners, switches, text inputs, buttons
 * and ConstraintLayout Group helpers, and each is found the same way. Instances keep only these
 * final references, share no state, and stop with an exception naming the first missing id instead
 * of returning a partial binding.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputLayout;

import tell.hu.gcuser.R;

public final class GcEditItemBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; unlike the fragment binding, none of the public fields
   * refers to the root itself.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout againResendLine;

  /**
   * A Group is a ConstraintLayout helper that is itself a View, which is why it can be looked up
   * by id and stored like the other views.
   */
  @NonNull
  public final Group cameraPreviewGroup;

  @NonNull
  public final Group cameraSettingsPanelGroup;

  @NonNull
  public final Spinner gateSpinner;

  @NonNull
  public final EditText gcEditItemDescEditText;

  @NonNull
  public final TextView gcEditItemDescTitle;

  @NonNull
  public final TextView gcEditItemNameTitle;

  @NonNull
  public final LinearLayout gcEditItemTitle;

  @NonNull
  public final TextView gcEditSendAgain;

  @NonNull
  public final TextView gcEditSendAgainSpinnerTitle;

  @NonNull
  public final TextView gcEditShowCameraPreviewGateChooserTV;

  @NonNull
  public final TextView gcEditShowCameraPreviewIntervalTV;

  /**
   * Typed as the TextInputLayout container rather than an EditText; the edit-text fields of this
   * class are bound separately through their own ids.
   */
  @NonNull
  public final TextInputLayout gcEditShowCameraPreviewPassword;

  @NonNull
  public final TextView gcEditShowCameraPreviewText;

  @NonNull
  public final TextInputLayout gcEditShowCameraPreviewUserName;

  @NonNull
  public final TextView gcEditShowCameraPreviewWifiOnlyTV;

  @NonNull
  public final CardView itemContainer;

  @NonNull
  public final EditText itemNameEditText;

  @NonNull
  public final TextView mainTitle;

  @NonNull
  public final EditText passwordEditText;

  @NonNull
  public final Spinner reopenSecSpinner;

  /**
   * Found through R.id.save_btn, the same id constant the fragment binding uses; each lookup only
   * searches below its own root, so the two bindings never pick up each other's button.
   */
  @NonNull
  public final Button saveBtn;

  @NonNull
  public final SwitchCompat showCameraPreviewSwitch;

  @NonNull
  public final Spinner showIntervalSpinner;

  @NonNull
  public final Group spinnerSendAgainGroup;

  @NonNull
  public final SwitchCompat switchForSendAgain;

  @NonNull
  public final Group switchSendAgainGroup;

  @NonNull
  public final Button testBtn;

  /**
   * This is the AppCompat Toolbar class; a view with this id of a different Toolbar class fails
   * the cast when bind assigns it.
   */
  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final EditText userNameEditText;

  @NonNull
  public final SwitchCompat wifiOnlySwitch;

  /**
   * Private, so instances come only from bind after all thirty-one lookups have succeeded. The
   * argument order must match the call in bind: several neighbouring parameters share a type, such
   * as TextView, EditText, Spinner or Group, so a swap would compile and silently wire the wrong
   * view.
   */
  private GcEditItemBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout againResendLine, @NonNull Group cameraPreviewGroup,
      @NonNull Group cameraSettingsPanelGroup, @NonNull Spinner gateSpinner,
      @NonNull EditText gcEditItemDescEditText, @NonNull TextView gcEditItemDescTitle,
      @NonNull TextView gcEditItemNameTitle, @NonNull LinearLayout gcEditItemTitle,
      @NonNull TextView gcEditSendAgain, @NonNull TextView gcEditSendAgainSpinnerTitle,
      @NonNull TextView gcEditShowCameraPreviewGateChooserTV,
      @NonNull TextView gcEditShowCameraPreviewIntervalTV,
      @NonNull TextInputLayout gcEditShowCameraPreviewPassword,
      @NonNull TextView gcEditShowCameraPreviewText,
      @NonNull TextInputLayout gcEditShowCameraPreviewUserName,
      @NonNull TextView gcEditShowCameraPreviewWifiOnlyTV, @NonNull CardView itemContainer,
      @NonNull EditText itemNameEditText, @NonNull TextView mainTitle,
      @NonNull EditText passwordEditText, @NonNull Spinner reopenSecSpinner,
      @NonNull Button saveBtn, @NonNull SwitchCompat showCameraPreviewSwitch,
      @NonNull Spinner showIntervalSpinner, @NonNull Group spinnerSendAgainGroup,
      @NonNull SwitchCompat switchForSendAgain, @NonNull Group switchSendAgainGroup,
      @NonNull Button testBtn, @NonNull Toolbar toolbar, @NonNull EditText userNameEditText,
      @NonNull SwitchCompat wifiOnlySwitch) {
    this.rootView = rootView;
    this.againResendLine = againResendLine;
    this.cameraPreviewGroup = cameraPreviewGroup;
    this.cameraSettingsPanelGroup = cameraSettingsPanelGroup;
    this.gateSpinner = gateSpinner;
    this.gcEditItemDescEditText = gcEditItemDescEditText;
    this.gcEditItemDescTitle = gcEditItemDescTitle;
    this.gcEditItemNameTitle = gcEditItemNameTitle;
    this.gcEditItemTitle = gcEditItemTitle;
    this.gcEditSendAgain = gcEditSendAgain;
    this.gcEditSendAgainSpinnerTitle = gcEditSendAgainSpinnerTitle;
    this.gcEditShowCameraPreviewGateChooserTV = gcEditShowCameraPreviewGateChooserTV;
    this.gcEditShowCameraPreviewIntervalTV = gcEditShowCameraPreviewIntervalTV;
    this.gcEditShowCameraPreviewPassword = gcEditShowCameraPreviewPassword;
    this.gcEditShowCameraPreviewText = gcEditShowCameraPreviewText;
    this.gcEditShowCameraPreviewUserName = gcEditShowCameraPreviewUserName;
    this.gcEditShowCameraPreviewWifiOnlyTV = gcEditShowCameraPreviewWifiOnlyTV;
    this.itemContainer = itemContainer;
    this.itemNameEditText = itemNameEditText;
    this.mainTitle = mainTitle;
    this.passwordEditText = passwordEditText;
    this.reopenSecSpinner = reopenSecSpinner;
    this.saveBtn = saveBtn;
    this.showCameraPreviewSwitch = showCameraPreviewSwitch;
    this.showIntervalSpinner = showIntervalSpinner;
    this.spinnerSendAgainGroup = spinnerSendAgainGroup;
    this.switchForSendAgain = switchForSendAgain;
    this.switchSendAgainGroup = switchSendAgainGroup;
    this.testBtn = testBtn;
    this.toolbar = toolbar;
    this.userNameEditText = userNameEditText;
    this.wifiOnlySwitch = wifiOnlySwitch;
  }

  /**
   * Returns the whole tree through the ViewBinding interface; the type is narrowed to ScrollView.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  @NonNull
  public static GcEditItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to the inflater with attachToRoot false so it can supply layout params, and
   * attaching is done here only when asked. A true attachToParent requires a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static GcEditItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gc_edit_item, parent, false);
    // Attaching before binding does not change what bind finds, since bind only searches below the
    // root.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after inflation and any attachment, so a missing view fails here even when
    // the root is already in the parent.
    return bind(root);
  }

  /**
   * Can also be called directly on a tree inflated elsewhere, as long as it has a ScrollView root
   * and all thirty-one ids below it.
   */
  @NonNull
  public static GcEditItemBinding bind(@NonNull View rootView) {
    // Set before each lookup and left unchanged on a break, so after the block it names the view
    // that was missing.
    int id;
    // Any null lookup breaks out of this labeled block, skips the return, and falls through to the
    // throw. With thirty-one lookups in a fixed order, only the first missing id is reported, even
    // if several are absent.
    missingId: {
      id = R.id.againResendLine;
      // A view with this id whose class is not LinearLayout fails with a ClassCastException at
      // this assignment rather than producing a null.
      LinearLayout againResendLine = ViewBindings.findChildViewById(rootView, id);
      if (againResendLine == null) {
        break missingId;
      }

      id = R.id.camera_preview_group;
      Group cameraPreviewGroup = ViewBindings.findChildViewById(rootView, id);
      if (cameraPreviewGroup == null) {
        break missingId;
      }

      id = R.id.camera_settings_panel_group;
      Group cameraSettingsPanelGroup = ViewBindings.findChildViewById(rootView, id);
      if (cameraSettingsPanelGroup == null) {
        break missingId;
      }

      id = R.id.gate_spinner;
      Spinner gateSpinner = ViewBindings.findChildViewById(rootView, id);
      if (gateSpinner == null) {
        break missingId;
      }

      id = R.id.gc_edit_item_desc_edit_text;
      EditText gcEditItemDescEditText = ViewBindings.findChildViewById(rootView, id);
      if (gcEditItemDescEditText == null) {
        break missingId;
      }

      id = R.id.gc_edit_item_desc_title;
      TextView gcEditItemDescTitle = ViewBindings.findChildViewById(rootView, id);
      if (gcEditItemDescTitle == null) {
        break missingId;
      }

      id = R.id.gc_edit_item_name_title;
      TextView gcEditItemNameTitle = ViewBindings.findChildViewById(rootView, id);
      if (gcEditItemNameTitle == null) {
        break missingId;
      }

      id = R.id.gcEditItemTitle;
      LinearLayout gcEditItemTitle = ViewBindings.findChildViewById(rootView, id);
      if (gcEditItemTitle == null) {
        break missingId;
      }

      id = R.id.gcEditSendAgain;
      TextView gcEditSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (gcEditSendAgain == null) {
        break missingId;
      }

      id = R.id.gcEditSendAgainSpinnerTitle;
      TextView gcEditSendAgainSpinnerTitle = ViewBindings.findChildViewById(rootView, id);
      if (gcEditSendAgainSpinnerTitle == null) {
        break missingId;
      }

      id = R.id.gcEditShowCameraPreviewGateChooserTV;
      TextView gcEditShowCameraPreviewGateChooserTV = ViewBindings.findChildViewById(rootView, id);
      if (gcEditShowCameraPreviewGateChooserTV == null) {
        break missingId;
      }

      id = R.id.gcEditShowCameraPreviewIntervalTV;
      TextView gcEditShowCameraPreviewIntervalTV = ViewBindings.findChildViewById(rootView, id);
      if (gcEditShowCameraPreviewIntervalTV == null) {
        break missingId;
      }

      // Same lookup as the others; a view with this id that is only an EditText, and not its
      // TextInputLayout container, fails the cast here.
      id = R.id.gcEditShowCameraPreviewPassword;
      TextInputLayout gcEditShowCameraPreviewPassword = ViewBindings.findChildViewById(rootView, id);
      if (gcEditShowCameraPreviewPassword == null) {
        break missingId;
      }

      id = R.id.gcEditShowCameraPreviewText;
      TextView gcEditShowCameraPreviewText = ViewBindings.findChildViewById(rootView, id);
      if (gcEditShowCameraPreviewText == null) {
        break missingId;
      }

      id = R.id.gcEditShowCameraPreviewUserName;
      TextInputLayout gcEditShowCameraPreviewUserName = ViewBindings.findChildViewById(rootView, id);
      if (gcEditShowCameraPreviewUserName == null) {
        break missingId;
      }

      id = R.id.gcEditShowCameraPreviewWifiOnlyTV;
      TextView gcEditShowCameraPreviewWifiOnlyTV = ViewBindings.findChildViewById(rootView, id);
      if (gcEditShowCameraPreviewWifiOnlyTV == null) {
        break missingId;
      }

      id = R.id.item_container;
      CardView itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.item_name_edit_text;
      EditText itemNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (itemNameEditText == null) {
        break missingId;
      }

      id = R.id.main_title;
      TextView mainTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainTitle == null) {
        break missingId;
      }

      id = R.id.password_edit_text;
      EditText passwordEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordEditText == null) {
        break missingId;
      }

      id = R.id.reopen_sec_spinner;
      Spinner reopenSecSpinner = ViewBindings.findChildViewById(rootView, id);
      if (reopenSecSpinner == null) {
        break missingId;
      }

      // Only the id constant is shared with the fragment layout; this search is confined to the
      // item layout's root.
      id = R.id.save_btn;
      Button saveBtn = ViewBindings.findChildViewById(rootView, id);
      if (saveBtn == null) {
        break missingId;
      }

      id = R.id.show_camera_preview_switch;
      SwitchCompat showCameraPreviewSwitch = ViewBindings.findChildViewById(rootView, id);
      if (showCameraPreviewSwitch == null) {
        break missingId;
      }

      id = R.id.show_interval_spinner;
      Spinner showIntervalSpinner = ViewBindings.findChildViewById(rootView, id);
      if (showIntervalSpinner == null) {
        break missingId;
      }

      id = R.id.spinner_send_again_group;
      Group spinnerSendAgainGroup = ViewBindings.findChildViewById(rootView, id);
      if (spinnerSendAgainGroup == null) {
        break missingId;
      }

      id = R.id.switch_for_send_again;
      SwitchCompat switchForSendAgain = ViewBindings.findChildViewById(rootView, id);
      if (switchForSendAgain == null) {
        break missingId;
      }

      id = R.id.switch_send_again_group;
      Group switchSendAgainGroup = ViewBindings.findChildViewById(rootView, id);
      if (switchSendAgainGroup == null) {
        break missingId;
      }

      id = R.id.test_btn;
      Button testBtn = ViewBindings.findChildViewById(rootView, id);
      if (testBtn == null) {
        break missingId;
      }

      // A toolbar with this id declared in the layout as a different Toolbar class is found but
      // fails the cast into this AppCompat type.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.user_name_edit_text;
      EditText userNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (userNameEditText == null) {
        break missingId;
      }

      id = R.id.wifi_only_switch;
      SwitchCompat wifiOnlySwitch = ViewBindings.findChildViewById(rootView, id);
      if (wifiOnlySwitch == null) {
        break missingId;
      }

      // Reached only after every child lookup succeeds. The ScrollView cast happens here, after
      // all lookups, so a missing child is reported before a wrong root type would be, unlike the
      // fragment binding, which casts its root midway through.
      return new GcEditItemBinding((ScrollView) rootView, againResendLine, cameraPreviewGroup,
          cameraSettingsPanelGroup, gateSpinner, gcEditItemDescEditText, gcEditItemDescTitle,
          gcEditItemNameTitle, gcEditItemTitle, gcEditSendAgain, gcEditSendAgainSpinnerTitle,
          gcEditShowCameraPreviewGateChooserTV, gcEditShowCameraPreviewIntervalTV,
          gcEditShowCameraPreviewPassword, gcEditShowCameraPreviewText,
          gcEditShowCameraPreviewUserName, gcEditShowCameraPreviewWifiOnlyTV, itemContainer,
          itemNameEditText, mainTitle, passwordEditText, reopenSecSpinner, saveBtn,
          showCameraPreviewSwitch, showIntervalSpinner, spinnerSendAgainGroup, switchForSendAgain,
          switchSendAgainGroup, testBtn, toolbar, userNameEditText, wifiOnlySwitch);
    }
    // getResourceName gives the full resource name; for example, if gate_spinner is the first view
    // not found, this is "<package>:id/gate_spinner".
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException marks a layout that lacks a required view; nothing catches it here,
    // so it reaches the caller of bind or inflate.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
