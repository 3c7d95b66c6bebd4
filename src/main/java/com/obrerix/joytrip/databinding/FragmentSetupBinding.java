/*
 * Holds typed references to the child views of the fragment_setup layout, so other code can use
 * them as fields instead of looking each one up again. Control enters through one of the two
 * inflate methods, which build the view tree from R.layout.fragment_setup, or through bind when a
 * tree already exists, and both paths end in bind. bind looks up 78 ids under the root in a fixed
 * order, stops at the first id it cannot find and throws, and otherwise passes every view it found
 * to the private constructor, which stores them in final fields. Once an instance exists, every
 * field is non-null and points into the same tree that getRoot returns, so the binding keeps that
 * whole tree reachable for as long as the binding itself is reachable.
 */
package com.obrerix.joytrip.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrerix.joytrip.R;

/**
 * Implements ViewBinding so that generic code can ask any binding for its root through getRoot.
 * The class is final and its only constructor is private, so bind is the only way to get an
 * instance, and inflate reaches it through bind too.
 */
public final class FragmentSetupBinding implements ViewBinding {
    /**
     * Top-level view of the tree. bind casts the view it is given to ConstraintLayout before
     * storing it here, so a root of any other type fails with ClassCastException at that point. It
     * is private and reachable only through getRoot.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * First of the 78 views that bind looks up, so a layout without R.id.app_version fails at once
     * with that id in the message, before any other lookup runs. Like every public field here, it
     * is final, set once by the constructor and non-null on any constructed binding.
     */
    @NonNull
    public final TextView appVersion;

    /**
     * Typed as ConstraintLayout. bind assigns its lookup result to this type, so if
     * R.id.app_version_layout names a view of another class, the assignment throws
     * ClassCastException instead of yielding null.
     */
    @NonNull
    public final ConstraintLayout appVersionLayout;

    /**
     * With appVersion and appVersionLayout, this makes a group of a container plus two TextViews
     * and no Next image. The firmwareVersion group has the same shape.
     */
    @NonNull
    public final TextView appVersionText;

    /**
     * The autoRecord group pairs a ConstraintLayout container with a SwitchCompat and a TextView.
     * The same three-part shape repeats for reverseAid, rotateMirror, rotateVertical,
     * urgentFileLock and watermark.
     */
    @NonNull
    public final ConstraintLayout autoRecordLayout;

    /**
     * Declared as the AndroidX SwitchCompat, so the view behind R.id.auto_record_switch must be
     * that class or a subclass for bind to succeed.
     */
    @NonNull
    public final SwitchCompat autoRecordSwitch;

    @NonNull
    public final TextView autoRecordText;

    /**
     * The field name matches R.id.baseSetting exactly, a camelCase id, while most fields come from
     * snake_case ids turned into camelCase. It belongs to no row group, as do other and
     * securitySetting.
     */
    @NonNull
    public final ConstraintLayout baseSetting;

    /**
     * The collideRecord group has four views: a ConstraintLayout container, a TextView ending in
     * Current, an ImageView ending in Next and a TextView ending in Text. dateFormat,
     * gsensorSensitivity, lightFrequency, loopRecord, resolution and timeLapse follow the same
     * four-part shape.
     */
    @NonNull
    public final TextView collideRecordCurrent;

    @NonNull
    public final ConstraintLayout collideRecordLayout;

    /**
     * Typed as ImageView, as is every field whose name ends in Next. A layout that swaps one of
     * these for a plain View makes bind throw ClassCastException.
     */
    @NonNull
    public final ImageView collideRecordNext;

    @NonNull
    public final TextView collideRecordText;

    @NonNull
    public final TextView dateFormatCurrent;

    @NonNull
    public final ConstraintLayout dateFormatLayout;

    @NonNull
    public final ImageView dateFormatNext;

    @NonNull
    public final TextView dateFormatText;

    /**
     * deviceName has only Layout, Next and Text, with no Current view. help, privacy, reset,
     * sdFormat, syncTime and wifiPwd share this three-part shape.
     */
    @NonNull
    public final ConstraintLayout deviceNameLayout;

    @NonNull
    public final ImageView deviceNameNext;

    @NonNull
    public final TextView deviceNameText;

    /**
     * Backed by the camelCase id R.id.firmwareVersion, while its neighbours firmwareVersionLayout
     * and firmwareVersionText come from snake_case ids. A rename in the layout has to follow each
     * spelling as it stands.
     */
    @NonNull
    public final TextView firmwareVersion;

    @NonNull
    public final ConstraintLayout firmwareVersionLayout;

    @NonNull
    public final TextView firmwareVersionText;

    /**
     * The lookup order in bind follows the field order, so this group is checked after
     * firmwareVersion and before help.
     */
    @NonNull
    public final TextView gsensorSensitivityCurrent;

    @NonNull
    public final ConstraintLayout gsensorSensitivityLayout;

    @NonNull
    public final ImageView gsensorSensitivityNext;

    @NonNull
    public final TextView gsensorSensitivityText;

    @NonNull
    public final ConstraintLayout helpLayout;

    @NonNull
    public final ImageView helpNext;

    @NonNull
    public final TextView helpText;

    @NonNull
    public final TextView lightFrequencyCurrent;

    @NonNull
    public final ConstraintLayout lightFrequencyLayout;

    @NonNull
    public final ImageView lightFrequencyNext;

    @NonNull
    public final TextView lightFrequencyText;

    @NonNull
    public final TextView loopRecordCurrent;

    @NonNull
    public final ConstraintLayout loopRecordLayout;

    @NonNull
    public final ImageView loopRecordNext;

    @NonNull
    public final TextView loopRecordText;

    /**
     * A standalone ConstraintLayout looked up by R.id.other. Like every lookup in bind it is
     * required, so a layout lacking it makes the whole bind fail.
     */
    @NonNull
    public final ConstraintLayout other;

    @NonNull
    public final ConstraintLayout privacyLayout;

    @NonNull
    public final ImageView privacyNext;

    @NonNull
    public final TextView privacyText;

    @NonNull
    public final ConstraintLayout resetLayout;

    @NonNull
    public final ImageView resetNext;

    @NonNull
    public final TextView resetText;

    @NonNull
    public final TextView resolutionCurrent;

    @NonNull
    public final ConstraintLayout resolutionLayout;

    @NonNull
    public final ImageView resolutionNext;

    @NonNull
    public final TextView resolutionText;

    @NonNull
    public final ConstraintLayout reverseAidLayout;

    @NonNull
    public final SwitchCompat reverseAidSwitch;

    @NonNull
    public final TextView reverseAidText;

    @NonNull
    public final ConstraintLayout rotateMirrorLayout;

    @NonNull
    public final SwitchCompat rotateMirrorSwitch;

    @NonNull
    public final TextView rotateMirrorText;

    @NonNull
    public final ConstraintLayout rotateVerticalLayout;

    @NonNull
    public final SwitchCompat rotateVerticalSwitch;

    @NonNull
    public final TextView rotateVerticalText;

    @NonNull
    public final ConstraintLayout sdFormatLayout;

    @NonNull
    public final ImageView sdFormatNext;

    @NonNull
    public final TextView sdFormatText;

    /**
     * Second standalone container besides baseSetting and other, found through the camelCase id
     * R.id.securitySetting.
     */
    @NonNull
    public final ConstraintLayout securitySetting;

    @NonNull
    public final ConstraintLayout syncTimeLayout;

    @NonNull
    public final ImageView syncTimeNext;

    @NonNull
    public final TextView syncTimeText;

    @NonNull
    public final TextView timeLapseCurrent;

    @NonNull
    public final ConstraintLayout timeLapseLayout;

    @NonNull
    public final ImageView timeLapseNext;

    @NonNull
    public final TextView timeLapseText;

    /**
     * Backed by R.id.title_Setup, whose mixed case differs from title_setup_layout used for the
     * next field. R ids are case-sensitive Java identifiers, so the two names refer to separate
     * resources.
     */
    @NonNull
    public final TextView titleSetup;

    /**
     * The only RelativeLayout among the fields. bind's assignment throws ClassCastException if
     * R.id.title_setup_layout names a view of another class.
     */
    @NonNull
    public final RelativeLayout titleSetupLayout;

    @NonNull
    public final ConstraintLayout urgentFileLockLayout;

    @NonNull
    public final SwitchCompat urgentFileLockSwitch;

    @NonNull
    public final TextView urgentFileLockText;

    @NonNull
    public final ConstraintLayout watermarkLayout;

    @NonNull
    public final SwitchCompat watermarkSwitch;

    @NonNull
    public final TextView watermarkText;

    /**
     * The wifiPwd group closes both the field list and the lookup order in bind, so its last
     * member is the final id checked before construction.
     */
    @NonNull
    public final ConstraintLayout wifiPwdLayout;

    @NonNull
    public final ImageView wifiPwdNext;

    @NonNull
    public final TextView wifiPwdText;

    private FragmentSetupBinding(@NonNull ConstraintLayout rootView, @NonNull TextView appVersion,
            @NonNull ConstraintLayout appVersionLayout, @NonNull TextView appVersionText,
            @NonNull ConstraintLayout autoRecordLayout, @NonNull SwitchCompat autoRecordSwitch,
            @NonNull TextView autoRecordText, @NonNull ConstraintLayout baseSetting,
            @NonNull TextView collideRecordCurrent, @NonNull ConstraintLayout collideRecordLayout,
            @NonNull ImageView collideRecordNext, @NonNull TextView collideRecordText,
            @NonNull TextView dateFormatCurrent, @NonNull ConstraintLayout dateFormatLayout,
            @NonNull ImageView dateFormatNext, @NonNull TextView dateFormatText,
            @NonNull ConstraintLayout deviceNameLayout, @NonNull ImageView deviceNameNext,
            @NonNull TextView deviceNameText, @NonNull TextView firmwareVersion,
            @NonNull ConstraintLayout firmwareVersionLayout, @NonNull TextView firmwareVersionText,
            @NonNull TextView gsensorSensitivityCurrent,
            @NonNull ConstraintLayout gsensorSensitivityLayout,
            @NonNull ImageView gsensorSensitivityNext, @NonNull TextView gsensorSensitivityText,
            @NonNull ConstraintLayout helpLayout, @NonNull ImageView helpNext,
            @NonNull TextView helpText, @NonNull TextView lightFrequencyCurrent,
            @NonNull ConstraintLayout lightFrequencyLayout, @NonNull ImageView lightFrequencyNext,
            @NonNull TextView lightFrequencyText, @NonNull TextView loopRecordCurrent,
            @NonNull ConstraintLayout loopRecordLayout, @NonNull ImageView loopRecordNext,
            @NonNull TextView loopRecordText, @NonNull ConstraintLayout other,
            @NonNull ConstraintLayout privacyLayout, @NonNull ImageView privacyNext,
            @NonNull TextView privacyText, @NonNull ConstraintLayout resetLayout,
            @NonNull ImageView resetNext, @NonNull TextView resetText,
            @NonNull TextView resolutionCurrent, @NonNull ConstraintLayout resolutionLayout,
            @NonNull ImageView resolutionNext, @NonNull TextView resolutionText,
            @NonNull ConstraintLayout reverseAidLayout, @NonNull SwitchCompat reverseAidSwitch,
            @NonNull TextView reverseAidText, @NonNull ConstraintLayout rotateMirrorLayout,
            @NonNull SwitchCompat rotateMirrorSwitch, @NonNull TextView rotateMirrorText,
            @NonNull ConstraintLayout rotateVerticalLayout,
            @NonNull SwitchCompat rotateVerticalSwitch, @NonNull TextView rotateVerticalText,
            @NonNull ConstraintLayout sdFormatLayout, @NonNull ImageView sdFormatNext,
            @NonNull TextView sdFormatText, @NonNull ConstraintLayout securitySetting,
            @NonNull ConstraintLayout syncTimeLayout, @NonNull ImageView syncTimeNext,
            @NonNull TextView syncTimeText, @NonNull TextView timeLapseCurrent,
            @NonNull ConstraintLayout timeLapseLayout, @NonNull ImageView timeLapseNext,
            @NonNull TextView timeLapseText, @NonNull TextView titleSetup,
            @NonNull RelativeLayout titleSetupLayout,
            @NonNull ConstraintLayout urgentFileLockLayout,
            @NonNull SwitchCompat urgentFileLockSwitch, @NonNull TextView urgentFileLockText,
            @NonNull ConstraintLayout watermarkLayout, @NonNull SwitchCompat watermarkSwitch,
            @NonNull TextView watermarkText, @NonNull ConstraintLayout wifiPwdLayout,
            @NonNull ImageView wifiPwdNext, @NonNull TextView wifiPwdText) {
        // Each parameter is stored in the field of the same name by plain assignment, so a field
        // and the view in the tree are one object. Because many parameters share a type, a swapped
        // pair of TextViews or ConstraintLayouts in the call from bind would compile and bind the
        // wrong views.
        this.rootView = rootView;
        this.appVersion = appVersion;
        this.appVersionLayout = appVersionLayout;
        this.appVersionText = appVersionText;
        this.autoRecordLayout = autoRecordLayout;
        this.autoRecordSwitch = autoRecordSwitch;
        this.autoRecordText = autoRecordText;
        this.baseSetting = baseSetting;
        this.collideRecordCurrent = collideRecordCurrent;
        this.collideRecordLayout = collideRecordLayout;
        this.collideRecordNext = collideRecordNext;
        this.collideRecordText = collideRecordText;
        this.dateFormatCurrent = dateFormatCurrent;
        this.dateFormatLayout = dateFormatLayout;
        this.dateFormatNext = dateFormatNext;
        this.dateFormatText = dateFormatText;
        this.deviceNameLayout = deviceNameLayout;
        this.deviceNameNext = deviceNameNext;
        this.deviceNameText = deviceNameText;
        this.firmwareVersion = firmwareVersion;
        this.firmwareVersionLayout = firmwareVersionLayout;
        this.firmwareVersionText = firmwareVersionText;
        this.gsensorSensitivityCurrent = gsensorSensitivityCurrent;
        this.gsensorSensitivityLayout = gsensorSensitivityLayout;
        this.gsensorSensitivityNext = gsensorSensitivityNext;
        this.gsensorSensitivityText = gsensorSensitivityText;
        this.helpLayout = helpLayout;
        this.helpNext = helpNext;
        this.helpText = helpText;
        this.lightFrequencyCurrent = lightFrequencyCurrent;
        this.lightFrequencyLayout = lightFrequencyLayout;
        this.lightFrequencyNext = lightFrequencyNext;
        this.lightFrequencyText = lightFrequencyText;
        this.loopRecordCurrent = loopRecordCurrent;
        this.loopRecordLayout = loopRecordLayout;
        this.loopRecordNext = loopRecordNext;
        this.loopRecordText = loopRecordText;
        this.other = other;
        this.privacyLayout = privacyLayout;
        this.privacyNext = privacyNext;
        this.privacyText = privacyText;
        this.resetLayout = resetLayout;
        this.resetNext = resetNext;
        this.resetText = resetText;
        this.resolutionCurrent = resolutionCurrent;
        this.resolutionLayout = resolutionLayout;
        this.resolutionNext = resolutionNext;
        this.resolutionText = resolutionText;
        this.reverseAidLayout = reverseAidLayout;
        this.reverseAidSwitch = reverseAidSwitch;
        this.reverseAidText = reverseAidText;
        this.rotateMirrorLayout = rotateMirrorLayout;
        this.rotateMirrorSwitch = rotateMirrorSwitch;
        this.rotateMirrorText = rotateMirrorText;
        this.rotateVerticalLayout = rotateVerticalLayout;
        this.rotateVerticalSwitch = rotateVerticalSwitch;
        this.rotateVerticalText = rotateVerticalText;
        this.sdFormatLayout = sdFormatLayout;
        this.sdFormatNext = sdFormatNext;
        this.sdFormatText = sdFormatText;
        this.securitySetting = securitySetting;
        this.syncTimeLayout = syncTimeLayout;
        this.syncTimeNext = syncTimeNext;
        this.syncTimeText = syncTimeText;
        this.timeLapseCurrent = timeLapseCurrent;
        this.timeLapseLayout = timeLapseLayout;
        this.timeLapseNext = timeLapseNext;
        this.timeLapseText = timeLapseText;
        this.titleSetup = titleSetup;
        this.titleSetupLayout = titleSetupLayout;
        this.urgentFileLockLayout = urgentFileLockLayout;
        this.urgentFileLockSwitch = urgentFileLockSwitch;
        this.urgentFileLockText = urgentFileLockText;
        this.watermarkLayout = watermarkLayout;
        this.watermarkSwitch = watermarkSwitch;
        this.watermarkText = watermarkText;
        this.wifiPwdLayout = wifiPwdLayout;
        this.wifiPwdNext = wifiPwdNext;
        this.wifiPwdText = wifiPwdText;
    }

    /**
     * Covariant override that narrows ViewBinding's View return type to ConstraintLayout, so
     * callers get the concrete root type without a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Same object that bind received as rootView, cast once at construction.
        return rootView;
    }

    /**
     * For when no parent is known: it calls the three-argument inflate with a null parent and
     * false, so the tree is built detached and its root gets no layout params from a parent.
     */
    @NonNull
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: when attachToParent is true, parent must be non-null, because the method calls
     * parent.addView on it directly. With a null parent and true, it throws NullPointerException
     * after inflating.
     */
    @NonNull
    public static FragmentSetupBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so LayoutInflater returns the layout's own root
        // rather than parent, which is what bind needs. A non-null parent still supplies layout
        // params for that root.
        View root = inflater.inflate(R.layout.fragment_setup, parent, false);
        // Attaching is done here by hand instead of by the inflater, and before bind runs. If bind
        // then throws, root has already been added to parent.
        if (attachToParent) {
            // addView appends root as the last child of parent.
            parent.addView(root);
        }
        // bind gets the inflated root, not parent, so the lookups are limited to this layout's own
        // tree.
        return bind(root);
    }

    /**
     * Works on any existing tree whose root is a ConstraintLayout holding all 78 ids below it.
     * Each call builds a new binding, so two calls on the same tree give two objects that share
     * the same views.
     */
    @NonNull
    public static FragmentSetupBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress. It is declared outside the labeled block so the
        // code after the block can still read which id was tried last.
        int id;
        // Labeled block used as a jump target: any break missingId skips the remaining lookups and
        // the return, and lands on the error path below. The block ends in a return, so the error
        // path is reached only through a break.
        missingId: {
            // id is set before each lookup, not after, so at any break it names exactly the view
            // that was not found.
            id = R.id.app_version;
            // ViewBindings.findChildViewById returns null when no view with this id exists under
            // rootView. Its generic result is cast to the declared local type on assignment.
            TextView appVersion = ViewBindings.findChildViewById(rootView, id);
            // Each null check breaks at once, dropping the views already found, so the first
            // missing id in this order is the one reported. For example, if only help_next and
            // wifi_pwd_text were absent, the message would name help_next, because it is checked
            // first.
            if (appVersion == null) {
                break missingId;
            }

            id = R.id.app_version_layout;
            ConstraintLayout appVersionLayout = ViewBindings.findChildViewById(rootView, id);
            if (appVersionLayout == null) {
                break missingId;
            }

            id = R.id.app_version_text;
            TextView appVersionText = ViewBindings.findChildViewById(rootView, id);
            if (appVersionText == null) {
                break missingId;
            }

            id = R.id.auto_record_layout;
            ConstraintLayout autoRecordLayout = ViewBindings.findChildViewById(rootView, id);
            if (autoRecordLayout == null) {
                break missingId;
            }

            id = R.id.auto_record_switch;
            // A found view of the wrong class is not turned into null: this assignment throws
            // ClassCastException, which bypasses the missing-id message entirely.
            SwitchCompat autoRecordSwitch = ViewBindings.findChildViewById(rootView, id);
            if (autoRecordSwitch == null) {
                break missingId;
            }

            id = R.id.auto_record_text;
            TextView autoRecordText = ViewBindings.findChildViewById(rootView, id);
            if (autoRecordText == null) {
                break missingId;
            }

            // The id name is camelCase and identical to the local and field name, unlike the
            // snake_case ids that become camelCase names elsewhere in this sequence.
            id = R.id.baseSetting;
            ConstraintLayout baseSetting = ViewBindings.findChildViewById(rootView, id);
            if (baseSetting == null) {
                break missingId;
            }

            id = R.id.collide_record_current;
            TextView collideRecordCurrent = ViewBindings.findChildViewById(rootView, id);
            if (collideRecordCurrent == null) {
                break missingId;
            }

            id = R.id.collide_record_layout;
            ConstraintLayout collideRecordLayout = ViewBindings.findChildViewById(rootView, id);
            if (collideRecordLayout == null) {
                break missingId;
            }

            id = R.id.collide_record_next;
            ImageView collideRecordNext = ViewBindings.findChildViewById(rootView, id);
            if (collideRecordNext == null) {
                break missingId;
            }

            id = R.id.collide_record_text;
            TextView collideRecordText = ViewBindings.findChildViewById(rootView, id);
            if (collideRecordText == null) {
                break missingId;
            }

            id = R.id.date_format_current;
            TextView dateFormatCurrent = ViewBindings.findChildViewById(rootView, id);
            if (dateFormatCurrent == null) {
                break missingId;
            }

            id = R.id.date_format_layout;
            ConstraintLayout dateFormatLayout = ViewBindings.findChildViewById(rootView, id);
            if (dateFormatLayout == null) {
                break missingId;
            }

            id = R.id.date_format_next;
            ImageView dateFormatNext = ViewBindings.findChildViewById(rootView, id);
            if (dateFormatNext == null) {
                break missingId;
            }

            id = R.id.date_format_text;
            TextView dateFormatText = ViewBindings.findChildViewById(rootView, id);
            if (dateFormatText == null) {
                break missingId;
            }

            id = R.id.device_name_layout;
            ConstraintLayout deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (deviceNameLayout == null) {
                break missingId;
            }

            id = R.id.device_name_next;
            ImageView deviceNameNext = ViewBindings.findChildViewById(rootView, id);
            if (deviceNameNext == null) {
                break missingId;
            }

            id = R.id.device_name_text;
            TextView deviceNameText = ViewBindings.findChildViewById(rootView, id);
            if (deviceNameText == null) {
                break missingId;
            }

            // Another camelCase id. The lookup fails the same way as the others if the layout
            // spells it differently.
            id = R.id.firmwareVersion;
            TextView firmwareVersion = ViewBindings.findChildViewById(rootView, id);
            if (firmwareVersion == null) {
                break missingId;
            }

            id = R.id.firmware_version_layout;
            ConstraintLayout firmwareVersionLayout = ViewBindings.findChildViewById(rootView, id);
            if (firmwareVersionLayout == null) {
                break missingId;
            }

            id = R.id.firmware_version_text;
            TextView firmwareVersionText = ViewBindings.findChildViewById(rootView, id);
            if (firmwareVersionText == null) {
                break missingId;
            }

            id = R.id.gsensor_sensitivity_current;
            TextView gsensorSensitivityCurrent = ViewBindings.findChildViewById(rootView, id);
            if (gsensorSensitivityCurrent == null) {
                break missingId;
            }

            id = R.id.gsensor_sensitivity_layout;
            ConstraintLayout gsensorSensitivityLayout = ViewBindings.findChildViewById(rootView, id);
            if (gsensorSensitivityLayout == null) {
                break missingId;
            }

            id = R.id.gsensor_sensitivity_next;
            ImageView gsensorSensitivityNext = ViewBindings.findChildViewById(rootView, id);
            if (gsensorSensitivityNext == null) {
                break missingId;
            }

            id = R.id.gsensor_sensitivity_text;
            TextView gsensorSensitivityText = ViewBindings.findChildViewById(rootView, id);
            if (gsensorSensitivityText == null) {
                break missingId;
            }

            id = R.id.help_layout;
            ConstraintLayout helpLayout = ViewBindings.findChildViewById(rootView, id);
            if (helpLayout == null) {
                break missingId;
            }

            id = R.id.help_next;
            ImageView helpNext = ViewBindings.findChildViewById(rootView, id);
            if (helpNext == null) {
                break missingId;
            }

            id = R.id.help_text;
            TextView helpText = ViewBindings.findChildViewById(rootView, id);
            if (helpText == null) {
                break missingId;
            }

            id = R.id.light_frequency_current;
            TextView lightFrequencyCurrent = ViewBindings.findChildViewById(rootView, id);
            if (lightFrequencyCurrent == null) {
                break missingId;
            }

            id = R.id.light_frequency_layout;
            ConstraintLayout lightFrequencyLayout = ViewBindings.findChildViewById(rootView, id);
            if (lightFrequencyLayout == null) {
                break missingId;
            }

            id = R.id.light_frequency_next;
            ImageView lightFrequencyNext = ViewBindings.findChildViewById(rootView, id);
            if (lightFrequencyNext == null) {
                break missingId;
            }

            id = R.id.light_frequency_text;
            TextView lightFrequencyText = ViewBindings.findChildViewById(rootView, id);
            if (lightFrequencyText == null) {
                break missingId;
            }

            id = R.id.loop_record_current;
            TextView loopRecordCurrent = ViewBindings.findChildViewById(rootView, id);
            if (loopRecordCurrent == null) {
                break missingId;
            }

            id = R.id.loop_record_layout;
            ConstraintLayout loopRecordLayout = ViewBindings.findChildViewById(rootView, id);
            if (loopRecordLayout == null) {
                break missingId;
            }

            id = R.id.loop_record_next;
            ImageView loopRecordNext = ViewBindings.findChildViewById(rootView, id);
            if (loopRecordNext == null) {
                break missingId;
            }

            id = R.id.loop_record_text;
            TextView loopRecordText = ViewBindings.findChildViewById(rootView, id);
            if (loopRecordText == null) {
                break missingId;
            }

            // Treated like every row view. No lookup here is optional, so a layout variant without
            // this container fails bind as a whole.
            id = R.id.other;
            ConstraintLayout other = ViewBindings.findChildViewById(rootView, id);
            if (other == null) {
                break missingId;
            }

            id = R.id.privacy_layout;
            ConstraintLayout privacyLayout = ViewBindings.findChildViewById(rootView, id);
            if (privacyLayout == null) {
                break missingId;
            }

            id = R.id.privacy_next;
            ImageView privacyNext = ViewBindings.findChildViewById(rootView, id);
            if (privacyNext == null) {
                break missingId;
            }

            id = R.id.privacy_text;
            TextView privacyText = ViewBindings.findChildViewById(rootView, id);
            if (privacyText == null) {
                break missingId;
            }

            id = R.id.reset_layout;
            ConstraintLayout resetLayout = ViewBindings.findChildViewById(rootView, id);
            if (resetLayout == null) {
                break missingId;
            }

            id = R.id.reset_next;
            ImageView resetNext = ViewBindings.findChildViewById(rootView, id);
            if (resetNext == null) {
                break missingId;
            }

            id = R.id.reset_text;
            TextView resetText = ViewBindings.findChildViewById(rootView, id);
            if (resetText == null) {
                break missingId;
            }

            id = R.id.resolution_current;
            TextView resolutionCurrent = ViewBindings.findChildViewById(rootView, id);
            if (resolutionCurrent == null) {
                break missingId;
            }

            id = R.id.resolution_layout;
            ConstraintLayout resolutionLayout = ViewBindings.findChildViewById(rootView, id);
            if (resolutionLayout == null) {
                break missingId;
            }

            id = R.id.resolution_next;
            ImageView resolutionNext = ViewBindings.findChildViewById(rootView, id);
            if (resolutionNext == null) {
                break missingId;
            }

            id = R.id.resolution_text;
            TextView resolutionText = ViewBindings.findChildViewById(rootView, id);
            if (resolutionText == null) {
                break missingId;
            }

            id = R.id.reverse_aid_layout;
            ConstraintLayout reverseAidLayout = ViewBindings.findChildViewById(rootView, id);
            if (reverseAidLayout == null) {
                break missingId;
            }

            id = R.id.reverse_aid_switch;
            SwitchCompat reverseAidSwitch = ViewBindings.findChildViewById(rootView, id);
            if (reverseAidSwitch == null) {
                break missingId;
            }

            id = R.id.reverse_aid_text;
            TextView reverseAidText = ViewBindings.findChildViewById(rootView, id);
            if (reverseAidText == null) {
                break missingId;
            }

            id = R.id.rotate_mirror_layout;
            ConstraintLayout rotateMirrorLayout = ViewBindings.findChildViewById(rootView, id);
            if (rotateMirrorLayout == null) {
                break missingId;
            }

            id = R.id.rotate_mirror_switch;
            SwitchCompat rotateMirrorSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rotateMirrorSwitch == null) {
                break missingId;
            }

            id = R.id.rotate_mirror_text;
            TextView rotateMirrorText = ViewBindings.findChildViewById(rootView, id);
            if (rotateMirrorText == null) {
                break missingId;
            }

            id = R.id.rotate_vertical_layout;
            ConstraintLayout rotateVerticalLayout = ViewBindings.findChildViewById(rootView, id);
            if (rotateVerticalLayout == null) {
                break missingId;
            }

            id = R.id.rotate_vertical_switch;
            SwitchCompat rotateVerticalSwitch = ViewBindings.findChildViewById(rootView, id);
            if (rotateVerticalSwitch == null) {
                break missingId;
            }

            id = R.id.rotate_vertical_text;
            TextView rotateVerticalText = ViewBindings.findChildViewById(rootView, id);
            if (rotateVerticalText == null) {
                break missingId;
            }

            id = R.id.sd_format_layout;
            ConstraintLayout sdFormatLayout = ViewBindings.findChildViewById(rootView, id);
            if (sdFormatLayout == null) {
                break missingId;
            }

            id = R.id.sd_format_next;
            ImageView sdFormatNext = ViewBindings.findChildViewById(rootView, id);
            if (sdFormatNext == null) {
                break missingId;
            }

            id = R.id.sd_format_text;
            TextView sdFormatText = ViewBindings.findChildViewById(rootView, id);
            if (sdFormatText == null) {
                break missingId;
            }

            id = R.id.securitySetting;
            ConstraintLayout securitySetting = ViewBindings.findChildViewById(rootView, id);
            if (securitySetting == null) {
                break missingId;
            }

            id = R.id.sync_time_layout;
            ConstraintLayout syncTimeLayout = ViewBindings.findChildViewById(rootView, id);
            if (syncTimeLayout == null) {
                break missingId;
            }

            id = R.id.sync_time_next;
            ImageView syncTimeNext = ViewBindings.findChildViewById(rootView, id);
            if (syncTimeNext == null) {
                break missingId;
            }

            id = R.id.sync_time_text;
            TextView syncTimeText = ViewBindings.findChildViewById(rootView, id);
            if (syncTimeText == null) {
                break missingId;
            }

            id = R.id.time_lapse_current;
            TextView timeLapseCurrent = ViewBindings.findChildViewById(rootView, id);
            if (timeLapseCurrent == null) {
                break missingId;
            }

            id = R.id.time_lapse_layout;
            ConstraintLayout timeLapseLayout = ViewBindings.findChildViewById(rootView, id);
            if (timeLapseLayout == null) {
                break missingId;
            }

            id = R.id.time_lapse_next;
            ImageView timeLapseNext = ViewBindings.findChildViewById(rootView, id);
            if (timeLapseNext == null) {
                break missingId;
            }

            id = R.id.time_lapse_text;
            TextView timeLapseText = ViewBindings.findChildViewById(rootView, id);
            if (timeLapseText == null) {
                break missingId;
            }

            // The mixed-case id title_Setup maps to the field titleSetup. The R.id name must match
            // the layout's id exactly, case included.
            id = R.id.title_Setup;
            TextView titleSetup = ViewBindings.findChildViewById(rootView, id);
            if (titleSetup == null) {
                break missingId;
            }

            id = R.id.title_setup_layout;
            // The only lookup typed as RelativeLayout.
            RelativeLayout titleSetupLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleSetupLayout == null) {
                break missingId;
            }

            id = R.id.urgent_file_lock_layout;
            ConstraintLayout urgentFileLockLayout = ViewBindings.findChildViewById(rootView, id);
            if (urgentFileLockLayout == null) {
                break missingId;
            }

            id = R.id.urgent_file_lock_switch;
            SwitchCompat urgentFileLockSwitch = ViewBindings.findChildViewById(rootView, id);
            if (urgentFileLockSwitch == null) {
                break missingId;
            }

            id = R.id.urgent_file_lock_text;
            TextView urgentFileLockText = ViewBindings.findChildViewById(rootView, id);
            if (urgentFileLockText == null) {
                break missingId;
            }

            id = R.id.watermark_layout;
            ConstraintLayout watermarkLayout = ViewBindings.findChildViewById(rootView, id);
            if (watermarkLayout == null) {
                break missingId;
            }

            id = R.id.watermark_switch;
            SwitchCompat watermarkSwitch = ViewBindings.findChildViewById(rootView, id);
            if (watermarkSwitch == null) {
                break missingId;
            }

            id = R.id.watermark_text;
            TextView watermarkText = ViewBindings.findChildViewById(rootView, id);
            if (watermarkText == null) {
                break missingId;
            }

            id = R.id.wifi_pwd_layout;
            ConstraintLayout wifiPwdLayout = ViewBindings.findChildViewById(rootView, id);
            if (wifiPwdLayout == null) {
                break missingId;
            }

            id = R.id.wifi_pwd_next;
            ImageView wifiPwdNext = ViewBindings.findChildViewById(rootView, id);
            if (wifiPwdNext == null) {
                break missingId;
            }

            // Last of the 78 lookups. Only when this one also succeeds does control reach the
            // constructor call.
            id = R.id.wifi_pwd_text;
            TextView wifiPwdText = ViewBindings.findChildViewById(rootView, id);
            if (wifiPwdText == null) {
                break missingId;
            }

            // The cast of rootView to ConstraintLayout is not checked until here, so a root of
            // another type passes all 78 lookups and then throws ClassCastException. The argument
            // list must follow the constructor's parameter order exactly.
            return new FragmentSetupBinding((ConstraintLayout) rootView, appVersion,
                    appVersionLayout, appVersionText, autoRecordLayout, autoRecordSwitch,
                    autoRecordText, baseSetting, collideRecordCurrent, collideRecordLayout,
                    collideRecordNext, collideRecordText, dateFormatCurrent, dateFormatLayout,
                    dateFormatNext, dateFormatText, deviceNameLayout, deviceNameNext,
                    deviceNameText, firmwareVersion, firmwareVersionLayout, firmwareVersionText,
                    gsensorSensitivityCurrent, gsensorSensitivityLayout, gsensorSensitivityNext,
                    gsensorSensitivityText, helpLayout, helpNext, helpText, lightFrequencyCurrent,
                    lightFrequencyLayout, lightFrequencyNext, lightFrequencyText, loopRecordCurrent,
                    loopRecordLayout, loopRecordNext, loopRecordText, other, privacyLayout,
                    privacyNext, privacyText, resetLayout, resetNext, resetText, resolutionCurrent,
                    resolutionLayout, resolutionNext, resolutionText, reverseAidLayout,
                    reverseAidSwitch, reverseAidText, rotateMirrorLayout, rotateMirrorSwitch,
                    rotateMirrorText, rotateVerticalLayout, rotateVerticalSwitch, rotateVerticalText,
                    sdFormatLayout, sdFormatNext, sdFormatText, securitySetting, syncTimeLayout,
                    syncTimeNext, syncTimeText, timeLapseCurrent, timeLapseLayout, timeLapseNext,
                    timeLapseText, titleSetup, titleSetupLayout, urgentFileLockLayout,
                    urgentFileLockSwitch, urgentFileLockText, watermarkLayout, watermarkSwitch,
                    watermarkText, wifiPwdLayout, wifiPwdNext, wifiPwdText);
        }
        // Reached only through a break, with id still holding the missing view's id.
        // getResourceName turns that id into a readable name of the form package:type/entry, so a
        // missing help_next gives a name ending in id/help_next.
        String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException carrying that name, so a layout and a binding that
        // disagree fail at bind time rather than later, when a null field would be used. For
        // help_next, the message reads "Missing required view with ID: " followed by the resource
        // name.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
