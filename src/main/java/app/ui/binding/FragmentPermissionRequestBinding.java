package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import a4.b_2;
import a4.c_2;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import com.raltetix.rs.activity.raltetix.R;
import metadata.o0_2;
import metadata.q0_2;

/**
 * 접근 권한 설정 화면
 */
public final class FragmentPermissionRequestBinding implements b_2 {
  /**
   * Once built by bind, this root and all 36 fields below are non-null, because bind constructs
   * the binding only after every lookup succeeded.
   */
  @o0_2
  public final ConstraintLayout rootView;

  @o0_2
  public final TextView accessMedia;

  @o0_2
  public final ConstraintLayout accessMediaContainer;

  @o0_2
  public final ConstraintLayout accessMediaFlow;

  @o0_2
  public final ConstraintLayout constraintLayoutInstallApp;

  @o0_2
  public final TextView deviceInformation;

  @o0_2
  public final TextView draw;

  @o0_2
  public final TextView drawOverOtherApps;

  @o0_2
  public final ConstraintLayout drawOverOtherAppsContainer;

  @o0_2
  public final ConstraintLayout drawOverOtherAppsFlow;

  @o0_2
  public final TextView fileTransfer;

  @o0_2
  public final ImageView iconCall;

  @o0_2
  public final ImageView iconCamera;

  @o0_2
  public final ImageView iconNotification;

  @o0_2
  public final ImageView iconPen;

  @o0_2
  public final ImageView imageViewInstallApp;

  @o0_2
  public final ConstraintLayout installAppFlow;

  /**
   * Typed as plain View, so bind casts nothing for this ID and any view class placed under it is
   * accepted.
   */
  @o0_2
  public final View line;

  @o0_2
  public final TextView manageCalls;

  @o0_2
  public final ConstraintLayout manageCallsContainer;

  @o0_2
  public final ConstraintLayout manageCallsFlow;

  /**
   * A scrolling child found by ID; it is separate from the root, which stays the ConstraintLayout.
   */
  @o0_2
  public final NestedScrollView nestedScrollview;

  @o0_2
  public final ConstraintLayout notificationContainer;

  @o0_2
  public final ConstraintLayout notificationFlow;

  @o0_2
  public final TextView permissionDesc1;

  @o0_2
  public final TextView permissionDesc2;

  @o0_2
  public final TextView permitNotification;

  @o0_2
  public final TextView phoneNumber;

  @o0_2
  public final TextView postNotification;

  @o0_2
  public final Button requestButton;

  @o0_2
  public final TextView required1;

  @o0_2
  public final TextView required2;

  @o0_2
  public final TextView required3;

  /**
   * Numbering skips from required3 to required5; fields mirror layout IDs as named, so this
   * binding holds no required4.
   */
  @o0_2
  public final TextView required5;

  @o0_2
  public final TextView requiredPermission;

  @o0_2
  public final TextView textViewInstallApp;

  @o0_2
  public final TextView textViewInstallOption;

  /**
   * Stores references without checking them; only bind guarantees they are present, so direct
   * callers must pass non-null views in this exact order.
   */
  public FragmentPermissionRequestBinding(@o0_2 ConstraintLayout rootView,
      @o0_2 TextView accessMedia, @o0_2 ConstraintLayout accessMediaContainer,
      @o0_2 ConstraintLayout accessMediaFlow,
      @o0_2 ConstraintLayout constraintLayoutInstallApp,
      @o0_2 TextView deviceInformation, @o0_2 TextView draw,
      @o0_2 TextView drawOverOtherApps,
      @o0_2 ConstraintLayout drawOverOtherAppsContainer,
      @o0_2 ConstraintLayout drawOverOtherAppsFlow, @o0_2 TextView fileTransfer,
      @o0_2 ImageView iconCall, @o0_2 ImageView iconCamera,
      @o0_2 ImageView iconNotification, @o0_2 ImageView iconPen,
      @o0_2 ImageView imageViewInstallApp, @o0_2 ConstraintLayout installAppFlow,
      @o0_2 View line, @o0_2 TextView manageCalls,
      @o0_2 ConstraintLayout manageCallsContainer,
      @o0_2 ConstraintLayout manageCallsFlow, @o0_2 NestedScrollView nestedScrollview,
      @o0_2 ConstraintLayout notificationContainer,
      @o0_2 ConstraintLayout notificationFlow, @o0_2 TextView permissionDesc1,
      @o0_2 TextView permissionDesc2, @o0_2 TextView permitNotification,
      @o0_2 TextView phoneNumber, @o0_2 TextView postNotification,
      @o0_2 Button requestButton, @o0_2 TextView required1, @o0_2 TextView required2,
      @o0_2 TextView required3, @o0_2 TextView required5,
      @o0_2 TextView requiredPermission, @o0_2 TextView textViewInstallApp,
      @o0_2 TextView textViewInstallOption) {
    // All fields are final, so the view set is fixed for the life of the binding; binding another
    // root needs a new instance.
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

  /**
   * Interface override; returns the same ConstraintLayout as getRootView, which only adds the
   * narrower return type.
   */
  @Override
  @o0_2
  public View a() {
    return rootView;
  }

  @o0_2
  public ConstraintLayout getRootView() {
    return rootView;
  }

  @o0_2
  public static FragmentPermissionRequestBinding inflate(@o0_2 LayoutInflater inflater) {
    // With no parent, no layout params are generated for the root, so its layout_ attributes take
    // effect only once a caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @o0_2
  public static FragmentPermissionRequestBinding inflate(@o0_2 LayoutInflater inflater,
      @q0_2 ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so layout params are generated from it; attaching is done separately
    // below so the inflated root, not parent, is bound. A true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_permission_request, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a failed lookup throws with the root already added to parent.
    return bind(root);
  }

  @o0_2
  public static FragmentPermissionRequestBinding bind(@o0_2 View rootView) {
    int id;
    // Each step assigns id before its lookup, so a null result breaks out with id naming that
    // view; lookups stop at the first missing one and only it is reported.
    missingId: {
      id = R.id.access_media;
      // Casts throw ClassCastException when the layout puts a different view type under an ID;
      // that case is not reported as a missing view.
      TextView accessMedia = (TextView) c_2.a(rootView, id);
      if (accessMedia == null) {
        break missingId;
      }

      id = R.id.access_media_container;
      ConstraintLayout accessMediaContainer = (ConstraintLayout) c_2.a(rootView, id);
      if (accessMediaContainer == null) {
        break missingId;
      }

      id = R.id.access_media_flow;
      ConstraintLayout accessMediaFlow = (ConstraintLayout) c_2.a(rootView, id);
      if (accessMediaFlow == null) {
        break missingId;
      }

      id = R.id.constraintLayoutInstallApp;
      ConstraintLayout constraintLayoutInstallApp = (ConstraintLayout) c_2.a(rootView, id);
      if (constraintLayoutInstallApp == null) {
        break missingId;
      }

      id = R.id.device_information;
      TextView deviceInformation = (TextView) c_2.a(rootView, id);
      if (deviceInformation == null) {
        break missingId;
      }

      id = R.id.draw;
      TextView draw = (TextView) c_2.a(rootView, id);
      if (draw == null) {
        break missingId;
      }

      id = R.id.draw_over_other_apps;
      TextView drawOverOtherApps = (TextView) c_2.a(rootView, id);
      if (drawOverOtherApps == null) {
        break missingId;
      }

      id = R.id.draw_over_other_apps_container;
      ConstraintLayout drawOverOtherAppsContainer = (ConstraintLayout) c_2.a(rootView, id);
      if (drawOverOtherAppsContainer == null) {
        break missingId;
      }

      id = R.id.draw_over_other_apps_flow;
      ConstraintLayout drawOverOtherAppsFlow = (ConstraintLayout) c_2.a(rootView, id);
      if (drawOverOtherAppsFlow == null) {
        break missingId;
      }

      id = R.id.file_transfer;
      TextView fileTransfer = (TextView) c_2.a(rootView, id);
      if (fileTransfer == null) {
        break missingId;
      }

      id = R.id.icon_call;
      ImageView iconCall = (ImageView) c_2.a(rootView, id);
      if (iconCall == null) {
        break missingId;
      }

      id = R.id.icon_camera;
      ImageView iconCamera = (ImageView) c_2.a(rootView, id);
      if (iconCamera == null) {
        break missingId;
      }

      id = R.id.icon_notification;
      ImageView iconNotification = (ImageView) c_2.a(rootView, id);
      if (iconNotification == null) {
        break missingId;
      }

      id = R.id.icon_pen;
      ImageView iconPen = (ImageView) c_2.a(rootView, id);
      if (iconPen == null) {
        break missingId;
      }

      id = R.id.imageViewInstallApp;
      ImageView imageViewInstallApp = (ImageView) c_2.a(rootView, id);
      if (imageViewInstallApp == null) {
        break missingId;
      }

      id = R.id.install_app_flow;
      ConstraintLayout installAppFlow = (ConstraintLayout) c_2.a(rootView, id);
      if (installAppFlow == null) {
        break missingId;
      }

      id = R.id.line;
      View line = c_2.a(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.manage_calls;
      TextView manageCalls = (TextView) c_2.a(rootView, id);
      if (manageCalls == null) {
        break missingId;
      }

      id = R.id.manage_calls_container;
      ConstraintLayout manageCallsContainer = (ConstraintLayout) c_2.a(rootView, id);
      if (manageCallsContainer == null) {
        break missingId;
      }

      id = R.id.manage_calls_flow;
      ConstraintLayout manageCallsFlow = (ConstraintLayout) c_2.a(rootView, id);
      if (manageCallsFlow == null) {
        break missingId;
      }

      id = R.id.nested_scrollview;
      NestedScrollView nestedScrollview = (NestedScrollView) c_2.a(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.notification_container;
      ConstraintLayout notificationContainer = (ConstraintLayout) c_2.a(rootView, id);
      if (notificationContainer == null) {
        break missingId;
      }

      id = R.id.notification_flow;
      ConstraintLayout notificationFlow = (ConstraintLayout) c_2.a(rootView, id);
      if (notificationFlow == null) {
        break missingId;
      }

      id = R.id.permission_desc_1;
      TextView permissionDesc1 = (TextView) c_2.a(rootView, id);
      if (permissionDesc1 == null) {
        break missingId;
      }

      id = R.id.permission_desc_2;
      TextView permissionDesc2 = (TextView) c_2.a(rootView, id);
      if (permissionDesc2 == null) {
        break missingId;
      }

      id = R.id.permit_notification;
      TextView permitNotification = (TextView) c_2.a(rootView, id);
      if (permitNotification == null) {
        break missingId;
      }

      id = R.id.phone_number;
      TextView phoneNumber = (TextView) c_2.a(rootView, id);
      if (phoneNumber == null) {
        break missingId;
      }

      id = R.id.post_notification;
      TextView postNotification = (TextView) c_2.a(rootView, id);
      if (postNotification == null) {
        break missingId;
      }

      id = R.id.requestButton;
      // requestButton must be a Button or a subclass; a cast of any other type fails before the
      // remaining checks run.
      Button requestButton = (Button) c_2.a(rootView, id);
      if (requestButton == null) {
        break missingId;
      }

      id = R.id.required_1;
      TextView required1 = (TextView) c_2.a(rootView, id);
      if (required1 == null) {
        break missingId;
      }

      id = R.id.required_2;
      TextView required2 = (TextView) c_2.a(rootView, id);
      if (required2 == null) {
        break missingId;
      }

      id = R.id.required_3;
      TextView required3 = (TextView) c_2.a(rootView, id);
      if (required3 == null) {
        break missingId;
      }

      id = R.id.required_5;
      TextView required5 = (TextView) c_2.a(rootView, id);
      if (required5 == null) {
        break missingId;
      }

      id = R.id.required_permission;
      TextView requiredPermission = (TextView) c_2.a(rootView, id);
      if (requiredPermission == null) {
        break missingId;
      }

      id = R.id.textViewInstallApp;
      TextView textViewInstallApp = (TextView) c_2.a(rootView, id);
      if (textViewInstallApp == null) {
        break missingId;
      }

      id = R.id.textViewInstallOption;
      TextView textViewInstallOption = (TextView) c_2.a(rootView, id);
      if (textViewInstallOption == null) {
        break missingId;
      }

      // Many parameters share a type, TextView or ConstraintLayout, so swapping two arguments
      // still compiles; order must follow the constructor exactly. The root cast throws if the
      // root is not a ConstraintLayout.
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
    // Converts id to its resource name, in the form package:id/required_5, so the message names
    // the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so callers handling a missing-view failure must catch that
    // type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
