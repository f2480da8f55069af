/*
 * Binds the simple_adapter_item layout, a ConstraintLayout root with one TextView,
 * simpleAdapterTextView. inflate builds the tree and forwards it to bind, which locates the
 * TextView by id and builds the holder, or throws a NullPointerException naming the id if it is
 * absent.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class SimpleAdapterItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView simpleAdapterTextView;

  private SimpleAdapterItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView simpleAdapterTextView) {
    this.rootView = rootView;
    this.simpleAdapterTextView = simpleAdapterTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SimpleAdapterItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root receives no layout params from a container and stays unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SimpleAdapterItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.simple_adapter_item, parent, false);
    // Only reached with attachToParent true, which therefore needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SimpleAdapterItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.simpleAdapterTextView;
      TextView simpleAdapterTextView = ViewBindings.findChildViewById(rootView, id);
      if (simpleAdapterTextView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; another root type throws ClassCastException
      // here.
      return new SimpleAdapterItemBinding((ConstraintLayout) rootView, simpleAdapterTextView);
    }
    // id still holds R.id.simpleAdapterTextView, the only lookup, so the message always names that
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
