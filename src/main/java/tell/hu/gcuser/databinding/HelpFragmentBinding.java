/*
 * Binds help_fragment, a ScrollView layout, to sixteen typed final fields grouped as four help
 * sections: add device, add more device, app usage and premium functions. Each section contributes
 * one ImageView arrow, one TextView content, one LinearLayout line and one TextView title. The
 * inflate methods build the tree and pass its root to bind, which looks up the sixteen children in
 * a fixed order and throws on the first one missing. Only when all are present does the private
 * constructor store them, so each field is non-null for the life of the binding.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class HelpFragmentBinding implements ViewBinding {
  /**
   * Root of the tree; bind receives it as a plain View and casts it, so it must really be a
   * ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * The four arrow fields hold ImageViews; each sits beside the title, content and line fields of
   * the same section.
   */
  @NonNull
  public final ImageView helpAddDeviceArrow;

  @NonNull
  public final TextView helpAddDeviceContent;

  /**
   * The four line fields are LinearLayout containers, one per section.
   */
  @NonNull
  public final LinearLayout helpAddDeviceLine;

  @NonNull
  public final TextView helpAddDeviceTitle;

  @NonNull
  public final ImageView helpAddMoreDeviceArrow;

  @NonNull
  public final TextView helpAddMoreDeviceContent;

  @NonNull
  public final LinearLayout helpAddMoreDeviceLine;

  @NonNull
  public final TextView helpAddMoreDeviceTitle;

  @NonNull
  public final ImageView helpAppUsageArrow;

  @NonNull
  public final TextView helpAppUsageContent;

  @NonNull
  public final LinearLayout helpAppUsageLine;

  @NonNull
  public final TextView helpAppUsageTitle;

  @NonNull
  public final ImageView helpPremiumArrow;

  @NonNull
  public final TextView helpPremiumFunctionsContent;

  @NonNull
  public final LinearLayout helpPremiumFunctionsLine;

  @NonNull
  public final TextView helpPremiumFunctionsTitle;

  /**
   * Arguments arrive in the same per-section order bind looks them up: arrow, content, line,
   * title, for add device, add more device, app usage, then premium.
   */
  private HelpFragmentBinding(@NonNull ScrollView rootView, @NonNull ImageView helpAddDeviceArrow,
      @NonNull TextView helpAddDeviceContent, @NonNull LinearLayout helpAddDeviceLine,
      @NonNull TextView helpAddDeviceTitle, @NonNull ImageView helpAddMoreDeviceArrow,
      @NonNull TextView helpAddMoreDeviceContent, @NonNull LinearLayout helpAddMoreDeviceLine,
      @NonNull TextView helpAddMoreDeviceTitle, @NonNull ImageView helpAppUsageArrow,
      @NonNull TextView helpAppUsageContent, @NonNull LinearLayout helpAppUsageLine,
      @NonNull TextView helpAppUsageTitle, @NonNull ImageView helpPremiumArrow,
      @NonNull TextView helpPremiumFunctionsContent,
      @NonNull LinearLayout helpPremiumFunctionsLine,
      @NonNull TextView helpPremiumFunctionsTitle) {
    this.rootView = rootView;
    this.helpAddDeviceArrow = helpAddDeviceArrow;
    this.helpAddDeviceContent = helpAddDeviceContent;
    this.helpAddDeviceLine = helpAddDeviceLine;
    this.helpAddDeviceTitle = helpAddDeviceTitle;
    this.helpAddMoreDeviceArrow = helpAddMoreDeviceArrow;
    this.helpAddMoreDeviceContent = helpAddMoreDeviceContent;
    this.helpAddMoreDeviceLine = helpAddMoreDeviceLine;
    this.helpAddMoreDeviceTitle = helpAddMoreDeviceTitle;
    this.helpAppUsageArrow = helpAppUsageArrow;
    this.helpAppUsageContent = helpAppUsageContent;
    this.helpAppUsageLine = helpAppUsageLine;
    this.helpAppUsageTitle = helpAppUsageTitle;
    this.helpPremiumArrow = helpPremiumArrow;
    this.helpPremiumFunctionsContent = helpPremiumFunctionsContent;
    this.helpPremiumFunctionsLine = helpPremiumFunctionsLine;
    this.helpPremiumFunctionsTitle = helpPremiumFunctionsTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static HelpFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attaching, so the caller must add getRoot to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HelpFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, because with attaching on it returns the parent, and
    // bind must receive the ScrollView root instead.
    View root = inflater.inflate(R.layout.help_fragment, parent, false);
    // When this is true the parent must be non-null; the tree is added as its last child before
    // binding.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HelpFragmentBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup being attempted, so that after a break it still names the missing
    // view for the message below.
    int id;
    // Any lookup that returns null breaks out of this labeled block; success leaves it only
    // through the return at its end.
    missingId: {
      id = R.id.helpAddDeviceArrow;
      // findChildViewById looks below rootView for a view with this id and gives null when there
      // is none.
      ImageView helpAddDeviceArrow = ViewBindings.findChildViewById(rootView, R.id.helpAddDeviceArrow);
      if (helpAddDeviceArrow == null) {
        break missingId;
      }

      id = R.id.helpAddDeviceContent;
      TextView helpAddDeviceContent = ViewBindings.findChildViewById(rootView, R.id.helpAddDeviceContent);
      if (helpAddDeviceContent == null) {
        break missingId;
      }

      id = R.id.helpAddDeviceLine;
      LinearLayout helpAddDeviceLine = ViewBindings.findChildViewById(rootView, R.id.helpAddDeviceLine);
      if (helpAddDeviceLine == null) {
        break missingId;
      }

      id = R.id.helpAddDeviceTitle;
      TextView helpAddDeviceTitle = ViewBindings.findChildViewById(rootView, R.id.helpAddDeviceTitle);
      if (helpAddDeviceTitle == null) {
        break missingId;
      }

      id = R.id.helpAddMoreDeviceArrow;
      ImageView helpAddMoreDeviceArrow = ViewBindings.findChildViewById(rootView, R.id.helpAddMoreDeviceArrow);
      if (helpAddMoreDeviceArrow == null) {
        break missingId;
      }

      id = R.id.helpAddMoreDeviceContent;
      TextView helpAddMoreDeviceContent = ViewBindings.findChildViewById(rootView, R.id.helpAddMoreDeviceContent);
      if (helpAddMoreDeviceContent == null) {
        break missingId;
      }

      id = R.id.helpAddMoreDeviceLine;
      LinearLayout helpAddMoreDeviceLine = ViewBindings.findChildViewById(rootView, R.id.helpAddMoreDeviceLine);
      if (helpAddMoreDeviceLine == null) {
        break missingId;
      }

      id = R.id.helpAddMoreDeviceTitle;
      TextView helpAddMoreDeviceTitle = ViewBindings.findChildViewById(rootView, R.id.helpAddMoreDeviceTitle);
      if (helpAddMoreDeviceTitle == null) {
        break missingId;
      }

      id = R.id.helpAppUsageArrow;
      ImageView helpAppUsageArrow = ViewBindings.findChildViewById(rootView, R.id.helpAppUsageArrow);
      if (helpAppUsageArrow == null) {
        break missingId;
      }

      id = R.id.helpAppUsageContent;
      TextView helpAppUsageContent = ViewBindings.findChildViewById(rootView, R.id.helpAppUsageContent);
      if (helpAppUsageContent == null) {
        break missingId;
      }

      id = R.id.helpAppUsageLine;
      LinearLayout helpAppUsageLine = ViewBindings.findChildViewById(rootView, R.id.helpAppUsageLine);
      if (helpAppUsageLine == null) {
        break missingId;
      }

      id = R.id.helpAppUsageTitle;
      TextView helpAppUsageTitle = ViewBindings.findChildViewById(rootView, R.id.helpAppUsageTitle);
      if (helpAppUsageTitle == null) {
        break missingId;
      }

      // The premium section's arrow id lacks the word Functions that its other three ids carry, so
      // the names here must match the layout exactly.
      id = R.id.helpPremiumArrow;
      ImageView helpPremiumArrow = ViewBindings.findChildViewById(rootView, R.id.helpPremiumArrow);
      if (helpPremiumArrow == null) {
        break missingId;
      }

      id = R.id.helpPremiumFunctionsContent;
      TextView helpPremiumFunctionsContent = ViewBindings.findChildViewById(rootView, R.id.helpPremiumFunctionsContent);
      if (helpPremiumFunctionsContent == null) {
        break missingId;
      }

      id = R.id.helpPremiumFunctionsLine;
      LinearLayout helpPremiumFunctionsLine = ViewBindings.findChildViewById(rootView, R.id.helpPremiumFunctionsLine);
      if (helpPremiumFunctionsLine == null) {
        break missingId;
      }

      id = R.id.helpPremiumFunctionsTitle;
      TextView helpPremiumFunctionsTitle = ViewBindings.findChildViewById(rootView, R.id.helpPremiumFunctionsTitle);
      if (helpPremiumFunctionsTitle == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups found their views; the root cast throws
      // ClassCastException if it is not a ScrollView.
      return new HelpFragmentBinding((ScrollView) rootView, helpAddDeviceArrow, helpAddDeviceContent,
          helpAddDeviceLine, helpAddDeviceTitle, helpAddMoreDeviceArrow, helpAddMoreDeviceContent,
          helpAddMoreDeviceLine, helpAddMoreDeviceTitle, helpAppUsageArrow, helpAppUsageContent,
          helpAppUsageLine, helpAppUsageTitle, helpPremiumArrow, helpPremiumFunctionsContent,
          helpPremiumFunctionsLine, helpPremiumFunctionsTitle);
    }
    // getResourceName turns the id into a "package:type/entry" string, for example
    // tell.hu.gcuser:id/helpAppUsageTitle if that were the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Missing views surface here as a NullPointerException with that name, so a broken layout is
    // reported when binding, not on first use of a field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
