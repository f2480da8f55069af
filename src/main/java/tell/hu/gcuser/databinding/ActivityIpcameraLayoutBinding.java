package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Binding for R.layout.activity_ipcamera_layout: a surface for the RTSP stream and an ImageView for
 * HTTP snapshots, one of them shown at a time.
 */
public final class ActivityIpcameraLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView httpSnapshotImageView;

  @NonNull
  public final SurfaceView mRtspSurfaceView;

  private ActivityIpcameraLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView httpSnapshotImageView, @NonNull SurfaceView mRtspSurfaceView) {
    this.rootView = rootView;
    this.httpSnapshotImageView = httpSnapshotImageView;
    this.mRtspSurfaceView = mRtspSurfaceView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIpcameraLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static ActivityIpcameraLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_ipcamera_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIpcameraLayoutBinding bind(@NonNull View rootView) {
    // id always holds the lookup in progress, so a break names the view that is missing.
    int id;
    missingId: {
      id = R.id.httpSnapshotImageView;
      ImageView httpSnapshotImageView = ViewBindings.findChildViewById(rootView, id);
      if (httpSnapshotImageView == null) {
        break missingId;
      }

      id = R.id.mRtspSurfaceView;
      SurfaceView mRtspSurfaceView = ViewBindings.findChildViewById(rootView, id);
      if (mRtspSurfaceView == null) {
        break missingId;
      }

      return new ActivityIpcameraLayoutBinding((FrameLayout) rootView, httpSnapshotImageView,
          mRtspSurfaceView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
