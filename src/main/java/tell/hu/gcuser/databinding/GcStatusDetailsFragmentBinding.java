/*
 * Binds the gc_status_details_fragment layout to typed fields under a ConstraintLayout root: a
 * LinearLayout container, a status RecyclerView, a SwipeRefreshLayout and a Toolbar. inflate
 * creates the layout and forwards its root to bind. bind finds the four children by id and builds
 * the binding, or throws on the first one that is absent.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class GcStatusDetailsFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout gcDetailsContainer;

  @NonNull
  public final RecyclerView gcStatusRecyclerView;

  /**
   * Bound as a plain field; this class attaches no refresh listener.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final Toolbar toolbarDetails;

  private GcStatusDetailsFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout gcDetailsContainer, @NonNull RecyclerView gcStatusRecyclerView,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull Toolbar toolbarDetails) {
    this.rootView = rootView;
    this.gcDetailsContainer = gcDetailsContainer;
    this.gcStatusRecyclerView = gcStatusRecyclerView;
    this.refreshLayout = refreshLayout;
    this.toolbarDetails = toolbarDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcStatusDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcStatusDetailsFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params to the inflated root, and attaching happens separately
    // below. That step needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.gc_status_details_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcStatusDetailsFragmentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // findChildViewById searches the children of rootView rather than rootView itself. Lookups go
    // container, list, refresh layout, toolbar, and the first miss ends the search.
    missingId: {
      id = R.id.gcDetailsContainer;
      LinearLayout gcDetailsContainer = ViewBindings.findChildViewById(rootView, id);
      if (gcDetailsContainer == null) {
        break missingId;
      }

      id = R.id.gc_status_recycler_view;
      RecyclerView gcStatusRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (gcStatusRecyclerView == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.toolbarDetails;
      Toolbar toolbarDetails = ViewBindings.findChildViewById(rootView, id);
      if (toolbarDetails == null) {
        break missingId;
      }

      return new GcStatusDetailsFragmentBinding((ConstraintLayout) rootView, gcDetailsContainer,
          gcStatusRecyclerView, refreshLayout, toolbarDetails);
    }
    // getResourceName turns the int id into its full resource name, so the message identifies the
    // view even though only a number is held at run time.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
