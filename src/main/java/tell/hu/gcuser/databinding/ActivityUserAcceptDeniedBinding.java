/*
 * Wraps the activity_user_accept_denied layout, whose root is a ScrollView, in one object with a
 * typed, final field per named child view. Both inflate methods inflate that layout and pass the
 * result to bind, and bind can also be called directly on a view inflated elsewhere. bind looks up
 * the required children by resource id in a fixed order. At the first one absent it throws a
 * NullPointerException naming it; when all are found it passes them to the private constructor.
 * Nothing is reassigned after construction, so the fields and getRoot keep returning the same
 * views for the object's lifetime.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;
import tell.hu.gcuser.views.AdminIconView;
import tell.hu.gcuser.views.Camera1IconView;
import tell.hu.gcuser.views.Camera2IconView;
import tell.hu.gcuser.views.Gate1IconView;
import tell.hu.gcuser.views.Gate2IconView;
import tell.hu.gcuser.views.SuperAdminIconView;
import tell.hu.gcuser.views.UserIconView;

public final class ActivityUserAcceptDeniedBinding implements ViewBinding {
  /**
   * Private so callers reach the root only through getRoot, which returns it typed as a ScrollView
   * rather than a plain View.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button acceptBtn;

  @NonNull
  public final FrameLayout accesCamera1;

  @NonNull
  public final FrameLayout accesCamera2;

  @NonNull
  public final FrameLayout accesGate1;

  @NonNull
  public final FrameLayout accesGate2;

  @NonNull
  public final AdminIconView adminIconView;

  /**
   * Typed as View, so the lookup for area1 accepts a view of any class; the same holds for area2
   * and area3.
   */
  @NonNull
  public final View area1;

  @NonNull
  public final View area2;

  @NonNull
  public final View area3;

  @NonNull
  public final Camera1IconView camera1IconView;

  @NonNull
  public final Camera2IconView camera2IconView;

  @NonNull
  public final ImageView circularImageView;

  @NonNull
  public final Button deniedBtn;

  @NonNull
  public final Gate1IconView gate1IconView;

  @NonNull
  public final Gate2IconView gate2IconView;

  @NonNull
  public final TextView name;

  @NonNull
  public final FrameLayout permissionAdmin;

  @NonNull
  public final FrameLayout permissionSuperadmin;

  @NonNull
  public final TextView permissionType;

  @NonNull
  public final FrameLayout permissionUser;

  @NonNull
  public final TextView phone;

  @NonNull
  public final SuperAdminIconView superAdminIconView;

  @NonNull
  public final TextView userAcceptCameraAccessId;

  @NonNull
  public final TextView userAcceptGateAccessId;

  @NonNull
  public final TextView userAcceptHeader;

  @NonNull
  public final TextView userAcceptPermLevelId;

  /**
   * Holds the same object as rootView: bind takes it from the root itself, not from a child
   * lookup, so it has no id check of its own.
   */
  @NonNull
  public final ScrollView userAcceptScrollView;

  @NonNull
  public final UserIconView userIconView;

  /**
   * Private, so instances come only from bind, which passes each view in only after its lookup
   * returned non-null.
   */
  private ActivityUserAcceptDeniedBinding(@NonNull ScrollView rootView, @NonNull Button acceptBtn,
      @NonNull FrameLayout accesCamera1, @NonNull FrameLayout accesCamera2,
      @NonNull FrameLayout accesGate1, @NonNull FrameLayout accesGate2,
      @NonNull AdminIconView adminIconView, @NonNull View area1, @NonNull View area2,
      @NonNull View area3, @NonNull Camera1IconView camera1IconView,
      @NonNull Camera2IconView camera2IconView, @NonNull ImageView circularImageView,
      @NonNull Button deniedBtn, @NonNull Gate1IconView gate1IconView,
      @NonNull Gate2IconView gate2IconView, @NonNull TextView name,
      @NonNull FrameLayout permissionAdmin, @NonNull FrameLayout permissionSuperadmin,
      @NonNull TextView permissionType, @NonNull FrameLayout permissionUser,
      @NonNull TextView phone, @NonNull SuperAdminIconView superAdminIconView,
      @NonNull TextView userAcceptCameraAccessId, @NonNull TextView userAcceptGateAccessId,
      @NonNull TextView userAcceptHeader, @NonNull TextView userAcceptPermLevelId,
      @NonNull ScrollView userAcceptScrollView, @NonNull UserIconView userIconView) {
    this.rootView = rootView;
    this.acceptBtn = acceptBtn;
    this.accesCamera1 = accesCamera1;
    this.accesCamera2 = accesCamera2;
    this.accesGate1 = accesGate1;
    this.accesGate2 = accesGate2;
    this.adminIconView = adminIconView;
    this.area1 = area1;
    this.area2 = area2;
    this.area3 = area3;
    this.camera1IconView = camera1IconView;
    this.camera2IconView = camera2IconView;
    this.circularImageView = circularImageView;
    this.deniedBtn = deniedBtn;
    this.gate1IconView = gate1IconView;
    this.gate2IconView = gate2IconView;
    this.name = name;
    this.permissionAdmin = permissionAdmin;
    this.permissionSuperadmin = permissionSuperadmin;
    this.permissionType = permissionType;
    this.permissionUser = permissionUser;
    this.phone = phone;
    this.superAdminIconView = superAdminIconView;
    this.userAcceptCameraAccessId = userAcceptCameraAccessId;
    this.userAcceptGateAccessId = userAcceptGateAccessId;
    this.userAcceptHeader = userAcceptHeader;
    this.userAcceptPermLevelId = userAcceptPermLevelId;
    this.userAcceptScrollView = userAcceptScrollView;
    this.userIconView = userIconView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the view given to bind, which is also the object held in userAcceptScrollView.
    return rootView;
  }

  @NonNull
  public static ActivityUserAcceptDeniedBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout parameters from a container and is attached
    // to nothing.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserAcceptDeniedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so inflate returns the layout's own
    // root instead of parent; parent, when non-null, only supplies the layout parameters.
    View root = inflater.inflate(R.layout.activity_user_accept_denied, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it with
    // no check.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root is added, so a missing view throws with the root already inside
    // parent.
    return bind(root);
  }

  @NonNull
  public static ActivityUserAcceptDeniedBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then holds its resource id.
    int id;
    // Each step sets id before its lookup, so a break leaves id naming the view that was just
    // searched for.
    missingId: {
      id = R.id.accept_btn;
      // findChildViewById returns a generic type, so this assignment casts; a view with this id
      // whose class is not a Button raises ClassCastException instead of the missing-view error.
      Button acceptBtn = ViewBindings.findChildViewById(rootView, id);
      if (acceptBtn == null) {
        // For example, with no accept_btn in the layout, control jumps straight past the block and
        // no later id is looked up.
        break missingId;
      }

      id = R.id.acces_camera1;
      FrameLayout accesCamera1 = ViewBindings.findChildViewById(rootView, id);
      if (accesCamera1 == null) {
        break missingId;
      }

      id = R.id.acces_camera2;
      FrameLayout accesCamera2 = ViewBindings.findChildViewById(rootView, id);
      if (accesCamera2 == null) {
        break missingId;
      }

      id = R.id.acces_gate1;
      FrameLayout accesGate1 = ViewBindings.findChildViewById(rootView, id);
      if (accesGate1 == null) {
        break missingId;
      }

      id = R.id.acces_gate2;
      FrameLayout accesGate2 = ViewBindings.findChildViewById(rootView, id);
      if (accesGate2 == null) {
        break missingId;
      }

      id = R.id.admin_icon_view;
      AdminIconView adminIconView = ViewBindings.findChildViewById(rootView, id);
      if (adminIconView == null) {
        break missingId;
      }

      id = R.id.area1;
      View area1 = ViewBindings.findChildViewById(rootView, id);
      if (area1 == null) {
        break missingId;
      }

      id = R.id.area2;
      View area2 = ViewBindings.findChildViewById(rootView, id);
      if (area2 == null) {
        break missingId;
      }

      id = R.id.area3;
      View area3 = ViewBindings.findChildViewById(rootView, id);
      if (area3 == null) {
        break missingId;
      }

      id = R.id.camera1_icon_view;
      Camera1IconView camera1IconView = ViewBindings.findChildViewById(rootView, id);
      if (camera1IconView == null) {
        break missingId;
      }

      id = R.id.camera2_icon_view;
      Camera2IconView camera2IconView = ViewBindings.findChildViewById(rootView, id);
      if (camera2IconView == null) {
        break missingId;
      }

      id = R.id.circularImageView;
      // Typed as ImageView, so any ImageView subclass with the id circularImageView passes the
      // cast.
      ImageView circularImageView = ViewBindings.findChildViewById(rootView, id);
      if (circularImageView == null) {
        break missingId;
      }

      id = R.id.denied_btn;
      // Lookups follow the field order, so if both denied_btn and name are absent, only denied_btn
      // is reported.
      Button deniedBtn = ViewBindings.findChildViewById(rootView, id);
      if (deniedBtn == null) {
        break missingId;
      }

      id = R.id.gate1_icon_view;
      Gate1IconView gate1IconView = ViewBindings.findChildViewById(rootView, id);
      if (gate1IconView == null) {
        break missingId;
      }

      id = R.id.gate2_icon_view;
      Gate2IconView gate2IconView = ViewBindings.findChildViewById(rootView, id);
      if (gate2IconView == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.permission_admin;
      FrameLayout permissionAdmin = ViewBindings.findChildViewById(rootView, id);
      if (permissionAdmin == null) {
        break missingId;
      }

      id = R.id.permission_superadmin;
      FrameLayout permissionSuperadmin = ViewBindings.findChildViewById(rootView, id);
      if (permissionSuperadmin == null) {
        break missingId;
      }

      id = R.id.permission_type;
      TextView permissionType = ViewBindings.findChildViewById(rootView, id);
      if (permissionType == null) {
        break missingId;
      }

      id = R.id.permission_user;
      FrameLayout permissionUser = ViewBindings.findChildViewById(rootView, id);
      if (permissionUser == null) {
        break missingId;
      }

      id = R.id.phone;
      TextView phone = ViewBindings.findChildViewById(rootView, id);
      if (phone == null) {
        break missingId;
      }

      id = R.id.super_admin_icon_view;
      SuperAdminIconView superAdminIconView = ViewBindings.findChildViewById(rootView, id);
      if (superAdminIconView == null) {
        break missingId;
      }

      id = R.id.user_accept_camera_access_id;
      TextView userAcceptCameraAccessId = ViewBindings.findChildViewById(rootView, id);
      if (userAcceptCameraAccessId == null) {
        break missingId;
      }

      id = R.id.user_accept_gate_access_id;
      TextView userAcceptGateAccessId = ViewBindings.findChildViewById(rootView, id);
      if (userAcceptGateAccessId == null) {
        break missingId;
      }

      id = R.id.user_accept_header;
      TextView userAcceptHeader = ViewBindings.findChildViewById(rootView, id);
      if (userAcceptHeader == null) {
        break missingId;
      }

      id = R.id.user_accept_perm_level_id;
      TextView userAcceptPermLevelId = ViewBindings.findChildViewById(rootView, id);
      if (userAcceptPermLevelId == null) {
        break missingId;
      }

      // The root is cast rather than searched for, so no id is checked here; a root that is not a
      // ScrollView raises ClassCastException at this point.
      ScrollView userAcceptScrollView = (ScrollView) rootView;

      id = R.id.user_icon_view;
      // This lookup comes after the root cast; reaching it means all the ids above were found.
      UserIconView userIconView = ViewBindings.findChildViewById(rootView, id);
      if (userIconView == null) {
        break missingId;
      }

      // Each local passed here is non-null, since a null lookup would have left the block earlier.
      return new ActivityUserAcceptDeniedBinding((ScrollView) rootView, acceptBtn, accesCamera1,
          accesCamera2, accesGate1, accesGate2, adminIconView, area1, area2, area3, camera1IconView,
          camera2IconView, circularImageView, deniedBtn, gate1IconView, gate2IconView, name,
          permissionAdmin, permissionSuperadmin, permissionType, permissionUser, phone,
          superAdminIconView, userAcceptCameraAccessId, userAcceptGateAccessId, userAcceptHeader,
          userAcceptPermLevelId, userAcceptScrollView, userIconView);
    }
    // Runs only after a break; getResourceName turns the stored id into a package:type/entry
    // string, such as one ending in id/user_icon_view when that view is the first absent.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception carries only the resource name, no view reference, so the caller learns which
    // id the inflated layout lacks.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
