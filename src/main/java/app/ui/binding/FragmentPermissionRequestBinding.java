/*
 * Holds references to 36 views of the fragment_permission_request layout, rooted at a
 * ConstraintLayout. inflate creates the view tree and passes its root to bind. bind resolves the
 * child views one by one in a fixed order, casting each to its field's type where that is narrower
 * than View. It then hands them to the constructor in parameter order. The first view that cannot
 * be found stops the lookups and raises a NullPointerException carrying that view's resource name.
 * So a binding is returned only when every lookup succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import com.raltetix.rs.activity.raltetix.R;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 접근 권한 설정 화면
 */
public final class FragmentPermissionRequestBinding implements ViewBinding {
  /**
   * This is cast from the view passed to bind. getRoot and getRootView both return this same
   * object.
   */
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Field names are the bind ids in camel case, so access_media becomes accessMedia. Ids already
   * written in camel case, such as constraintLayoutInstallApp, keep their spelling. Renaming an id
   * in the layout therefore changes both the R.id lookup and the field name.
   */
  @NonNull
  public final TextView accessMedia;

  @NonNull
  public final ConstraintLayout accessMediaContainer;

  @NonNull
  public final ConstraintLayout accessMediaFlow;

  @NonNull
  public final ConstraintLayout constraintLayoutInstallApp;

  @NonNull
  public final TextView deviceInformation;

  @NonNull
  public final TextView draw;

  @NonNull
  public final TextView drawOverOtherApps;

  @NonNull
  public final ConstraintLayout drawOverOtherAppsContainer;

  @NonNull
  public final ConstraintLayout drawOverOtherAppsFlow;

  @NonNull
  public final TextView fileTransfer;

  @NonNull
  public final ImageView iconCall;

  @NonNull
  public final ImageView iconCamera;

  @NonNull
  public final ImageView iconNotification;

  @NonNull
  public final ImageView iconPen;

  @NonNull
  public final ImageView imageViewInstallApp;

  @NonNull
  public final ConstraintLayout installAppFlow;

  /**
   * This field is typed as plain View, so bind assigns it without a cast and accepts any view
   * class carrying the id line.
   */
  @NonNull
  public final View line;

  @NonNull
  public final TextView manageCalls;

  @NonNull
  public final ConstraintLayout manageCallsContainer;

  @NonNull
  public final ConstraintLayout manageCallsFlow;

  /**
   * This is a descendant found below the root, not the root itself. The binding's root stays the
   * ConstraintLayout.
   */
  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final ConstraintLayout notificationContainer;

  @NonNull
  public final ConstraintLayout notificationFlow;

  @NonNull
  public final TextView permissionDesc1;

  @NonNull
  public final TextView permissionDesc2;

  @NonNull
  public final TextView permitNotification;

  @NonNull
  public final TextView phoneNumber;

  @NonNull
  public final TextView postNotification;

  /**
   * This is the only Button field. Since Button extends TextView, a layout element with this id
   * that is a TextView but not a Button makes bind's cast fail.
   */
  @NonNull
  public final Button requestButton;

  @NonNull
  public final TextView required1;

  @NonNull
  public final TextView required2;

  @NonNull
  public final TextView required3;

  /**
   * The lookups go from required_3 straight to required_5. No required_4 view is bound.
   */
  @NonNull
  public final TextView required5;

  @NonNull
  public final TextView requiredPermission;

  @NonNull
  public final TextView textViewInstallApp;

  @NonNull
  public final TextView textViewInstallOption;

  /**
   * Stores each argument in the field of the same name and checks nothing. Many parameters share a
   * type (TextView, ConstraintLayout, ImageView), so swapping two of them in a call still compiles
   * and binds the wrong views. bind passes them in declaration order.
   */
  public FragmentPermissionRequestBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView accessMedia, @NonNull ConstraintLayout accessMediaContainer,
      @NonNull ConstraintLayout accessMediaFlow,
      @NonNull ConstraintLayout constraintLayoutInstallApp,
      @NonNull TextView deviceInformation, @NonNull TextView draw,
      @NonNull TextView drawOverOtherApps,
      @NonNull ConstraintLayout drawOverOtherAppsContainer,
      @NonNull ConstraintLayout drawOverOtherAppsFlow, @NonNull TextView fileTransfer,
      @NonNull ImageView iconCall, @NonNull ImageView iconCamera,
      @NonNull ImageView iconNotification, @NonNull ImageView iconPen,
      @NonNull ImageView imageViewInstallApp, @NonNull ConstraintLayout installAppFlow,
      @NonNull View line, @NonNull TextView manageCalls,
      @NonNull ConstraintLayout manageCallsContainer,
      @NonNull ConstraintLayout manageCallsFlow, @NonNull NestedScrollView nestedScrollview,
      @NonNull ConstraintLayout notificationContainer,
      @NonNull ConstraintLayout notificationFlow, @NonNull TextView permissionDesc1,
      @NonNull TextView permissionDesc2, @NonNull TextView permitNotification,
      @NonNull TextView phoneNumber, @NonNull TextView postNotification,
      @NonNull Button requestButton, @NonNull TextView required1, @NonNull TextView required2,
      @NonNull TextView required3, @NonNull TextView required5,
      @NonNull TextView requiredPermission, @NonNull TextView textViewInstallApp,
      @NonNull TextView textViewInstallOption) {
    this.rootView = rootView;
    this.accessMedia = accessMedia;
    this.accessMediaContainer = accessMediaContainer;
    this.accessMediaFlow = accessMediaFlow;
    this.constraintLayoutInstallApp = constraintLayoutInstallApp;
    this.deviceInformation = deviceInformation;
    this.draw = draw;
    this.drawOverOtherApps = drawOverOtherApps;
    this.drawOverOtherAppsContainer = drawOverOtherAppsContainer;
    this.drawOverOtherAppsFlow = drawOverOtherAppsFlow;
    this.fileTransfer = fileTransfer;
    this.iconCall = iconCall;
    this.iconCamera = iconCamera;
    this.iconNotification = iconNotification;
    this.iconPen = iconPen;
    this.imageViewInstallApp = imageViewInstallApp;
    this.installAppFlow = installAppFlow;
    this.line = line;
    this.manageCalls = manageCalls;
    this.manageCallsContainer = manageCallsContainer;
    this.manageCallsFlow = manageCallsFlow;
    this.nestedScrollview = nestedScrollview;
    this.notificationContainer = notificationContainer;
    this.notificationFlow = notificationFlow;
    this.permissionDesc1 = permissionDesc1;
    this.permissionDesc2 = permissionDesc2;
    this.permitNotification = permitNotification;
    this.phoneNumber = phoneNumber;
    this.postNotification = postNotification;
    this.requestButton = requestButton;
    this.required1 = required1;
    this.required2 = required2;
    this.required3 = required3;
    this.required5 = required5;
    this.requiredPermission = requiredPermission;
    this.textViewInstallApp = textViewInstallApp;
    this.textViewInstallOption = textViewInstallOption;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the same object as getRootView, widened to View as the ViewBinding interface
    // requires.
    return rootView;
  }

  @NonNull
  public ConstraintLayout getRootView() {
    // Gives callers the root with its ConstraintLayout type so they need no cast.
    return rootView;
  }

  @NonNull
  public static FragmentPermissionRequestBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent, so the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPermissionRequestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is done separately below so that root is the inflated layout root, not parent.
    // bind needs that root to cast and search.
    View root = inflater.inflate(R.layout.fragment_permission_request, parent, false);
    if (attachToParent) {
      // attachToParent true requires a non-null parent here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPermissionRequestBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step stores the id before searching. When a step breaks out, id names the first view
      // that was not found, and no later step runs.
      id = R.id.access_media;
      // findChildViewById searches the views below rootView and returns null when none carries the
      // id. Each null check in this block relies on that.
      TextView accessMedia = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (accessMedia == null) {
        break missingId;
      }

      id = R.id.access_media_container;
      // A view that is found but has the wrong class does not take the missing-id path. The cast
      // throws ClassCastException instead.
      ConstraintLayout accessMediaContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (accessMediaContainer == null) {
        break missingId;
      }

      id = R.id.access_media_flow;
      ConstraintLayout accessMediaFlow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (accessMediaFlow == null) {
        break missingId;
      }

      id = R.id.constraintLayoutInstallApp;
      ConstraintLayout constraintLayoutInstallApp = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (constraintLayoutInstallApp == null) {
        break missingId;
      }

      // For example, suppose access_media through constraintLayoutInstallApp resolve but
      // device_information does not. Then id equals R.id.device_information at the break, and the
      // exception message ends with that resource's name. draw and every later id are never
      // searched.
      id = R.id.device_information;
      TextView deviceInformation = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (deviceInformation == null) {
        break missingId;
      }

      id = R.id.draw;
      TextView draw = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (draw == null) {
        break missingId;
      }

      id = R.id.draw_over_other_apps;
      TextView drawOverOtherApps = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (drawOverOtherApps == null) {
        break missingId;
      }

      id = R.id.draw_over_other_apps_container;
      ConstraintLayout drawOverOtherAppsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawOverOtherAppsContainer == null) {
        break missingId;
      }

      id = R.id.draw_over_other_apps_flow;
      ConstraintLayout drawOverOtherAppsFlow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (drawOverOtherAppsFlow == null) {
        break missingId;
      }

      id = R.id.file_transfer;
      TextView fileTransfer = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (fileTransfer == null) {
        break missingId;
      }

      id = R.id.icon_call;
      ImageView iconCall = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconCall == null) {
        break missingId;
      }

      id = R.id.icon_camera;
      ImageView iconCamera = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconCamera == null) {
        break missingId;
      }

      id = R.id.icon_notification;
      ImageView iconNotification = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconNotification == null) {
        break missingId;
      }

      id = R.id.icon_pen;
      ImageView iconPen = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconPen == null) {
        break missingId;
      }

      id = R.id.imageViewInstallApp;
      ImageView imageViewInstallApp = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageViewInstallApp == null) {
        break missingId;
      }

      id = R.id.install_app_flow;
      ConstraintLayout installAppFlow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (installAppFlow == null) {
        break missingId;
      }

      id = R.id.line;
      // No cast here, matching the field's plain View type.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.manage_calls;
      TextView manageCalls = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (manageCalls == null) {
        break missingId;
      }

      id = R.id.manage_calls_container;
      ConstraintLayout manageCallsContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (manageCallsContainer == null) {
        break missingId;
      }

      id = R.id.manage_calls_flow;
      ConstraintLayout manageCallsFlow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (manageCallsFlow == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      // Found below rootView like the other views. The result is stored as a child view and is
      // never used as the binding's root.
      NestedScrollView nestedScrollview = (NestedScrollView) ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.notification_container;
      ConstraintLayout notificationContainer = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.notification_flow;
      ConstraintLayout notificationFlow = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
      if (notificationFlow == null) {
        break missingId;
      }

      id = R.id.permission_desc_1;
      TextView permissionDesc1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionDesc1 == null) {
        break missingId;
      }

      id = R.id.permission_desc_2;
      TextView permissionDesc2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permissionDesc2 == null) {
        break missingId;
      }

      id = R.id.permit_notification;
      TextView permitNotification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (permitNotification == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.post_notification;
      TextView postNotification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (postNotification == null) {
        break missingId;
      }

      id = R.id.requestButton;
      // This cast narrows to Button. A TextView-only element with this id would throw here, even
      // though most other text views in this method are cast to TextView.
      Button requestButton = (Button) ViewBindings.findChildViewById(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.required_1;
      TextView required1 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (required1 == null) {
        break missingId;
      }

      id = R.id.required_2;
      TextView required2 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (required2 == null) {
        break missingId;
      }

      id = R.id.required_3;
      TextView required3 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (required3 == null) {
        break missingId;
      }

      id = R.id.required_5;
      TextView required5 = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (required5 == null) {
        break missingId;
      }

      id = R.id.required_permission;
      TextView requiredPermission = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (requiredPermission == null) {
        break missingId;
      }

      id = R.id.textViewInstallApp;
      TextView textViewInstallApp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewInstallApp == null) {
        break missingId;
      }

      id = R.id.textViewInstallOption;
      // This is the last lookup. Control reaches the constructor call below only if all 36 lookups
      // succeeded.
      TextView textViewInstallOption = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textViewInstallOption == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order. The root is cast from the View passed
      // in, so a layout whose top element is not a ConstraintLayout throws ClassCastException
      // here, after every child lookup has already succeeded.
      return new FragmentPermissionRequestBinding((ConstraintLayout) rootView, accessMedia,
          accessMediaContainer, accessMediaFlow, constraintLayoutInstallApp, deviceInformation,
          draw, drawOverOtherApps, drawOverOtherAppsContainer, drawOverOtherAppsFlow,
          fileTransfer, iconCall, iconCamera, iconNotification, iconPen, imageViewInstallApp,
          installAppFlow, line, manageCalls, manageCallsContainer, manageCallsFlow,
          nestedScrollview, notificationContainer, notificationFlow, permissionDesc1,
          permissionDesc2, permitNotification, phoneNumber, postNotification, requestButton,
          required1, required2, required3, required5, requiredPermission, textViewInstallApp,
          textViewInstallOption);
    }
    // This line is reached only via a break from the block above. getResourceName maps the numeric
    // id to its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    // Callers see a NullPointerException for a view that could not be found, even though rootView
    // itself was not null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
