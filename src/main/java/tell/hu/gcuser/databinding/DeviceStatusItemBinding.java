/*
 * Creates typed references to the views in the device_status_item layout, so callers can reach
 * each child view without their own lookups. The two inflate overloads inflate the layout and pass
 * its root to bind. Bind looks up each required child in a fixed order and then hands all of them
 * to the private constructor, which stores them in final fields. Once bind returns, every field is
 * set and stays the same for the life of the instance. If any required child is absent, no
 * instance is built and bind throws an exception naming the first missing ID.
 */
package tell.hu.gcuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tell.hu.gcuser.R;

/**
 * Holds one final public field per required child view, plus the root, which getRoot exposes.
 * Instances can only be obtained through bind, directly or via inflate, because the constructor is
 * private. The binding holds references into the inflated hierarchy, so it keeps those views
 * reachable for as long as it is kept.
 */
public final class DeviceStatusItemBinding implements ViewBinding {
    /**
     * The outermost view of the layout. Bind casts its argument to this type, so only a
     * NestedScrollView root can produce a binding.
     */
    @NonNull
    private final NestedScrollView rootView;

    /**
     * A ConstraintLayout Group. Setting its visibility changes the visibility of every view it
     * references, which lets callers show or hide a set of rows with one call.
     */
    @NonNull
    public final Group allOnlineDatasGroup;

    /**
     * A second Group that is looked up and stored the same way. Which views it covers is set in
     * the layout, not here.
     */
    @NonNull
    public final Group defaultValuesGroup;

    /**
     * From here on, the views come in trios that share a stem: a TextView named after the stem, a
     * LinearLayout named stem plus Line, and a TextView named stem plus Value. Only the layout
     * ties a trio together; this class stores the three views independently.
     */
    @NonNull
    public final TextView gcDetailsPermission;

    @NonNull
    public final LinearLayout gcDetailsPermissionLine;

    @NonNull
    public final TextView gcDetailsPermissionValue;

    @NonNull
    public final TextView gcDetailsPhone;

    @NonNull
    public final LinearLayout gcDetailsPhoneLine;

    @NonNull
    public final TextView gcDetailsPhoneValue;

    @NonNull
    public final TextView gcDetailsSim;

    @NonNull
    public final LinearLayout gcDetailsSimLine;

    @NonNull
    public final TextView gcDetailsSimValue;

    /**
     * Fourth and last of the gcDetails trios. Together with Permission, Phone and Sim, that makes
     * four trios, or twelve views, under this prefix.
     */
    @NonNull
    public final TextView gcDetailsUserName;

    @NonNull
    public final LinearLayout gcDetailsUserNameLine;

    @NonNull
    public final TextView gcDetailsUserNameValue;

    /**
     * First of the thirteen gcStatus trios, which hold thirty-nine views in all. Each is declared
     * in the same position in the field list, the constructor and bind.
     */
    @NonNull
    public final TextView gcStatusFirmware;

    @NonNull
    public final LinearLayout gcStatusFirmwareLine;

    @NonNull
    public final TextView gcStatusFirmwareValue;

    @NonNull
    public final TextView gcStatusGSM;

    @NonNull
    public final LinearLayout gcStatusGSMLine;

    @NonNull
    public final TextView gcStatusGSMValue;

    /**
     * The numbered stems In1 to In4, and further down Out1 and Out2, each form a complete trio
     * like the others. The class gives no meaning to the numbers.
     */
    @NonNull
    public final TextView gcStatusIn1;

    @NonNull
    public final LinearLayout gcStatusIn1Line;

    @NonNull
    public final TextView gcStatusIn1Value;

    @NonNull
    public final TextView gcStatusIn2;

    @NonNull
    public final LinearLayout gcStatusIn2Line;

    @NonNull
    public final TextView gcStatusIn2Value;

    @NonNull
    public final TextView gcStatusIn3;

    @NonNull
    public final LinearLayout gcStatusIn3Line;

    @NonNull
    public final TextView gcStatusIn3Value;

    @NonNull
    public final TextView gcStatusIn4;

    @NonNull
    public final LinearLayout gcStatusIn4Line;

    @NonNull
    public final TextView gcStatusIn4Value;

    @NonNull
    public final TextView gcStatusLastIp;

    @NonNull
    public final LinearLayout gcStatusLastIpLine;

    @NonNull
    public final TextView gcStatusLastIpValue;

    @NonNull
    public final TextView gcStatusLastMessage;

    @NonNull
    public final LinearLayout gcStatusLastMessageLine;

    @NonNull
    public final TextView gcStatusLastMessageValue;

    @NonNull
    public final TextView gcStatusName;

    @NonNull
    public final LinearLayout gcStatusNameLine;

    @NonNull
    public final TextView gcStatusNameValue;

    @NonNull
    public final TextView gcStatusOut1;

    @NonNull
    public final LinearLayout gcStatusOut1Line;

    @NonNull
    public final TextView gcStatusOut1Value;

    @NonNull
    public final TextView gcStatusOut2;

    @NonNull
    public final LinearLayout gcStatusOut2Line;

    @NonNull
    public final TextView gcStatusOut2Value;

    /**
     * PingMS follows the same trio pattern. Any unit or formatting of the text placed in its Value
     * view is left entirely to callers.
     */
    @NonNull
    public final TextView gcStatusPingMS;

    @NonNull
    public final LinearLayout gcStatusPingMSLine;

    @NonNull
    public final TextView gcStatusPingMSValue;

    @NonNull
    public final TextView gcStatusVoltage;

    @NonNull
    public final LinearLayout gcStatusVoltageLine;

    /**
     * Last field. The constructor takes exactly one argument per field, fifty-three views plus the
     * root, so adding a view means changing the field list, the constructor and bind together.
     */
    @NonNull
    public final TextView gcStatusVoltageValue;

    /**
     * Takes fifty-four positional arguments, and most of them share the TextView or LinearLayout
     * type. Because of that, two swapped arguments in the call from bind would still compile and
     * would silently wire a field to the wrong view. The argument order must therefore match the
     * declaration order exactly.
     */
    private DeviceStatusItemBinding(@NonNull NestedScrollView rootView,
            @NonNull Group allOnlineDatasGroup, @NonNull Group defaultValuesGroup,
            @NonNull TextView gcDetailsPermission, @NonNull LinearLayout gcDetailsPermissionLine,
            @NonNull TextView gcDetailsPermissionValue, @NonNull TextView gcDetailsPhone,
            @NonNull LinearLayout gcDetailsPhoneLine, @NonNull TextView gcDetailsPhoneValue,
            @NonNull TextView gcDetailsSim, @NonNull LinearLayout gcDetailsSimLine,
            @NonNull TextView gcDetailsSimValue, @NonNull TextView gcDetailsUserName,
            @NonNull LinearLayout gcDetailsUserNameLine, @NonNull TextView gcDetailsUserNameValue,
            @NonNull TextView gcStatusFirmware, @NonNull LinearLayout gcStatusFirmwareLine,
            @NonNull TextView gcStatusFirmwareValue, @NonNull TextView gcStatusGSM,
            @NonNull LinearLayout gcStatusGSMLine, @NonNull TextView gcStatusGSMValue,
            @NonNull TextView gcStatusIn1, @NonNull LinearLayout gcStatusIn1Line,
            @NonNull TextView gcStatusIn1Value, @NonNull TextView gcStatusIn2,
            @NonNull LinearLayout gcStatusIn2Line, @NonNull TextView gcStatusIn2Value,
            @NonNull TextView gcStatusIn3, @NonNull LinearLayout gcStatusIn3Line,
            @NonNull TextView gcStatusIn3Value, @NonNull TextView gcStatusIn4,
            @NonNull LinearLayout gcStatusIn4Line, @NonNull TextView gcStatusIn4Value,
            @NonNull TextView gcStatusLastIp, @NonNull LinearLayout gcStatusLastIpLine,
            @NonNull TextView gcStatusLastIpValue, @NonNull TextView gcStatusLastMessage,
            @NonNull LinearLayout gcStatusLastMessageLine,
            @NonNull TextView gcStatusLastMessageValue, @NonNull TextView gcStatusName,
            @NonNull LinearLayout gcStatusNameLine, @NonNull TextView gcStatusNameValue,
            @NonNull TextView gcStatusOut1, @NonNull LinearLayout gcStatusOut1Line,
            @NonNull TextView gcStatusOut1Value, @NonNull TextView gcStatusOut2,
            @NonNull LinearLayout gcStatusOut2Line, @NonNull TextView gcStatusOut2Value,
            @NonNull TextView gcStatusPingMS, @NonNull LinearLayout gcStatusPingMSLine,
            @NonNull TextView gcStatusPingMSValue, @NonNull TextView gcStatusVoltage,
            @NonNull LinearLayout gcStatusVoltageLine, @NonNull TextView gcStatusVoltageValue) {
        // Stores the references as given. Nothing is copied or checked here, because bind has
        // already rejected any null before this point.
        this.rootView = rootView;
        this.allOnlineDatasGroup = allOnlineDatasGroup;
        this.defaultValuesGroup = defaultValuesGroup;
        this.gcDetailsPermission = gcDetailsPermission;
        this.gcDetailsPermissionLine = gcDetailsPermissionLine;
        this.gcDetailsPermissionValue = gcDetailsPermissionValue;
        this.gcDetailsPhone = gcDetailsPhone;
        this.gcDetailsPhoneLine = gcDetailsPhoneLine;
        this.gcDetailsPhoneValue = gcDetailsPhoneValue;
        this.gcDetailsSim = gcDetailsSim;
        this.gcDetailsSimLine = gcDetailsSimLine;
        this.gcDetailsSimValue = gcDetailsSimValue;
        this.gcDetailsUserName = gcDetailsUserName;
        this.gcDetailsUserNameLine = gcDetailsUserNameLine;
        this.gcDetailsUserNameValue = gcDetailsUserNameValue;
        this.gcStatusFirmware = gcStatusFirmware;
        this.gcStatusFirmwareLine = gcStatusFirmwareLine;
        this.gcStatusFirmwareValue = gcStatusFirmwareValue;
        this.gcStatusGSM = gcStatusGSM;
        this.gcStatusGSMLine = gcStatusGSMLine;
        this.gcStatusGSMValue = gcStatusGSMValue;
        this.gcStatusIn1 = gcStatusIn1;
        this.gcStatusIn1Line = gcStatusIn1Line;
        this.gcStatusIn1Value = gcStatusIn1Value;
        this.gcStatusIn2 = gcStatusIn2;
        this.gcStatusIn2Line = gcStatusIn2Line;
        this.gcStatusIn2Value = gcStatusIn2Value;
        this.gcStatusIn3 = gcStatusIn3;
        this.gcStatusIn3Line = gcStatusIn3Line;
        this.gcStatusIn3Value = gcStatusIn3Value;
        this.gcStatusIn4 = gcStatusIn4;
        this.gcStatusIn4Line = gcStatusIn4Line;
        this.gcStatusIn4Value = gcStatusIn4Value;
        this.gcStatusLastIp = gcStatusLastIp;
        this.gcStatusLastIpLine = gcStatusLastIpLine;
        this.gcStatusLastIpValue = gcStatusLastIpValue;
        this.gcStatusLastMessage = gcStatusLastMessage;
        this.gcStatusLastMessageLine = gcStatusLastMessageLine;
        this.gcStatusLastMessageValue = gcStatusLastMessageValue;
        this.gcStatusName = gcStatusName;
        this.gcStatusNameLine = gcStatusNameLine;
        this.gcStatusNameValue = gcStatusNameValue;
        this.gcStatusOut1 = gcStatusOut1;
        this.gcStatusOut1Line = gcStatusOut1Line;
        this.gcStatusOut1Value = gcStatusOut1Value;
        this.gcStatusOut2 = gcStatusOut2;
        this.gcStatusOut2Line = gcStatusOut2Line;
        this.gcStatusOut2Value = gcStatusOut2Value;
        this.gcStatusPingMS = gcStatusPingMS;
        this.gcStatusPingMSLine = gcStatusPingMSLine;
        this.gcStatusPingMSValue = gcStatusPingMSValue;
        this.gcStatusVoltage = gcStatusVoltage;
        this.gcStatusVoltageLine = gcStatusVoltageLine;
        this.gcStatusVoltageValue = gcStatusVoltageValue;
    }

    /**
     * Returns the same root instance on every call. This is the view to attach or return to the
     * framework; the typed fields are its descendants.
     */
    @Override
    @NonNull
    public NestedScrollView getRoot() {
        // The return type is narrowed from View to NestedScrollView. Callers can use
        // scroll-specific methods without casting.
        return rootView;
    }

    /**
     * Delegates with no parent and no attachment. Because no parent is given, the inflater has no
     * parent to build layout parameters from, so layout_ attributes on the root tag are not
     * applied to it.
     */
    @NonNull
    public static DeviceStatusItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Takes the same path as the three-argument form: inflate, then bind.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the layout and binds it. The parent, when given, is used for the root's layout
     * parameters. It is also the target of the optional attach.
     */
    @NonNull
    public static DeviceStatusItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false for attachment, so the inflater returns the layout's own root rather
        // than the parent. Bind needs that root, and passing true would make the inflater return
        // the parent instead.
        View root = inflater.inflate(R.layout.device_status_item, parent, false);
        // Attachment is done by hand after inflation. When attachToParent is true, parent must not
        // be null; otherwise the addView call throws a NullPointerException before bind is
        // reached.
        if (attachToParent) {
            parent.addView(root);
        }
        // Runs after any attach. If a required child is missing, the exception is thrown while the
        // root is already added to the parent.
        return bind(root);
    }

    /**
     * Accepts any view whose hierarchy is already built, such as a root inflated elsewhere or one
     * found inside a larger layout. The children are searched beneath rootView. Bind does not
     * inflate anything itself and does not change the views.
     */
    @NonNull
    public static DeviceStatusItemBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first so that a missing view can be named in the error.
        int id;
        // The labeled block gives one exit for every failure. A break leaves the block with id
        // still holding the failed lookup's ID. The success path returns from inside the block, so
        // the code after it runs only when a view is missing.
        missingId: {
            // Lookups run in field order, and the first null ends the search. For example, if both
            // gcStatusGSM and gcStatusVoltage were absent, the error would name gcStatusGSM,
            // because it is checked earlier.
            id = R.id.allOnlineDatasGroup;
            Group allOnlineDatasGroup = ViewBindings.findChildViewById(rootView, id);
            if (allOnlineDatasGroup == null) {
                break missingId;
            }

            // A Group is found by ID like any other view. The lookup does not check which views
            // the Group references.
            id = R.id.defaultValuesGroup;
            Group defaultValuesGroup = ViewBindings.findChildViewById(rootView, id);
            if (defaultValuesGroup == null) {
                break missingId;
            }

            // The lookup method is generic, so the cast to TextView happens at this assignment. A
            // view that exists with this ID but has a different class causes a ClassCastException,
            // not the missing-view error.
            id = R.id.gcDetailsPermission;
            TextView gcDetailsPermission = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsPermission == null) {
                break missingId;
            }

            // The Line container is checked separately from the TextViews inside it. A container
            // that is present does not stand in for its children, and each of the three IDs must
            // resolve.
            id = R.id.gcDetailsPermissionLine;
            LinearLayout gcDetailsPermissionLine = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsPermissionLine == null) {
                break missingId;
            }

            id = R.id.gcDetailsPermissionValue;
            TextView gcDetailsPermissionValue = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsPermissionValue == null) {
                break missingId;
            }

            id = R.id.gcDetailsPhone;
            TextView gcDetailsPhone = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsPhone == null) {
                break missingId;
            }

            id = R.id.gcDetailsPhoneLine;
            LinearLayout gcDetailsPhoneLine = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsPhoneLine == null) {
                break missingId;
            }

            id = R.id.gcDetailsPhoneValue;
            TextView gcDetailsPhoneValue = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsPhoneValue == null) {
                break missingId;
            }

            id = R.id.gcDetailsSim;
            TextView gcDetailsSim = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsSim == null) {
                break missingId;
            }

            id = R.id.gcDetailsSimLine;
            LinearLayout gcDetailsSimLine = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsSimLine == null) {
                break missingId;
            }

            id = R.id.gcDetailsSimValue;
            TextView gcDetailsSimValue = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsSimValue == null) {
                break missingId;
            }

            id = R.id.gcDetailsUserName;
            TextView gcDetailsUserName = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsUserName == null) {
                break missingId;
            }

            id = R.id.gcDetailsUserNameLine;
            LinearLayout gcDetailsUserNameLine = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsUserNameLine == null) {
                break missingId;
            }

            id = R.id.gcDetailsUserNameValue;
            TextView gcDetailsUserNameValue = ViewBindings.findChildViewById(rootView, id);
            if (gcDetailsUserNameValue == null) {
                break missingId;
            }

            // The gcStatus lookups start here and follow the same pattern as above. Each must
            // succeed before the next one is tried.
            id = R.id.gcStatusFirmware;
            TextView gcStatusFirmware = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusFirmware == null) {
                break missingId;
            }

            id = R.id.gcStatusFirmwareLine;
            LinearLayout gcStatusFirmwareLine = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusFirmwareLine == null) {
                break missingId;
            }

            id = R.id.gcStatusFirmwareValue;
            TextView gcStatusFirmwareValue = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusFirmwareValue == null) {
                break missingId;
            }

            id = R.id.gcStatusGSM;
            TextView gcStatusGSM = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusGSM == null) {
                break missingId;
            }

            id = R.id.gcStatusGSMLine;
            LinearLayout gcStatusGSMLine = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusGSMLine == null) {
                break missingId;
            }

            id = R.id.gcStatusGSMValue;
            TextView gcStatusGSMValue = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusGSMValue == null) {
                break missingId;
            }

            // Each numbered stem is looked up as its own trio. In1 does not stand in for In2, so
            // removing one numbered row from the layout makes every bind call throw.
            id = R.id.gcStatusIn1;
            TextView gcStatusIn1 = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn1 == null) {
                break missingId;
            }

            id = R.id.gcStatusIn1Line;
            LinearLayout gcStatusIn1Line = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn1Line == null) {
                break missingId;
            }

            id = R.id.gcStatusIn1Value;
            TextView gcStatusIn1Value = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn1Value == null) {
                break missingId;
            }

            id = R.id.gcStatusIn2;
            TextView gcStatusIn2 = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn2 == null) {
                break missingId;
            }

            id = R.id.gcStatusIn2Line;
            LinearLayout gcStatusIn2Line = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn2Line == null) {
                break missingId;
            }

            id = R.id.gcStatusIn2Value;
            TextView gcStatusIn2Value = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn2Value == null) {
                break missingId;
            }

            id = R.id.gcStatusIn3;
            TextView gcStatusIn3 = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn3 == null) {
                break missingId;
            }

            id = R.id.gcStatusIn3Line;
            LinearLayout gcStatusIn3Line = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn3Line == null) {
                break missingId;
            }

            id = R.id.gcStatusIn3Value;
            TextView gcStatusIn3Value = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn3Value == null) {
                break missingId;
            }

            id = R.id.gcStatusIn4;
            TextView gcStatusIn4 = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn4 == null) {
                break missingId;
            }

            id = R.id.gcStatusIn4Line;
            LinearLayout gcStatusIn4Line = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn4Line == null) {
                break missingId;
            }

            id = R.id.gcStatusIn4Value;
            TextView gcStatusIn4Value = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusIn4Value == null) {
                break missingId;
            }

            // The remaining stems keep the label, Line and Value order. Reordering these blocks
            // changes which ID is reported when several are missing, but nothing else.
            id = R.id.gcStatusLastIp;
            TextView gcStatusLastIp = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusLastIp == null) {
                break missingId;
            }

            id = R.id.gcStatusLastIpLine;
            LinearLayout gcStatusLastIpLine = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusLastIpLine == null) {
                break missingId;
            }

            id = R.id.gcStatusLastIpValue;
            TextView gcStatusLastIpValue = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusLastIpValue == null) {
                break missingId;
            }

            id = R.id.gcStatusLastMessage;
            TextView gcStatusLastMessage = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusLastMessage == null) {
                break missingId;
            }

            id = R.id.gcStatusLastMessageLine;
            LinearLayout gcStatusLastMessageLine = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusLastMessageLine == null) {
                break missingId;
            }

            id = R.id.gcStatusLastMessageValue;
            TextView gcStatusLastMessageValue = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusLastMessageValue == null) {
                break missingId;
            }

            id = R.id.gcStatusName;
            TextView gcStatusName = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusName == null) {
                break missingId;
            }

            id = R.id.gcStatusNameLine;
            LinearLayout gcStatusNameLine = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusNameLine == null) {
                break missingId;
            }

            id = R.id.gcStatusNameValue;
            TextView gcStatusNameValue = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusNameValue == null) {
                break missingId;
            }

            // Out1 and Out2 are checked as full trios, just like In1 to In4.
            id = R.id.gcStatusOut1;
            TextView gcStatusOut1 = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusOut1 == null) {
                break missingId;
            }

            id = R.id.gcStatusOut1Line;
            LinearLayout gcStatusOut1Line = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusOut1Line == null) {
                break missingId;
            }

            id = R.id.gcStatusOut1Value;
            TextView gcStatusOut1Value = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusOut1Value == null) {
                break missingId;
            }

            id = R.id.gcStatusOut2;
            TextView gcStatusOut2 = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusOut2 == null) {
                break missingId;
            }

            id = R.id.gcStatusOut2Line;
            LinearLayout gcStatusOut2Line = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusOut2Line == null) {
                break missingId;
            }

            id = R.id.gcStatusOut2Value;
            TextView gcStatusOut2Value = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusOut2Value == null) {
                break missingId;
            }

            id = R.id.gcStatusPingMS;
            TextView gcStatusPingMS = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusPingMS == null) {
                break missingId;
            }

            id = R.id.gcStatusPingMSLine;
            LinearLayout gcStatusPingMSLine = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusPingMSLine == null) {
                break missingId;
            }

            id = R.id.gcStatusPingMSValue;
            TextView gcStatusPingMSValue = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusPingMSValue == null) {
                break missingId;
            }

            // Final trio. Reaching this point means fifty view lookups have already returned
            // non-null.
            id = R.id.gcStatusVoltage;
            TextView gcStatusVoltage = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusVoltage == null) {
                break missingId;
            }

            id = R.id.gcStatusVoltageLine;
            LinearLayout gcStatusVoltageLine = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusVoltageLine == null) {
                break missingId;
            }

            // Last lookup. If it succeeds, all fifty-three required children exist under the root.
            id = R.id.gcStatusVoltageValue;
            TextView gcStatusVoltageValue = ViewBindings.findChildViewById(rootView, id);
            if (gcStatusVoltageValue == null) {
                break missingId;
            }

            // Casts the root only after every child is found. A root of another type whose
            // children all match still fails here with a ClassCastException. The argument list
            // must follow the constructor's parameter order one for one.
            return new DeviceStatusItemBinding((NestedScrollView) rootView, allOnlineDatasGroup,
                    defaultValuesGroup, gcDetailsPermission, gcDetailsPermissionLine,
                    gcDetailsPermissionValue, gcDetailsPhone, gcDetailsPhoneLine,
                    gcDetailsPhoneValue, gcDetailsSim, gcDetailsSimLine, gcDetailsSimValue,
                    gcDetailsUserName, gcDetailsUserNameLine, gcDetailsUserNameValue,
                    gcStatusFirmware, gcStatusFirmwareLine, gcStatusFirmwareValue, gcStatusGSM,
                    gcStatusGSMLine, gcStatusGSMValue, gcStatusIn1, gcStatusIn1Line,
                    gcStatusIn1Value, gcStatusIn2, gcStatusIn2Line, gcStatusIn2Value, gcStatusIn3,
                    gcStatusIn3Line, gcStatusIn3Value, gcStatusIn4, gcStatusIn4Line,
                    gcStatusIn4Value, gcStatusLastIp, gcStatusLastIpLine, gcStatusLastIpValue,
                    gcStatusLastMessage, gcStatusLastMessageLine, gcStatusLastMessageValue,
                    gcStatusName, gcStatusNameLine, gcStatusNameValue, gcStatusOut1,
                    gcStatusOut1Line, gcStatusOut1Value, gcStatusOut2, gcStatusOut2Line,
                    gcStatusOut2Value, gcStatusPingMS, gcStatusPingMSLine, gcStatusPingMSValue,
                    gcStatusVoltage, gcStatusVoltageLine, gcStatusVoltageValue);
        }
        // Runs only after a break. It turns the stored numeric ID into the resource's full name,
        // in package:type/entry form, such as a name ending in id/gcStatusGSM, so the message can
        // be read without looking up numbers.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers that want to recover from a layout mismatch must catch NullPointerException. The
        // message is the fixed prefix followed by the resolved resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
