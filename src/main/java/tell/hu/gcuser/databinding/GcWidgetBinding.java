/*
 * Binds the gc_widget layout to typed references for its image and two text views. inflate builds
 * the layout without attaching it, adds it to the parent only when asked, and hands the root to
 * bind. bind looks up the three required children by ID and wraps them with the root in an
 * immutable holder. The first missing child stops the lookup with a NullPointerException naming
 * its resource.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tell.hu.gcuser.R;

public final class GcWidgetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView appwidgetImage;

  @NonNull
  public final TextView appwidgetText;

  @NonNull
  public final TextView appwidgetText2;

  private GcWidgetBinding(@NonNull RelativeLayout rootView, @NonNull ImageView appwidgetImage,
      @NonNull TextView appwidgetText, @NonNull TextView appwidgetText2) {
    this.rootView = rootView;
    this.appwidgetImage = appwidgetImage;
    this.appwidgetText = appwidgetText;
    this.appwidgetText2 = appwidgetText2;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes inflate return the layout root itself rather than the parent, so
    // the root can be bound; attaching is done by hand below.
    View root = inflater.inflate(R.layout.gc_widget, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcWidgetBinding bind(@NonNull View rootView) {
    // Tracks the ID of the view being looked up so a missing one can be reported.
    int id;
    // A failed lookup breaks out while id still holds the missing view's ID, so the code after the
    // block reports exactly that view.
    missingId: {
      id = R.id.appwidget_image;
      ImageView appwidgetImage = rootView.findViewById(id);
      if (appwidgetImage == null) {
        break missingId;
      }

      id = R.id.appwidget_text;
      TextView appwidgetText = rootView.findViewById(id);
      if (appwidgetText == null) {
        break missingId;
      }

      id = R.id.appwidget_text2;
      TextView appwidgetText2 = rootView.findViewById(id);
      if (appwidgetText2 == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a RelativeLayout; any other root type throws
      // ClassCastException.
      return new GcWidgetBinding((RelativeLayout) rootView, appwidgetImage, appwidgetText,
          appwidgetText2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
