/*
 * Binds the views of the voice_dialog layout to typed fields: a ConstraintLayout root, two
 * TextViews and one ImageView. Inflating always ends in bind, which checks the three children in
 * field order. It returns a binding only when every child exists, and otherwise throws a
 * NullPointerException naming the first missing id.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

public final class VoiceDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView voiceActionDialogExit;

  @NonNull
  public final ImageView voiceActionDialogImageView;

  @NonNull
  public final TextView voiceActionDialogSecondaryTextOne;

  private VoiceDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView voiceActionDialogExit, @NonNull ImageView voiceActionDialogImageView,
      @NonNull TextView voiceActionDialogSecondaryTextOne) {
    this.rootView = rootView;
    this.voiceActionDialogExit = voiceActionDialogExit;
    this.voiceActionDialogImageView = voiceActionDialogImageView;
    this.voiceActionDialogSecondaryTextOne = voiceActionDialogSecondaryTextOne;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VoiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes get no parent to build layout params from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VoiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; when attachToParent is true, addView does it afterwards, so
    // bind always receives the dialog's root rather than the parent.
    View root = inflater.inflate(R.layout.voice_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VoiceDialogBinding bind(@NonNull View rootView) {
    // Leaves the block as soon as a required view is missing, with its id kept in "id".
    int id;
    missingId: {
      // The lookups run in field order, so when several ids are absent the exception names the
      // earliest; for example, it names voiceActionDialogExit when both it and the image are
      // missing.
      id = R.id.voiceActionDialogExit;
      TextView voiceActionDialogExit = ViewBindings.findChildViewById(rootView, id);
      if (voiceActionDialogExit == null) {
        break missingId;
      }

      id = R.id.voiceActionDialogImageView;
      ImageView voiceActionDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (voiceActionDialogImageView == null) {
        break missingId;
      }

      id = R.id.voiceActionDialogSecondaryTextOne;
      TextView voiceActionDialogSecondaryTextOne = ViewBindings.findChildViewById(rootView, id);
      if (voiceActionDialogSecondaryTextOne == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new VoiceDialogBinding((ConstraintLayout) rootView, voiceActionDialogExit,
          voiceActionDialogImageView, voiceActionDialogSecondaryTextOne);
    }
    // getResourceName turns the failing integer id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
