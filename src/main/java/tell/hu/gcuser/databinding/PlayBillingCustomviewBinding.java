/*
 * Holds typed references to the views of the play_billing_customview layout, whose root is a
 * RelativeLayout. Callers either inflate the layout through one of the two inflate overloads or
 * pass an already inflated tree to bind; both paths end in bind, which looks up each required
 * child by id and builds the immutable holder. A missing child stops construction with a
 * NullPointerException naming the first absent id, so the fields are never null once an instance
 * exists.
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

public final class PlayBillingCustomviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView gate1CircularImageView;

  @NonNull
  public final ImageView pipe;

  @NonNull
  public final TextView subscribeAmountPerMonth;

  @NonNull
  public final TextView subscribeAmountPerYear;

  /**
   * Same object as the root, because bind casts the root into this field instead of searching for
   * a child, so anything set on it acts on the whole layout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout subscribeBtn;

  @NonNull
  public final TextView subscribeIntervalType;

  @NonNull
  public final TextView subscribeIntervalValue;

  @NonNull
  public final LinearLayout subscribeSeperateLine;

  private PlayBillingCustomviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView gate1CircularImageView, @NonNull ImageView pipe,
      @NonNull TextView subscribeAmountPerMonth, @NonNull TextView subscribeAmountPerYear,
      @NonNull RelativeLayout subscribeBtn, @NonNull TextView subscribeIntervalType,
      @NonNull TextView subscribeIntervalValue, @NonNull LinearLayout subscribeSeperateLine) {
    this.rootView = rootView;
    this.gate1CircularImageView = gate1CircularImageView;
    this.pipe = pipe;
    this.subscribeAmountPerMonth = subscribeAmountPerMonth;
    this.subscribeAmountPerYear = subscribeAmountPerYear;
    this.subscribeBtn = subscribeBtn;
    this.subscribeIntervalType = subscribeIntervalType;
    this.subscribeIntervalValue = subscribeIntervalValue;
    this.subscribeSeperateLine = subscribeSeperateLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PlayBillingCustomviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PlayBillingCustomviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for the root
    // from the parent while leaving attachment to the step below; attachToParent true needs a
    // non-null parent, since addView is called on it.
    View root = inflater.inflate(R.layout.play_billing_customview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PlayBillingCustomviewBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id before searching, so a break carries that id out; for example, if
    // pipe is absent the block exits with id equal to R.id.pipe and the message names that
    // resource.
    missingId: {
      id = R.id.gate1CircularImageView;
      // findChildViewById searches the children of rootView, not rootView itself, and returns null
      // when no child matches or rootView is not a ViewGroup.
      ImageView gate1CircularImageView = ViewBindings.findChildViewById(rootView, id);
      if (gate1CircularImageView == null) {
        break missingId;
      }

      id = R.id.pipe;
      ImageView pipe = ViewBindings.findChildViewById(rootView, id);
      if (pipe == null) {
        break missingId;
      }

      id = R.id.subscribe_amount_per_month;
      TextView subscribeAmountPerMonth = ViewBindings.findChildViewById(rootView, id);
      if (subscribeAmountPerMonth == null) {
        break missingId;
      }

      id = R.id.subscribe_amount_per_year;
      TextView subscribeAmountPerYear = ViewBindings.findChildViewById(rootView, id);
      if (subscribeAmountPerYear == null) {
        break missingId;
      }

      RelativeLayout subscribeBtn = (RelativeLayout) rootView;

      id = R.id.subscribe_interval_type;
      TextView subscribeIntervalType = ViewBindings.findChildViewById(rootView, id);
      if (subscribeIntervalType == null) {
        break missingId;
      }

      id = R.id.subscribe_interval_value;
      TextView subscribeIntervalValue = ViewBindings.findChildViewById(rootView, id);
      if (subscribeIntervalValue == null) {
        break missingId;
      }

      id = R.id.subscribe_seperate_line;
      LinearLayout subscribeSeperateLine = ViewBindings.findChildViewById(rootView, id);
      if (subscribeSeperateLine == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type throws ClassCastException
      // here, after every lookup has succeeded.
      return new PlayBillingCustomviewBinding((RelativeLayout) rootView, gate1CircularImageView,
          pipe, subscribeAmountPerMonth, subscribeAmountPerYear, subscribeBtn,
          subscribeIntervalType, subscribeIntervalValue, subscribeSeperateLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
