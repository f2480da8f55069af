/*
 * Gives typed access to the five views of the bug report layout, each found once by id so callers
 * avoid repeated lookups. The inflate methods build the layout without attaching it and pass its
 * root to bind. bind looks up each required child in turn and either builds the binding or throws,
 * naming the first view that is absent. getRoot returns the LinearLayout root for setContentView
 * or for a parent.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.activity_bug_report. date and time are TextViews that open pickers, so the
 * code can assign their text.
 */
public final class ActivityBugReportBinding implements ViewBinding {
  /**
   * Kept private and handed out only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Toolbar bugReportToolbar;

  @NonNull
  public final TextView date;

  @NonNull
  public final EditText description;

  @NonNull
  public final Button sendBtn;

  @NonNull
  public final TextView time;

  private ActivityBugReportBinding(@NonNull LinearLayout rootView,
      @NonNull Toolbar bugReportToolbar, @NonNull TextView date, @NonNull EditText description,
      @NonNull Button sendBtn, @NonNull TextView time) {
    this.rootView = rootView;
    this.bugReportToolbar = bugReportToolbar;
    this.date = date;
    this.description = description;
    this.sendBtn = sendBtn;
    this.time = time;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBugReportBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater cannot apply the root's layout_ attributes until the view
    // is added somewhere.
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityBugReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the inflater build layout params from parent, while
    // any attaching is left to addView below.
    View root = inflater.inflate(R.layout.activity_bug_report, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBugReportBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    // Any failed lookup breaks out of this block to the throw below; the only return is on
    // success.
    missingId: {
      id = R.id.bugReportToolbar;
      // Searches the descendants of rootView; a view with this id but another class fails the cast
      // here with ClassCastException.
      Toolbar bugReportToolbar = ViewBindings.findChildViewById(rootView, id);
      if (bugReportToolbar == null) {
        break missingId;
      }

      id = R.id.date;
      TextView date = ViewBindings.findChildViewById(rootView, id);
      if (date == null) {
        break missingId;
      }

      id = R.id.description;
      EditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.sendBtn;
      Button sendBtn = ViewBindings.findChildViewById(rootView, id);
      if (sendBtn == null) {
        break missingId;
      }

      id = R.id.time;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityBugReportBinding((LinearLayout) rootView, bugReportToolbar, date,
          description, sendBtn, time);
    }
    // Turns the int id into its package:type/entry name, so a missing time view is reported as its
    // id/time entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
