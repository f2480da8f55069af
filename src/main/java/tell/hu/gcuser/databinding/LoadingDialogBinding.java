/*
 * Binds the loading_dialog layout: a progress bar and two text views, a title and a secondary
 * line, inside a ConstraintLayout root. A caller inflates the layout, or passes an existing root
 * to bind, and then works with the three views through the public fields. bind resolves the
 * progress bar, then the secondary text, then the title, and throws at the first one absent.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar loadingDialogProgressBar;

  @NonNull
  public final TextView loadingDialogSecondaryTextOne;

  @NonNull
  public final TextView loadingDialogTitle;

  private LoadingDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar loadingDialogProgressBar,
      @NonNull TextView loadingDialogSecondaryTextOne, @NonNull TextView loadingDialogTitle) {
    this.rootView = rootView;
    this.loadingDialogProgressBar = loadingDialogProgressBar;
    this.loadingDialogSecondaryTextOne = loadingDialogSecondaryTextOne;
    this.loadingDialogTitle = loadingDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root gets no LayoutParams from inflation, so whoever shows it must supply
    // sizing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned here, not parent, is what bind inspects; attachment happens separately
    // below.
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // ViewBindings.findChildViewById returns null on no match, and the result is cast to
      // ProgressBar through the generic return type.
      id = R.id.loadingDialogProgressBar;
      ProgressBar loadingDialogProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogProgressBar == null) {
        break missingId;
      }

      id = R.id.loadingDialogSecondaryTextOne;
      TextView loadingDialogSecondaryTextOne = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogSecondaryTextOne == null) {
        break missingId;
      }

      id = R.id.loadingDialogTitle;
      TextView loadingDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogTitle == null) {
        break missingId;
      }

      // The cast of rootView happens only at this point, after all three children are confirmed.
      return new LoadingDialogBinding((ConstraintLayout) rootView, loadingDialogProgressBar,
          loadingDialogSecondaryTextOne, loadingDialogTitle);
    }
    // Only reached through a break, so id holds the ID that was being looked up when the search
    // failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
