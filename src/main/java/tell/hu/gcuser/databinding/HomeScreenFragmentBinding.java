/*
 * Binds home_screen_fragment, whose root SwipeRefreshLayout holds a RecyclerView, to typed final
 * fields. inflate builds the tree and passes its root to bind, which needs only the single
 * RecyclerView lookup to succeed before building the binding.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class HomeScreenFragmentBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  @NonNull
  public final SwipeRefreshLayout homeScreenRefreshLayout;

  @NonNull
  public final RecyclerView homescreenRecyclerView;

  private HomeScreenFragmentBinding(@NonNull SwipeRefreshLayout rootView,
      @NonNull SwipeRefreshLayout homeScreenRefreshLayout,
      @NonNull RecyclerView homescreenRecyclerView) {
    this.rootView = rootView;
    // homeScreenRefreshLayout and rootView are the same object, since bind passes the root view
    // for both.
    this.homeScreenRefreshLayout = homeScreenRefreshLayout;
    this.homescreenRecyclerView = homescreenRecyclerView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeScreenFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeScreenFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the line below so that bind receives this layout's root rather than the
    // parent.
    View root = inflater.inflate(R.layout.home_screen_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeScreenFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The refresh layout is the root itself, so it is cast rather than searched for; a root of
      // another type throws ClassCastException here, before any id is checked.
      SwipeRefreshLayout homeScreenRefreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.homescreenRecyclerView;
      RecyclerView homescreenRecyclerView = ViewBindings.findChildViewById(rootView, R.id.homescreenRecyclerView);
      if (homescreenRecyclerView == null) {
        // The only possible break, so id always holds homescreenRecyclerView when the message
        // below is built.
        break missingId;
      }

      return new HomeScreenFragmentBinding((SwipeRefreshLayout) rootView, homeScreenRefreshLayout,
          homescreenRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
