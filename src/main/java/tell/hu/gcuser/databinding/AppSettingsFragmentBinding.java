/*
 * Holds typed references to the children of the app-settings layout: switches, a spinner, a list,
 * labels and divider views. Either inflate overload inflates R.layout.app_settings_fragment and
 * passes the root to bind. bind looks up each child in a fixed order, stopping at the first absent
 * id, and builds the binding through the private constructor. The root ScrollView is held twice:
 * privately for getRoot and publicly as userAcceptScrollView.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Field names are camelCase forms of the layout ids, which mix styles. For example,
 * switchBiometric comes from R.id.switch_biometric, while darkModeSwitch keeps
 * R.id.darkModeSwitch.
 */
public final class AppSettingsFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final RecyclerView appSettingsRecyclerView;

  @NonNull
  public final TextView appsettingsBiometricTextview;

  @NonNull
  public final TextView appsettingsColorschemeTextview;

  @NonNull
  public final TextView appsettingsOrderOfItemsTextview;

  @NonNull
  public final TextView appsettingsPwdTextview;

  @NonNull
  public final TextView appsettingsShowVoiceButton;

  @NonNull
  public final SwitchCompat darkModeSwitch;

  @NonNull
  public final Spinner languageSpinner;

  @NonNull
  public final SwitchCompat switchBiometric;

  @NonNull
  public final SwitchCompat switchPwd;

  @NonNull
  public final TextView userAcceptHeader;

  /**
   * Always the same object as rootView, because bind assigns the root itself here instead of
   * searching for a child.
   */
  @NonNull
  public final ScrollView userAcceptScrollView;

  /**
   * view to view4 and voiceActionLine are typed only as View, so the layout can use any view class
   * for them without breaking bind.
   */
  @NonNull
  public final View view;

  @NonNull
  public final View view2;

  @NonNull
  public final View view3;

  @NonNull
  public final View view4;

  @NonNull
  public final View voiceActionLine;

  @NonNull
  public final SwitchCompat voiceActionSwitch;

  /**
   * Stores the views as given; the argument order must match the call in bind, since several
   * neighbouring parameters share the types TextView, SwitchCompat or View.
   */
  private AppSettingsFragmentBinding(@NonNull ScrollView rootView,
      @NonNull RecyclerView appSettingsRecyclerView, @NonNull TextView appsettingsBiometricTextview,
      @NonNull TextView appsettingsColorschemeTextview,
      @NonNull TextView appsettingsOrderOfItemsTextview,
      @NonNull TextView appsettingsPwdTextview, @NonNull TextView appsettingsShowVoiceButton,
      @NonNull SwitchCompat darkModeSwitch, @NonNull Spinner languageSpinner,
      @NonNull SwitchCompat switchBiometric, @NonNull SwitchCompat switchPwd,
      @NonNull TextView userAcceptHeader, @NonNull ScrollView userAcceptScrollView,
      @NonNull View view, @NonNull View view2, @NonNull View view3, @NonNull View view4,
      @NonNull View voiceActionLine, @NonNull SwitchCompat voiceActionSwitch) {
    this.rootView = rootView;
    this.appSettingsRecyclerView = appSettingsRecyclerView;
    this.appsettingsBiometricTextview = appsettingsBiometricTextview;
    this.appsettingsColorschemeTextview = appsettingsColorschemeTextview;
    this.appsettingsOrderOfItemsTextview = appsettingsOrderOfItemsTextview;
    this.appsettingsPwdTextview = appsettingsPwdTextview;
    this.appsettingsShowVoiceButton = appsettingsShowVoiceButton;
    this.darkModeSwitch = darkModeSwitch;
    this.languageSpinner = languageSpinner;
    this.switchBiometric = switchBiometric;
    this.switchPwd = switchPwd;
    this.userAcceptHeader = userAcceptHeader;
    this.userAcceptScrollView = userAcceptScrollView;
    this.view = view;
    this.view2 = view2;
    this.view3 = view3;
    this.view4 = view4;
    this.voiceActionLine = voiceActionLine;
    this.voiceActionSwitch = voiceActionSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static AppSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the caller must attach getRoot() itself, and the root's layout params are
    // not resolved against any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false always yields the layout root; addView below does the
    // attaching, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.app_settings_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppSettingsFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Setting id before each lookup keeps the failing id available after the break. If switch_pwd
    // were absent, id would hold R.id.switch_pwd and the message would name it.
    missingId: {
      id = R.id.appSettingsRecyclerView;
      RecyclerView appSettingsRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (appSettingsRecyclerView == null) {
        break missingId;
      }

      id = R.id.appsettings_biometric_textview;
      TextView appsettingsBiometricTextview = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsBiometricTextview == null) {
        break missingId;
      }

      id = R.id.appsettings_colorscheme_textview;
      TextView appsettingsColorschemeTextview = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsColorschemeTextview == null) {
        break missingId;
      }

      id = R.id.appsettings_order_of_items_textview;
      TextView appsettingsOrderOfItemsTextview = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsOrderOfItemsTextview == null) {
        break missingId;
      }

      id = R.id.appsettings_pwd_textview;
      TextView appsettingsPwdTextview = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsPwdTextview == null) {
        break missingId;
      }

      id = R.id.appsettings_show_voice_button;
      TextView appsettingsShowVoiceButton = ViewBindings.findChildViewById(rootView, id);
      if (appsettingsShowVoiceButton == null) {
        break missingId;
      }

      id = R.id.darkModeSwitch;
      SwitchCompat darkModeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkModeSwitch == null) {
        break missingId;
      }

      id = R.id.language_spinner;
      Spinner languageSpinner = ViewBindings.findChildViewById(rootView, id);
      if (languageSpinner == null) {
        break missingId;
      }

      id = R.id.switch_biometric;
      SwitchCompat switchBiometric = ViewBindings.findChildViewById(rootView, id);
      if (switchBiometric == null) {
        break missingId;
      }

      id = R.id.switch_pwd;
      SwitchCompat switchPwd = ViewBindings.findChildViewById(rootView, id);
      if (switchPwd == null) {
        break missingId;
      }

      id = R.id.user_accept_header;
      TextView userAcceptHeader = ViewBindings.findChildViewById(rootView, id);
      if (userAcceptHeader == null) {
        break missingId;
      }

      // findChildViewById skips the view it is given, so the root's own id could never be found;
      // the root is cast directly, and a non-ScrollView root throws ClassCastException here,
      // before the remaining lookups run.
      ScrollView userAcceptScrollView = (ScrollView) rootView;

      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      id = R.id.view4;
      View view4 = ViewBindings.findChildViewById(rootView, id);
      if (view4 == null) {
        break missingId;
      }

      id = R.id.voiceActionLine;
      View voiceActionLine = ViewBindings.findChildViewById(rootView, id);
      if (voiceActionLine == null) {
        break missingId;
      }

      id = R.id.voiceActionSwitch;
      SwitchCompat voiceActionSwitch = ViewBindings.findChildViewById(rootView, id);
      if (voiceActionSwitch == null) {
        break missingId;
      }

      // Reached only after all seventeen searched children are found; rootView is passed both as
      // the private root and as userAcceptScrollView.
      return new AppSettingsFragmentBinding((ScrollView) rootView, appSettingsRecyclerView,
          appsettingsBiometricTextview, appsettingsColorschemeTextview,
          appsettingsOrderOfItemsTextview, appsettingsPwdTextview, appsettingsShowVoiceButton,
          darkModeSwitch, languageSpinner, switchBiometric, switchPwd, userAcceptHeader,
          userAcceptScrollView, view, view2, view3, view4, voiceActionLine, voiceActionSwitch);
    }
    // Runs only after a break, since success returns inside the block; the id is turned into its
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
