/*
 * Opens image and video pickers, the camera and an image preview screen, and reads the picked or
 * captured results back out of returned intents. Every picker, and both picking buttons of the
 * bottom window, first asks for permissions through PermissionsHelper and only starts Matisse or
 * MatisseCapture from the grant callback. The caller's onActivityResult then checks the request
 * code with isChooseImg or isCaptureImg and reads URIs or paths from the intent. Capture state
 * lives in the singleton's mMatisseCapture, so capture must run on the instance from initialized()
 * before obtainCapturePath or obtainCaptureUri. Previews pass their list, start position and
 * source type to PhotoViewActivity through SelectionSpec instead of intent extras.
 */
package com.mellavik.component_imgchoose.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.mellavik.base_lib.base.BaseApplication;
import com.mellavik.base_lib.constant.PermissionModeType;
import com.mellavik.base_lib.logger.LogHelper;
import com.mellavik.base_lib.utils.AppHelper;
import com.mellavik.base_lib.utils.PermissionsHelper;
import com.mellavik.base_res.widget.BottomWindow;
import com.mellavik.component_imgchoose.R;
import com.mellavik.component_imgchoose.ui.PhotoViewActivity;
import com.mellavik.component_imgchoose.widget.photo.SelectionSpec;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MatisseCapture;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.ArrayList;
import java.util.List;

public class PhotoPickHelper {
    /**
     * obtainPath and obtainUri look up the picked items under these two keys. If the result intent
     * stores them under other keys, the lookups find nothing.
     */
    private static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    private static final String EXTRA_RESULT_SELECTION = "extra_result_selection";
    /**
     * Created lazily by initialized(). It keeps mMatisseCapture between the capture call and the
     * later read of its path or URI.
     */
    private static PhotoPickHelper singleton;

    private PhotoPickHelper() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static PhotoPickHelper initialized() {
        if (singleton == null) {
            synchronized (PhotoPickHelper.class) {
                if (singleton == null) {
                    singleton = new PhotoPickHelper();
                }
            }
        }
        return singleton;
    }

    /**
     * Hands an activity result to each fragment this manager holds, so a host activity can pass a
     * picker result on to the fragment that started it. Every fragment gets every code and has to
     * filter for itself, for example with isChooseImg. Child fragments nested inside them are not
     * reached.
     */
    public static void handleActivityResult(FragmentManager fragmentManager, int requestCode,
                                            int resultCode, Intent data) {
        List<Fragment> fragments = fragmentManager.getFragments();
        for (Fragment fragment : fragments) {
            // Null entries in the fragment list are skipped.
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Taken from MatisseCapture so that isCaptureImg tests the same code that capture() launches
     * with.
     */
    private static final int REQUEST_CODE_CAPTURE = MatisseCapture.REQUEST_CODE_CAPTURE;
    /**
     * Shared by the image and video pickers, so isChooseImg alone cannot tell a video result from
     * an image result.
     */
    private static final int REQUEST_CODE_CHOOSE = 1;
    /**
     * 跟随父窗口类似的底部窗口
     *
     * @param context
     */
    public void showBottomWindow(final Activity context, final OnCancelListener onCancelListener) {
        // Inflates the window layout and wires its capture, choose and cancel views. The capture
        // and choose buttons both ask for CAMERA_STORAGE. On a grant they start their action and
        // then dismiss the window. On a denial, or when the settings dialog is dismissed, they
        // report a cancel to the caller.
        final BottomWindow bottomWindow = new BottomWindow(context, R.layout.layout_imgchoose_window);
        View tvCapture = bottomWindow.getView(R.id.tv_capture);
        View tvChoose = bottomWindow.getView(R.id.tv_choose);
        View tvCancel = bottomWindow.getView(R.id.tv_cancel);
        tvCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsHelper.applyPermissions(context, PermissionModeType.CAMERA_STORAGE, new PermissionsHelper.PermissionListener() {
                    @Override
                    public void onNext(String permissionName) {
                        // Capture goes through the singleton so that mMatisseCapture is set on the
                        // same instance that obtainCapturePath later reads. The authority is the
                        // app package name plus ".provider", so a package a.b gives a.b.provider.
                        PhotoPickHelper.initialized().capture(context, AppHelper.getCurrAppPkgName(BaseApplication.getContext()) + ".provider");
                        if (bottomWindow.isShowing()) {
                            bottomWindow.dismiss();
                        }
                    }

                    @Override
                    public void onDenied(String permissionName) {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }

                    @Override
                    public void onToSettingDialogDismiss() {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }
                });
            }
        });
        tvChoose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionsHelper.applyPermissions(context, PermissionModeType.CAMERA_STORAGE, new PermissionsHelper.PermissionListener() {
                    @Override
                    public void onNext(String permissionName) {
                        // Opens the gallery for one image with no camera entry.
                        pickOne(context);
                        if (bottomWindow.isShowing()) {
                            bottomWindow.dismiss();
                        }
                    }

                    @Override
                    public void onDenied(String permissionName) {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }

                    @Override
                    public void onToSettingDialogDismiss() {
                        if (onCancelListener != null) {
                            onCancelListener.onCancel();
                        }
                    }
                });
            }
        });
        // This button only dismisses the window. It does not call onCancelListener itself.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomWindow.isShowing()) {
                    bottomWindow.dismiss();
                }
            }
        });
        // A cancel reported by the window itself is passed on to the caller when a listener was
        // given.
        bottomWindow.setOnCancelListener(new BottomWindow.OnCancelListener() {
            @Override
            public void onCancel() {
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
        // The window is shown against the activity's decor view.
        bottomWindow.show(context.getWindow().getDecorView());
    }

    /**
     * Picks one video. Only STORAGE is requested because the camera entry is off. countable(false)
     * hides selection numbers. A denial does nothing, so the caller gets no callback at all.
     */
    public static void pickOneVideo(final Activity activity) {
        PermissionsHelper.applyPermissions(activity, PermissionModeType.STORAGE, new PermissionsHelper.PermissionListener() {
            @Override
            public void onNext(String permissionName) {
                Matisse.from(activity)
                        .choose(MimeType.ofVideo())
                        .theme(R.style.Matisse_Xk)
                        .countable(false)
                        .capture(false)
                        .captureStrategy(
                                new CaptureStrategy(true, AppHelper.getCurrAppPkgName(BaseApplication.getContext()) + ".provider"))
                        .maxSelectable(1)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }

            @Override
            public void onDenied(String permissionName) {

            }

            @Override
            public void onToSettingDialogDismiss() {

            }
        });

    }

    /**
     * Same as the activity version, but the picker is started from the fragment, so the result
     * comes back to that fragment.
     */
    public static void pickOneVideo(final Fragment fragment) {
        PermissionsHelper.applyPermissions(fragment, PermissionModeType.STORAGE, new PermissionsHelper.PermissionListener() {
            @Override
            public void onNext(String permissionName) {
                Matisse.from(fragment)
                        .choose(MimeType.ofVideo())
                        .theme(R.style.Matisse_Xk)
                        .countable(false)
                        .capture(false)
                        .captureStrategy(
                                new CaptureStrategy(true, AppHelper.getCurrAppPkgName(BaseApplication.getContext()) + ".provider"))
                        .maxSelectable(1)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }

            @Override
            public void onDenied(String permissionName) {

            }

            @Override
            public void onToSettingDialogDismiss() {

            }
        });

    }

    /**
     * Shortcut for pick with a limit of one image.
     */
    public static void pickOne(final Activity activity) {
        pick(activity, 1);
    }

    public static void pickOne(final Fragment fragment) {
        pick(fragment, 1);
    }


    /**
     * Gallery without a camera entry: it calls the four-argument pickWithCapture with capture set
     * to false. It still requests CAMERA_STORAGE, since that method always asks for both
     * permissions.
     */
    public static void pick(final Activity activity, int maxSelectable) {
        pickWithCapture(activity, maxSelectable, false, AppHelper.getCurrAppPkgName(BaseApplication.getContext()) + ".provider");
    }

    /**
     * Fragment counterpart of the method above, with the same default provider authority.
     */
    public static void pick(final Fragment fragment, int maxSelectable) {
        pickWithCapture(fragment, maxSelectable, false, AppHelper.getCurrAppPkgName(BaseApplication.getContext()) + ".provider");
    }

    /**
     * Shortcut for pickWithCapture with a limit of one image.
     */
    public static void pickOneWithCapture(final Activity activity) {
        pickWithCapture(activity, 1);
    }

    public static void pickOneWithCapture(final Fragment fragment) {
        pickWithCapture(fragment, 1);
    }

    /**
     * Gallery with a camera entry, using the default authority built from the package name.
     */
    public static void pickWithCapture(final Activity activity, int maxSelectable) {
        pickWithCapture(activity, maxSelectable, true, AppHelper.getCurrAppPkgName(BaseApplication.getContext()) + ".provider");
    }

    public static void pickWithCapture(final Fragment fragment, int maxSelectable) {
        pickWithCapture(fragment, maxSelectable, true, AppHelper.getCurrAppPkgName(BaseApplication.getContext()) + ".provider");
    }

    /**
     * Shared image picker. countable(true) numbers the selections in order, and maxSelectable caps
     * how many can be chosen. capture decides whether a camera entry is shown, and its file goes
     * through the given provider authority. A denial or a dismissed settings dialog does nothing.
     */
    public static void pickWithCapture(final Activity activity, final int maxSelectable, final boolean capture, final String authority) {
        PermissionsHelper.applyPermissions(activity, PermissionModeType.CAMERA_STORAGE, new PermissionsHelper.PermissionListener() {
            @Override
            public void onNext(String permissionName) {
                Matisse.from(activity)
                        .choose(MimeType.ofImage())
                        .theme(R.style.Matisse_Xk)
                        .countable(true)
                        .capture(capture)
                        .captureStrategy(
                                new CaptureStrategy(true, authority))
                        .maxSelectable(maxSelectable)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }

            @Override
            public void onDenied(String permissionName) {

            }

            @Override
            public void onToSettingDialogDismiss() {

            }
        });

    }

    /**
     * Fragment version of the shared image picker, with the same settings and request code.
     */
    public static void pickWithCapture(final Fragment fragment, final int maxSelectable, final boolean capture, final String authority) {
        PermissionsHelper.applyPermissions(fragment, PermissionModeType.CAMERA_STORAGE, new PermissionsHelper.PermissionListener() {
            @Override
            public void onNext(String permissionName) {
                Matisse.from(fragment)
                        .choose(MimeType.ofImage())
                        .theme(R.style.Matisse_Xk)
                        .countable(true)
                        .capture(capture)
                        .captureStrategy(
                                new CaptureStrategy(true, authority))
                        .maxSelectable(maxSelectable)
                        .imageEngine(new GlideEngine())
                        .forResult(REQUEST_CODE_CHOOSE);
            }

            @Override
            public void onDenied(String permissionName) {

            }

            @Override
            public void onToSettingDialogDismiss() {

            }
        });
    }

    /**
     * Each preview wrapper tags its items with a source type ("url", "file", "base64" or "uri"),
     * which is stored in SelectionSpec.type for PhotoViewActivity. Wrappers without a position
     * start at 0.
     */
    public static void previewUrl(final Activity context, final String imgUrl) {
        preview(context, null, imgUrl, 0, "url");
    }

    public static void previewUrl(final Activity context, final List<String> imgUrls) {
        preview(context, null, imgUrls, 0, "url");
    }

    public static void previewUrl(final Activity context, final List<String> imgUrls, int position) {
        preview(context, null, imgUrls, position, "url");
    }

    /**
     * "file" marks the strings as local file locations rather than web URLs.
     */
    public static void previewFile(final Activity context, final String imgFileUrl) {
        preview(context, null, imgFileUrl, 0, "file");
    }

    public static void previewFile(final Activity context, final List<String> imgFileUrls) {
        preview(context, null, imgFileUrls, 0, "file");
    }

    public static void previewFile(final Activity context, final List<String> imgFileUrls, int position) {
        preview(context, null, imgFileUrls, position, "file");
    }

    /**
     * "base64" marks the strings as encoded image data rather than locations.
     */
    public static void previewBase64(final Activity activity, final String imgBase64) {
        preview(activity, null, imgBase64, 0, "base64");
    }

    public static void previewBase64(final Activity activity, final List<String> imgBase64s) {
        preview(activity, null, imgBase64s, 0, "base64");
    }

    /**
     * Passes Uri objects rather than strings, so the list is stored untyped in SelectionSpec.
     */
    public static void previewUri(final Activity activity, final List<Uri> uris, int position) {
        preview(activity, null, uris, position, "uri");
    }

    public static void previewUri(final Activity activity, final List<Uri> uris) {
        preview(activity, null, uris, 0, "uri");
    }

    public static void previewBase64(final Activity activity, final List<String> imgBase64s, int position) {
        preview(activity, null, imgBase64s, position, "base64");
    }

    /**
     * Wraps one item in a one-element list, so position should stay 0. All single-item wrappers
     * pass 0.
     */
    public static void preview(final Activity activity, View sharedView, final String imgUrl, int position, final String type) {
        ArrayList imgs = new ArrayList();
        imgs.add(imgUrl);
        preview(activity, sharedView, imgs, position, type);
    }

    /**
     * The intent carries no extras. The list, position and type are written into the instance
     * returned by SelectionSpec.getCleanInstance() before the activity starts, so they must be set
     * before startActivity.
     */
    public static void preview(final Activity activity, View sharedView, final List imgs, int position, final String type) {
        final Intent intent = new Intent(activity, PhotoViewActivity.class);
        SelectionSpec selectionSpec = SelectionSpec.getCleanInstance();
        selectionSpec.type = type;
        selectionSpec.position = position;
        selectionSpec.imgs = imgs;
        // With a shared view, a scene transition named "preview" is used. The preview screen needs
        // a view with the same transition name for the animation to match.
        if (sharedView != null) {
            Bundle options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, sharedView, "preview").toBundle();
            activity.startActivity(intent, options);
        } else {
            activity.startActivity(intent);
        }
    }

    /**
     * True only for request code 1 with RESULT_OK. For example, request 1 with RESULT_CANCELED
     * gives false.
     */
    public static boolean isChooseImg(int requestCode, int resultCode) {
        return requestCode == REQUEST_CODE_CHOOSE &&
                resultCode == Activity.RESULT_OK;
    }

    /**
     * True only for the MatisseCapture request code together with RESULT_OK.
     */
    public static boolean isCaptureImg(int requestCode, int resultCode) {
        return requestCode == REQUEST_CODE_CAPTURE &&
                resultCode == Activity.RESULT_OK;
    }

    /**
     * Returns the picked URIs and logs each path. A null intent gives an empty list after an error
     * log.
     */
    public static List<Uri> obtainUri(Intent data) {
        if (data != null) {
            List<Uri> selected = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
            for (Uri uri :
                    selected) {
                LogHelper.e(uri.getPath());
            }
            return selected;
        }
        LogHelper.e("intent data is null!");
        return new ArrayList<>();
    }

    /**
     * Same as obtainUri, but reads the string paths stored under EXTRA_RESULT_SELECTION_PATH.
     */
    public static List<String> obtainPath(Intent data) {
        if (data != null) {
            List<String> selected = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
            for (String path :
                    selected) {
                LogHelper.e(path);
            }
            return selected;
        }
        LogHelper.e("intent data is null!");
        return new ArrayList<>();
    }

    /**
     * Holds the most recent capture session. Each capture call replaces it.
     */
    private MatisseCapture mMatisseCapture;

    /**
     * Starts the camera and keeps the returned MatisseCapture, so the file it records can be read
     * after the result arrives.
     */
    public void capture(final Activity activity, String authority) {
        mMatisseCapture = MatisseCapture.from(activity)
                .captureStrategy(new CaptureStrategy(true, authority))
                .capture();
    }

    /**
     * Fragment version, so the capture result is delivered to the fragment.
     */
    public void capture(final Fragment fragment, String authority) {
        mMatisseCapture = MatisseCapture.from(fragment)
                .captureStrategy(new CaptureStrategy(true, authority))
                .capture();
    }

    /**
     * Reads the path from the last capture on this instance. It needs capture to have run first on
     * the same instance.
     */
    public String obtainCapturePath() {
        String currentPath = mMatisseCapture.getCapturePath();
        LogHelper.e(currentPath);
        return currentPath;
    }

    /**
     * Returns the URI from the last capture and logs its path, or null when there is no URI.
     */
    public Uri obtainCaptureUri() {
        Uri uri = mMatisseCapture.getCaptureUri();
        LogHelper.e(uri != null ? uri.getPath() : null);
        return uri;
    }

    /**
     * Called when the bottom window is cancelled or a permission request from its buttons is
     * denied.
     */
    public interface OnCancelListener {
        public void onCancel();
    }

}
