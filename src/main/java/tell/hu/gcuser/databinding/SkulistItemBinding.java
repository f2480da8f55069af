/*
 * Binds the skulist_item layout, whose ConstraintLayout root holds a PlayBillingCustomView.
 * inflate builds the tree and passes it to bind, which looks up only priceControl and reuses the
 * root as priceControlContainer. If priceControl is absent, binding throws a NullPointerException
 * naming its id.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;
import tell.hu.gcuser.views.PlayBillingCustomView;

public final class SkulistItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PlayBillingCustomView priceControl;

  /**
   * Same object as the root, not a separate child, because bind assigns the cast root to it.
   */
  @NonNull
  public final ConstraintLayout priceControlContainer;

  private SkulistItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull PlayBillingCustomView priceControl,
      @NonNull ConstraintLayout priceControlContainer) {
    this.rootView = rootView;
    this.priceControl = priceControl;
    this.priceControlContainer = priceControlContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SkulistItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SkulistItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.skulist_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SkulistItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.priceControl;
      // The result is assigned to a PlayBillingCustomView, so a view of another type carrying this
      // id causes a ClassCastException here rather than the missing-view error.
      PlayBillingCustomView priceControl = ViewBindings.findChildViewById(rootView, id);
      if (priceControl == null) {
        break missingId;
      }

      // No lookup is needed since the container is the root itself; once priceControl is found,
      // nothing after this point can break out of the block.
      ConstraintLayout priceControlContainer = (ConstraintLayout) rootView;

      return new SkulistItemBinding((ConstraintLayout) rootView, priceControl,
          priceControlContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
