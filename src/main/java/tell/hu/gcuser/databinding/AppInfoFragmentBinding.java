/*
 * Wraps the inflated app-info screen in an object whose final fields point straight at each
 * required child view, so callers read fields instead of repeating id lookups. Either inflate
 * overload builds the view tree from R.layout.app_info_fragment and hands its root to bind. bind
 * resolves every child id in a fixed order and passes the results to the private constructor. A
 * layout missing any listed id, or whose root is not a ScrollView, makes bind throw rather than
 * return a partly filled binding.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Instances come only from inflate or bind, because the constructor is private; each field is
 * assigned once and never changes afterwards.
 */
public final class AppInfoFragmentBinding implements ViewBinding {
  /**
   * The root stays private and is reached through getRoot, which narrows the ViewBinding return
   * type to ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ConstraintLayout aboutConstraint;

  @NonNull
  public final TextView appIdContent;

  @NonNull
  public final TextView appInfoAppIdBox;

  @NonNull
  public final ImageView appInfoAppIdLogo;

  @NonNull
  public final TextView appInfoCompanyNameText;

  @NonNull
  public final TextView appInfoEmailContent;

  @NonNull
  public final ImageView appInfoEmailLogo;

  @NonNull
  public final TextView appInfoEmailText;

  @NonNull
  public final LinearLayout appInfoLine;

  @NonNull
  public final ImageView appInfoTellLogo;

  @NonNull
  public final ConstraintLayout appInfoTellLogoContainer;

  @NonNull
  public final TextView appInfoVersionContent;

  @NonNull
  public final TextView appInfoVersionDate;

  @NonNull
  public final ImageView appInfoVersionLogo;

  @NonNull
  public final TextView appInfoVersionText;

  @NonNull
  public final TextView appInfoWebContent;

  @NonNull
  public final ImageView appInfoWebLogo;

  @NonNull
  public final TextView appInfoWebText;

  @NonNull
  public final ImageView copyAppIDIV;

  /**
   * A ConstraintLayout Group draws nothing itself; it controls the visibility of the views it
   * references, yet bind still requires it to be present.
   */
  @NonNull
  public final Group groupAppId;

  @NonNull
  public final Button reportBugBtn;

  /**
   * Takes views already resolved by bind and does no lookups or checks of its own, so bind is what
   * guarantees that no field is null.
   */
  private AppInfoFragmentBinding(@NonNull ScrollView rootView,
      @NonNull ConstraintLayout aboutConstraint, @NonNull TextView appIdContent,
      @NonNull TextView appInfoAppIdBox, @NonNull ImageView appInfoAppIdLogo,
      @NonNull TextView appInfoCompanyNameText, @NonNull TextView appInfoEmailContent,
      @NonNull ImageView appInfoEmailLogo, @NonNull TextView appInfoEmailText,
      @NonNull LinearLayout appInfoLine, @NonNull ImageView appInfoTellLogo,
      @NonNull ConstraintLayout appInfoTellLogoContainer, @NonNull TextView appInfoVersionContent,
      @NonNull TextView appInfoVersionDate, @NonNull ImageView appInfoVersionLogo,
      @NonNull TextView appInfoVersionText, @NonNull TextView appInfoWebContent,
      @NonNull ImageView appInfoWebLogo, @NonNull TextView appInfoWebText,
      @NonNull ImageView copyAppIDIV, @NonNull Group groupAppId, @NonNull Button reportBugBtn) {
    this.rootView = rootView;
    this.aboutConstraint = aboutConstraint;
    this.appIdContent = appIdContent;
    this.appInfoAppIdBox = appInfoAppIdBox;
    this.appInfoAppIdLogo = appInfoAppIdLogo;
    this.appInfoCompanyNameText = appInfoCompanyNameText;
    this.appInfoEmailContent = appInfoEmailContent;
    this.appInfoEmailLogo = appInfoEmailLogo;
    this.appInfoEmailText = appInfoEmailText;
    this.appInfoLine = appInfoLine;
    this.appInfoTellLogo = appInfoTellLogo;
    this.appInfoTellLogoContainer = appInfoTellLogoContainer;
    this.appInfoVersionContent = appInfoVersionContent;
    this.appInfoVersionDate = appInfoVersionDate;
    this.appInfoVersionLogo = appInfoVersionLogo;
    this.appInfoVersionText = appInfoVersionText;
    this.appInfoWebContent = appInfoWebContent;
    this.appInfoWebLogo = appInfoWebLogo;
    this.appInfoWebText = appInfoWebText;
    this.copyAppIDIV = copyAppIDIV;
    this.groupAppId = groupAppId;
    this.reportBugBtn = reportBugBtn;
  }

  /**
   * Returns the same ScrollView that bind received, so attaching or removing the screen goes
   * through this object.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root gets no layout params built for a parent and is not attached
   * anywhere; the caller must place getRoot() into a hierarchy itself.
   */
  @NonNull
  public static AppInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because it is dereferenced directly.
   */
  @NonNull
  public static AppInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so the inflater returns the layout root rather than the
    // parent; passing parent still lets the root's layout params be built for that parent's type.
    View root = inflater.inflate(R.layout.app_info_fragment, parent, false);
    // Attaching by hand after inflation keeps root pointing at the layout root, which is the view
    // bind has to receive.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also accepts a tree inflated elsewhere, as long as it matches this layout and its root is a
   * ScrollView.
   */
  @NonNull
  public static AppInfoFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each step stores the id before the lookup, so after any break id still names the view that
    // was absent, and only the first missing one in this order is reported. For example, if
    // appInfoVersionDate were absent, the twelve lookups before it would succeed and id would end
    // as R.id.appInfoVersionDate.
    missingId: {
      id = R.id.aboutConstraint;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches; that null triggers the break.
      ConstraintLayout aboutConstraint = ViewBindings.findChildViewById(rootView, id);
      if (aboutConstraint == null) {
        break missingId;
      }

      id = R.id.appIdContent;
      TextView appIdContent = ViewBindings.findChildViewById(rootView, id);
      if (appIdContent == null) {
        break missingId;
      }

      id = R.id.appInfoAppIdBox;
      TextView appInfoAppIdBox = ViewBindings.findChildViewById(rootView, id);
      if (appInfoAppIdBox == null) {
        break missingId;
      }

      id = R.id.appInfoAppIdLogo;
      ImageView appInfoAppIdLogo = ViewBindings.findChildViewById(rootView, id);
      if (appInfoAppIdLogo == null) {
        break missingId;
      }

      id = R.id.appInfoCompanyNameText;
      TextView appInfoCompanyNameText = ViewBindings.findChildViewById(rootView, id);
      if (appInfoCompanyNameText == null) {
        break missingId;
      }

      id = R.id.appInfoEmailContent;
      TextView appInfoEmailContent = ViewBindings.findChildViewById(rootView, id);
      if (appInfoEmailContent == null) {
        break missingId;
      }

      id = R.id.appInfoEmailLogo;
      ImageView appInfoEmailLogo = ViewBindings.findChildViewById(rootView, id);
      if (appInfoEmailLogo == null) {
        break missingId;
      }

      id = R.id.appInfoEmailText;
      TextView appInfoEmailText = ViewBindings.findChildViewById(rootView, id);
      if (appInfoEmailText == null) {
        break missingId;
      }

      id = R.id.appInfoLine;
      LinearLayout appInfoLine = ViewBindings.findChildViewById(rootView, id);
      if (appInfoLine == null) {
        break missingId;
      }

      id = R.id.appInfoTellLogo;
      ImageView appInfoTellLogo = ViewBindings.findChildViewById(rootView, id);
      if (appInfoTellLogo == null) {
        break missingId;
      }

      id = R.id.appInfoTellLogoContainer;
      ConstraintLayout appInfoTellLogoContainer = ViewBindings.findChildViewById(rootView, id);
      if (appInfoTellLogoContainer == null) {
        break missingId;
      }

      id = R.id.appInfoVersionContent;
      TextView appInfoVersionContent = ViewBindings.findChildViewById(rootView, id);
      if (appInfoVersionContent == null) {
        break missingId;
      }

      id = R.id.appInfoVersionDate;
      TextView appInfoVersionDate = ViewBindings.findChildViewById(rootView, id);
      if (appInfoVersionDate == null) {
        break missingId;
      }

      id = R.id.appInfoVersionLogo;
      ImageView appInfoVersionLogo = ViewBindings.findChildViewById(rootView, id);
      if (appInfoVersionLogo == null) {
        break missingId;
      }

      id = R.id.appInfoVersionText;
      TextView appInfoVersionText = ViewBindings.findChildViewById(rootView, id);
      if (appInfoVersionText == null) {
        break missingId;
      }

      id = R.id.appInfoWebContent;
      TextView appInfoWebContent = ViewBindings.findChildViewById(rootView, id);
      if (appInfoWebContent == null) {
        break missingId;
      }

      id = R.id.appInfoWebLogo;
      ImageView appInfoWebLogo = ViewBindings.findChildViewById(rootView, id);
      if (appInfoWebLogo == null) {
        break missingId;
      }

      id = R.id.appInfoWebText;
      TextView appInfoWebText = ViewBindings.findChildViewById(rootView, id);
      if (appInfoWebText == null) {
        break missingId;
      }

      id = R.id.copyAppIDIV;
      ImageView copyAppIDIV = ViewBindings.findChildViewById(rootView, id);
      if (copyAppIDIV == null) {
        break missingId;
      }

      id = R.id.groupAppId;
      Group groupAppId = ViewBindings.findChildViewById(rootView, id);
      if (groupAppId == null) {
        break missingId;
      }

      id = R.id.reportBugBtn;
      Button reportBugBtn = ViewBindings.findChildViewById(rootView, id);
      if (reportBugBtn == null) {
        break missingId;
      }

      // Reached only when all twenty-one lookups succeed. The cast runs after them, so a missing
      // child is reported before a wrong root type, which would throw ClassCastException here.
      return new AppInfoFragmentBinding((ScrollView) rootView, aboutConstraint, appIdContent,
          appInfoAppIdBox, appInfoAppIdLogo, appInfoCompanyNameText, appInfoEmailContent,
          appInfoEmailLogo, appInfoEmailText, appInfoLine, appInfoTellLogo,
          appInfoTellLogoContainer, appInfoVersionContent, appInfoVersionDate, appInfoVersionLogo,
          appInfoVersionText, appInfoWebContent, appInfoWebLogo, appInfoWebText, copyAppIDIV,
          groupAppId, reportBugBtn);
    }
    // Reached only through a break, because the successful path returns inside the block;
    // getResourceName turns the numeric id into its package:id/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so it also propagates out of both inflate overloads to their
    // callers.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
