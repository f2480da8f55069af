/*
 * Holds typed references to the views of the gate_fragment layout: the gate and camera lists with
 * their titles, groups and profile labels, the swipe-refresh container and a no-network message.
 * Both inflate methods inflate the layout and hand the root to bind. bind looks up each of the
 * eleven child views by ID and passes them, together with the root cast to ScrollView, to the
 * private constructor. The object only holds these references and keeps no other state. Binding
 * fails with a NullPointerException naming the first required view that cannot be found.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class GateFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final LinearLayout cameraContainerTitle;

  @NonNull
  public final LinearLayout gateContainerTitle;

  @NonNull
  public final LinearLayout gateItemContainer;

  @NonNull
  public final TextView gateProfileCamera;

  @NonNull
  public final TextView gateProfileGate;

  @NonNull
  public final SwipeRefreshLayout gateRefreshLayout;

  @NonNull
  public final Group groupCamera;

  @NonNull
  public final Group groupGate;

  @NonNull
  public final TextView noNetworkText;

  @NonNull
  public final RecyclerView recyclerViewCamera;

  @NonNull
  public final RecyclerView recyclerViewGate;

  private GateFragmentBinding(@NonNull ScrollView rootView,
      @NonNull LinearLayout cameraContainerTitle, @NonNull LinearLayout gateContainerTitle,
      @NonNull LinearLayout gateItemContainer, @NonNull TextView gateProfileCamera,
      @NonNull TextView gateProfileGate, @NonNull SwipeRefreshLayout gateRefreshLayout,
      @NonNull Group groupCamera, @NonNull Group groupGate, @NonNull TextView noNetworkText,
      @NonNull RecyclerView recyclerViewCamera, @NonNull RecyclerView recyclerViewGate) {
    this.rootView = rootView;
    this.cameraContainerTitle = cameraContainerTitle;
    this.gateContainerTitle = gateContainerTitle;
    this.gateItemContainer = gateItemContainer;
    this.gateProfileCamera = gateProfileCamera;
    this.gateProfileGate = gateProfileGate;
    this.gateRefreshLayout = gateRefreshLayout;
    this.groupCamera = groupCamera;
    this.groupGate = groupGate;
    this.noNetworkText = noNetworkText;
    this.recyclerViewCamera = recyclerViewCamera;
    this.recyclerViewGate = recyclerViewGate;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GateFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root carries no layout params from a
    // container until someone adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GateFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here, since attaching is done by the explicit addView
    // below. Passing attachToParent as true with a null parent throws a NullPointerException at
    // addView.
    View root = inflater.inflate(R.layout.gate_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GateFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID first so that a missing view can be reported by name.
    int id;
    // In this labeled block, each successful lookup falls through to the next, and the first null
    // jumps past the return to the error path. The lookups run in a fixed order, so when several
    // views are missing, only the first in that order is reported.
    missingId: {
      id = R.id.cameraContainerTitle;
      LinearLayout cameraContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (cameraContainerTitle == null) {
        break missingId;
      }

      id = R.id.gateContainerTitle;
      LinearLayout gateContainerTitle = ViewBindings.findChildViewById(rootView, id);
      if (gateContainerTitle == null) {
        break missingId;
      }

      id = R.id.gateItemContainer;
      LinearLayout gateItemContainer = ViewBindings.findChildViewById(rootView, id);
      if (gateItemContainer == null) {
        break missingId;
      }

      id = R.id.gateProfileCamera;
      TextView gateProfileCamera = ViewBindings.findChildViewById(rootView, id);
      if (gateProfileCamera == null) {
        break missingId;
      }

      id = R.id.gateProfileGate;
      TextView gateProfileGate = ViewBindings.findChildViewById(rootView, id);
      if (gateProfileGate == null) {
        break missingId;
      }

      id = R.id.gateRefreshLayout;
      SwipeRefreshLayout gateRefreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (gateRefreshLayout == null) {
        break missingId;
      }

      id = R.id.groupCamera;
      // A Group is looked up like any other view because it is itself a View placed in the layout
      // tree.
      Group groupCamera = ViewBindings.findChildViewById(rootView, id);
      if (groupCamera == null) {
        break missingId;
      }

      id = R.id.groupGate;
      Group groupGate = ViewBindings.findChildViewById(rootView, id);
      if (groupGate == null) {
        break missingId;
      }

      id = R.id.noNetworkText;
      TextView noNetworkText = ViewBindings.findChildViewById(rootView, id);
      if (noNetworkText == null) {
        break missingId;
      }

      id = R.id.recyclerViewCamera;
      RecyclerView recyclerViewCamera = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewCamera == null) {
        break missingId;
      }

      id = R.id.recyclerViewGate;
      RecyclerView recyclerViewGate = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewGate == null) {
        break missingId;
      }

      // The constructor is reached only after all eleven lookups succeed, so every public field of
      // the result is non-null.
      return new GateFragmentBinding((ScrollView) rootView, cameraContainerTitle,
          gateContainerTitle, gateItemContainer, gateProfileCamera, gateProfileGate,
          gateRefreshLayout, groupCamera, groupGate, noNetworkText, recyclerViewCamera,
          recyclerViewGate);
    }
    // Here id names the lookup that failed. For example, if gateRefreshLayout were absent, the
    // message would end with that entry's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
