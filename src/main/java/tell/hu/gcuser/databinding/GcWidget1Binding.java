/*
 * Binds the gc_widget1 layout, rooted at a RelativeLayout, to typed fields named for two cameras,
 * two gates, a device name and a controller container. Each camera and gate has a LinearLayout, an
 * ImageView and a TextView, all bound separately. inflate creates the layout and passes its root
 * to bind. bind resolves fourteen children by id in a fixed order and reuses the root as a
 * fifteenth field. It either returns a fully populated binding or throws naming the first view it
 * could not find.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class GcWidget1Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cam1;

  @NonNull
  public final LinearLayout cam2;

  @NonNull
  public final LinearLayout deviceControllers;

  @NonNull
  public final LinearLayout gate1;

  @NonNull
  public final LinearLayout gate2;

  /**
   * Same object as rootView, because bind assigns the root to it directly instead of searching.
   */
  @NonNull
  public final RelativeLayout widget;

  @NonNull
  public final ImageView widgetCam1;

  @NonNull
  public final ImageView widgetCam2;

  @NonNull
  public final TextView widgetCamera1Text;

  @NonNull
  public final TextView widgetCamera2Text;

  @NonNull
  public final TextView widgetDeviceName;

  @NonNull
  public final ImageView widgetGate1;

  @NonNull
  public final TextView widgetGate1Text;

  @NonNull
  public final ImageView widgetGate2;

  @NonNull
  public final TextView widgetGate2Text;

  /**
   * The constructor only stores the fifteen views and the root, so every presence check happens in
   * bind before it is called.
   */
  private GcWidget1Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cam1,
      @NonNull LinearLayout cam2, @NonNull LinearLayout deviceControllers,
      @NonNull LinearLayout gate1, @NonNull LinearLayout gate2, @NonNull RelativeLayout widget,
      @NonNull ImageView widgetCam1, @NonNull ImageView widgetCam2,
      @NonNull TextView widgetCamera1Text, @NonNull TextView widgetCamera2Text,
      @NonNull TextView widgetDeviceName, @NonNull ImageView widgetGate1,
      @NonNull TextView widgetGate1Text, @NonNull ImageView widgetGate2,
      @NonNull TextView widgetGate2Text) {
    this.rootView = rootView;
    this.cam1 = cam1;
    this.cam2 = cam2;
    this.deviceControllers = deviceControllers;
    this.gate1 = gate1;
    this.gate2 = gate2;
    this.widget = widget;
    this.widgetCam1 = widgetCam1;
    this.widgetCam2 = widgetCam2;
    this.widgetCamera1Text = widgetCamera1Text;
    this.widgetCamera2Text = widgetCamera2Text;
    this.widgetDeviceName = widgetDeviceName;
    this.widgetGate1 = widgetGate1;
    this.widgetGate1Text = widgetGate1Text;
    this.widgetGate2 = widgetGate2;
    this.widgetGate2Text = widgetGate2Text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GcWidget1Binding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcWidget1Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent lets the inflater derive the root's layout params from it, while false defers
    // attaching to the addView below. That call requires a non-null parent when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.gc_widget1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcWidget1Binding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Order matters only for the error: ids are tried from cam1 through widget_gate2_text. For
    // example, if widget_cam2 and widget_gate1 are both missing, the break happens at widget_cam2
    // and widget_gate1 is never searched.
    missingId: {
      id = R.id.cam1;
      LinearLayout cam1 = ViewBindings.findChildViewById(rootView, id);
      if (cam1 == null) {
        break missingId;
      }

      id = R.id.cam2;
      LinearLayout cam2 = ViewBindings.findChildViewById(rootView, id);
      if (cam2 == null) {
        break missingId;
      }

      id = R.id.device_controllers;
      LinearLayout deviceControllers = ViewBindings.findChildViewById(rootView, id);
      if (deviceControllers == null) {
        break missingId;
      }

      id = R.id.gate1;
      LinearLayout gate1 = ViewBindings.findChildViewById(rootView, id);
      if (gate1 == null) {
        break missingId;
      }

      id = R.id.gate2;
      LinearLayout gate2 = ViewBindings.findChildViewById(rootView, id);
      if (gate2 == null) {
        break missingId;
      }

      // Not looked up, so it cannot trigger the missing-view error. The cast throws
      // ClassCastException if the root is not a RelativeLayout, before any of the later lookups
      // run.
      RelativeLayout widget = (RelativeLayout) rootView;

      id = R.id.widget_cam1;
      ImageView widgetCam1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetCam1 == null) {
        break missingId;
      }

      id = R.id.widget_cam2;
      ImageView widgetCam2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetCam2 == null) {
        break missingId;
      }

      id = R.id.widget_camera1_text;
      TextView widgetCamera1Text = ViewBindings.findChildViewById(rootView, id);
      if (widgetCamera1Text == null) {
        break missingId;
      }

      id = R.id.widget_camera2_text;
      TextView widgetCamera2Text = ViewBindings.findChildViewById(rootView, id);
      if (widgetCamera2Text == null) {
        break missingId;
      }

      id = R.id.widget_device_name;
      TextView widgetDeviceName = ViewBindings.findChildViewById(rootView, id);
      if (widgetDeviceName == null) {
        break missingId;
      }

      id = R.id.widget_gate1;
      ImageView widgetGate1 = ViewBindings.findChildViewById(rootView, id);
      if (widgetGate1 == null) {
        break missingId;
      }

      id = R.id.widget_gate1_text;
      TextView widgetGate1Text = ViewBindings.findChildViewById(rootView, id);
      if (widgetGate1Text == null) {
        break missingId;
      }

      id = R.id.widget_gate2;
      ImageView widgetGate2 = ViewBindings.findChildViewById(rootView, id);
      if (widgetGate2 == null) {
        break missingId;
      }

      id = R.id.widget_gate2_text;
      TextView widgetGate2Text = ViewBindings.findChildViewById(rootView, id);
      if (widgetGate2Text == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups returned a view.
      return new GcWidget1Binding((RelativeLayout) rootView, cam1, cam2, deviceControllers, gate1,
          gate2, widget, widgetCam1, widgetCam2, widgetCamera1Text, widgetCamera2Text,
          widgetDeviceName, widgetGate1, widgetGate1Text, widgetGate2, widgetGate2Text);
    }
    // Converts the last id assigned before the break into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
