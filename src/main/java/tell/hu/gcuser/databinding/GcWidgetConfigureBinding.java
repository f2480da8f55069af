/*
 * Binds the gc_widget_configure layout, whose ConstraintLayout root holds a button, a RecyclerView
 * and four header views, to typed final fields. inflate creates the view tree and hands its root
 * to bind, which checks the six required children one by one and stops at the first missing one
 * with an exception naming it. On success the private constructor stores every view, and getRoot
 * returns the root.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class GcWidgetConfigureBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the view it receives to ConstraintLayout before storing
   * it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton addButton;

  @NonNull
  public final RecyclerView deviceRecyclerView;

  @NonNull
  public final AppCompatImageView headerInfoImage;

  @NonNull
  public final AppCompatTextView headerInstruction;

  @NonNull
  public final AppCompatTextView headerLogo;

  @NonNull
  public final AppCompatTextView headerTitle;

  private GcWidgetConfigureBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton addButton, @NonNull RecyclerView deviceRecyclerView,
      @NonNull AppCompatImageView headerInfoImage, @NonNull AppCompatTextView headerInstruction,
      @NonNull AppCompatTextView headerLogo, @NonNull AppCompatTextView headerTitle) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.deviceRecyclerView = deviceRecyclerView;
    this.headerInfoImage = headerInfoImage;
    this.headerInstruction = headerInstruction;
    this.headerLogo = headerLogo;
    this.headerTitle = headerTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the tree without a container, so nothing is attached and the root gets no
    // parent-derived layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcWidgetConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create layout parameters here; attaching is done separately below
    // so that bind receives the layout's own root.
    View root = inflater.inflate(R.layout.gc_widget_configure, parent, false);
    if (attachToParent) {
      // Calling with attachToParent true and a null parent fails at this call.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcWidgetConfigureBinding bind(@NonNull View rootView) {
    int id;
    // The id assigned before each lookup is what the throw reports if that lookup breaks out of
    // this block.
    missingId: {
      id = R.id.add_button;
      AppCompatButton addButton = ViewBindings.findChildViewById(rootView, R.id.add_button);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.device_recycler_view;
      RecyclerView deviceRecyclerView = ViewBindings.findChildViewById(rootView, R.id.device_recycler_view);
      if (deviceRecyclerView == null) {
        break missingId;
      }

      id = R.id.header_info_image;
      AppCompatImageView headerInfoImage = ViewBindings.findChildViewById(rootView, R.id.header_info_image);
      if (headerInfoImage == null) {
        break missingId;
      }

      id = R.id.header_instruction;
      AppCompatTextView headerInstruction = ViewBindings.findChildViewById(rootView, R.id.header_instruction);
      if (headerInstruction == null) {
        break missingId;
      }

      id = R.id.header_logo;
      AppCompatTextView headerLogo = ViewBindings.findChildViewById(rootView, R.id.header_logo);
      if (headerLogo == null) {
        break missingId;
      }

      id = R.id.header_title;
      AppCompatTextView headerTitle = ViewBindings.findChildViewById(rootView, R.id.header_title);
      if (headerTitle == null) {
        break missingId;
      }

      // The cast fails with a ClassCastException if the bound view is not a ConstraintLayout.
      return new GcWidgetConfigureBinding((ConstraintLayout) rootView, addButton, deviceRecyclerView,
          headerInfoImage, headerInstruction, headerLogo, headerTitle);
    }
    // The lookups run in declaration order, so when several views are missing only the first one,
    // such as add_button, is named in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
