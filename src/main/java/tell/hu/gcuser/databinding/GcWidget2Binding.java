/*
 * Wraps the gc_widget2 layout in an object whose public final fields hold its views, so callers
 * reach each one without searching by id themselves. The inflate methods turn the layout resource
 * into a view tree and pass its root to bind. bind looks up every required child in a fixed order
 * and either builds the binding or throws, naming the first id it could not find. All fields are
 * set once in the private constructor, so a caller gets either a complete binding or an exception,
 * never a partial one.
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

public final class GcWidget2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout cam1;

  @NonNull
  public final LinearLayout cam2;

  @NonNull
  public final LinearLayout cams;

  @NonNull
  public final LinearLayout gate1;

  @NonNull
  public final LinearLayout gate2;

  @NonNull
  public final LinearLayout gates;

  @NonNull
  public final LinearLayout gatesAndCams;

  /**
   * Unlike the other fields this is not a child lookup but the root itself, cast in bind, so it
   * and rootView always refer to one view.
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
   * Private, so bind is the only way in, and bind calls it only after every lookup has returned a
   * non-null view.
   */
  private GcWidget2Binding(@NonNull RelativeLayout rootView, @NonNull LinearLayout cam1,
      @NonNull LinearLayout cam2, @NonNull LinearLayout cams, @NonNull LinearLayout gate1,
      @NonNull LinearLayout gate2, @NonNull LinearLayout gates,
      @NonNull LinearLayout gatesAndCams, @NonNull RelativeLayout widget,
      @NonNull ImageView widgetCam1, @NonNull ImageView widgetCam2,
      @NonNull TextView widgetCamera1Text, @NonNull TextView widgetCamera2Text,
      @NonNull TextView widgetDeviceName, @NonNull ImageView widgetGate1,
      @NonNull TextView widgetGate1Text, @NonNull ImageView widgetGate2,
      @NonNull TextView widgetGate2Text) {
    this.rootView = rootView;
    this.cam1 = cam1;
    this.cam2 = cam2;
    this.cams = cams;
    this.gate1 = gate1;
    this.gate2 = gate2;
    this.gates = gates;
    this.gatesAndCams = gatesAndCams;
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
  public static GcWidget2Binding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no container to build layout parameters from, and the
    // result is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GcWidget2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed even when attaching is wanted, because inflating with attach set returns the
    // parent rather than the layout root, and bind would then search the wrong tree; the parent
    // still supplies layout parameters.
    View root = inflater.inflate(R.layout.gc_widget2, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GcWidget2Binding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it names exactly the view that was
    // missing.
    int id;
    // Every failed lookup breaks out of this block to the throw below; the block is left normally
    // only by the return at its end.
    missingId: {
      id = R.id.cam1;
      // findChildViewById searches the views below rootView and yields null when none has this id,
      // which is what each check tests.
      LinearLayout cam1 = ViewBindings.findChildViewById(rootView, R.id.cam1);
      if (cam1 == null) {
        break missingId;
      }

      id = R.id.cam2;
      LinearLayout cam2 = ViewBindings.findChildViewById(rootView, R.id.cam2);
      if (cam2 == null) {
        break missingId;
      }

      id = R.id.cams;
      LinearLayout cams = ViewBindings.findChildViewById(rootView, R.id.cams);
      if (cams == null) {
        break missingId;
      }

      id = R.id.gate1;
      LinearLayout gate1 = ViewBindings.findChildViewById(rootView, R.id.gate1);
      if (gate1 == null) {
        break missingId;
      }

      id = R.id.gate2;
      LinearLayout gate2 = ViewBindings.findChildViewById(rootView, R.id.gate2);
      if (gate2 == null) {
        break missingId;
      }

      id = R.id.gates;
      LinearLayout gates = ViewBindings.findChildViewById(rootView, R.id.gates);
      if (gates == null) {
        break missingId;
      }

      id = R.id.gates_and_cams;
      LinearLayout gatesAndCams = ViewBindings.findChildViewById(rootView, R.id.gates_and_cams);
      if (gatesAndCams == null) {
        break missingId;
      }

      // The root is taken by cast rather than searched for; a root that is not a RelativeLayout
      // fails here with a ClassCastException.
      RelativeLayout widget = (RelativeLayout) rootView;

      id = R.id.widget_cam1;
      ImageView widgetCam1 = ViewBindings.findChildViewById(rootView, R.id.widget_cam1);
      if (widgetCam1 == null) {
        break missingId;
      }

      id = R.id.widget_cam2;
      ImageView widgetCam2 = ViewBindings.findChildViewById(rootView, R.id.widget_cam2);
      if (widgetCam2 == null) {
        break missingId;
      }

      id = R.id.widget_camera1_text;
      TextView widgetCamera1Text = ViewBindings.findChildViewById(rootView, R.id.widget_camera1_text);
      if (widgetCamera1Text == null) {
        break missingId;
      }

      id = R.id.widget_camera2_text;
      TextView widgetCamera2Text = ViewBindings.findChildViewById(rootView, R.id.widget_camera2_text);
      if (widgetCamera2Text == null) {
        break missingId;
      }

      id = R.id.widget_device_name;
      TextView widgetDeviceName = ViewBindings.findChildViewById(rootView, R.id.widget_device_name);
      if (widgetDeviceName == null) {
        break missingId;
      }

      id = R.id.widget_gate1;
      ImageView widgetGate1 = ViewBindings.findChildViewById(rootView, R.id.widget_gate1);
      if (widgetGate1 == null) {
        break missingId;
      }

      id = R.id.widget_gate1_text;
      TextView widgetGate1Text = ViewBindings.findChildViewById(rootView, R.id.widget_gate1_text);
      if (widgetGate1Text == null) {
        break missingId;
      }

      id = R.id.widget_gate2;
      ImageView widgetGate2 = ViewBindings.findChildViewById(rootView, R.id.widget_gate2);
      if (widgetGate2 == null) {
        break missingId;
      }

      id = R.id.widget_gate2_text;
      TextView widgetGate2Text = ViewBindings.findChildViewById(rootView, R.id.widget_gate2_text);
      if (widgetGate2Text == null) {
        break missingId;
      }

      // Reached only when all sixteen child lookups succeeded; the root is cast again for the
      // rootView argument.
      return new GcWidget2Binding((RelativeLayout) rootView, cam1, cam2, cams, gate1, gate2, gates,
          gatesAndCams, widget, widgetCam1, widgetCam2, widgetCamera1Text, widgetCamera2Text,
          widgetDeviceName, widgetGate1, widgetGate1Text, widgetGate2, widgetGate2Text);
    }
    // getResourceName turns the numeric id into a readable "package:type/entry" name; if cams were
    // the first missing view, the name would be tell.hu.gcuser:id/cams.
    String missingId = rootView.getResources().getResourceName(id);
    // The message ends with that name, so a layout that has lost a view fails at bind time instead
    // of later on a null field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
