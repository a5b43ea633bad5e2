/*
 * Robolectric tests of picking images through the Matisse picker on the app's forms, on top of the
 * Phone host and stub server. Setup writes two small JPEGs into public DCIM/Camera and Pictures,
 * logs in and goes to the 我的 tab. The tests then check pictures added to the legal aid, complaint
 * and publish forms, the preview that swipes through them, the permission denied path, and the
 * PhotoPickHelper result readers. Touches on views without text or id, and answers to permission
 * dialogs, are faked through helpers, since the host cannot tap or answer those.
 */
package com.mellavik.component_imgchoose;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.component_imgchoose.ui.PhotoViewActivity;
import com.mellavik.component_imgchoose.utils.PhotoPickHelper;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

/** Choosing pictures the phone holds, taking a photo, and the full-screen preview, on the app's forms. */
@RunWith(RobolectricTestRunner.class)
public class PicturesTest {
    /**
     * The storage and camera permissions the picker asks for, used to deny and later grant them
     * all at once.
     */
    private static final String[] CAMERA_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private Phone phone;
    private File shot, saved;

    @Before
    public void setUp() throws Exception {
        StubServer.start(18080);
        phone = SeededUser.start();
        // shot is the camera-folder picture the result helpers must report; saved's folder is
        // where a taken photo is expected to land.
        shot = place(Environment.DIRECTORY_DCIM + "/Camera", "d0.jpg");
        saved = place(Environment.DIRECTORY_PICTURES, "p0.jpg");
        // Logs in before any form is opened, so the forms open straight away without a login
        // screen.
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        SeededUser.logIn(phone.settle(500)).tap("我的");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void picturesChosenOneByOneComeBackToTheLegalAidForm() {
        ARouter.getInstance().build("/education/legal").navigation(phone.top());
        phone.settle(500).tap("+");
        assertNotNull(phone.screen(), phone.find("p0.jpg"));
        // Each round allows one picture, so the confirm reads 确定(1/1). Two rounds give two
        // pictures plus the add cell: three children.
        phone.tap("d0.jpg").tap("确定(1/1)").tap("+").tap("p0.jpg").tap("确定(1/1)");
        assertEquals(phone.screen(), "LegalActivity", phone.top().getClass().getSimpleName());
        assertEquals("two pictures and the add cell", 3, ((ViewGroup) phone.find("content_view")).getChildCount());
    }

    @Test
    public void aPhotoTakenInThePickerComesBackToTheComplaintForm() {
        // The picker's 拍照 entry takes a photo and goes straight back to the form. The photo is
        // saved next to p0.jpg, named with a JPEG_ prefix and not empty.
        phone.tap("item_advice").tap("+").tap("拍照");
        assertEquals(phone.screen(), "ComplaintActivity", phone.top().getClass().getSimpleName());
        assertEquals("the photo and the add cell", 2, ((ViewGroup) phone.find("content_view")).getChildCount());
        File[] photos = saved.getParentFile().listFiles((d, n) -> n.startsWith("JPEG_"));
        assertEquals(1, photos.length);
        assertTrue(photos[0].length() > 0);
    }

    @Test
    public void tappingAPictureOpensThePreviewThereThatSwipesThroughTheSet() {
        phone.tap("item_publish");
        ViewGroup content = (ViewGroup) phone.find("content_view");
        for (String name : new String[]{"d0.jpg", "p0.jpg"}) {
            // The add cell is always the last child and has no text, so it is touched rather than
            // tapped by name.
            touch(content.getChildAt(content.getChildCount() - 1), 0).tap(name).tap("确定(1/1)");
        }
        // Child 1 is the second picture, so the preview opens on 2/2. A 600 px swipe to the right
        // moves it back to 1/2.
        touch(content.getChildAt(1), 0);
        assertTrue(phone.screen(), phone.top() instanceof PhotoViewActivity);
        assertEquals("2/2", phone.text("tv_hint"));
        touch(phone.find("viewPager"), 600);
        assertEquals("1/2", phone.text("tv_hint"));
        phone.tap("iv_back");
        assertEquals("PublishActivity", phone.top().getClass().getSimpleName());
    }

    @Test
    public void deniedPermissionKeepsThePickerClosedUntilTheUserAllowsIt() {
        // Denies the permissions and marks them as needing a rationale, so the app shows its own
        // dialog after the refusal.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA_STORAGE);
        for (String p : CAMERA_STORAGE) shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(p, true);
        phone.tap("item_advice").tap("+");
        answerPermissions(PackageManager.PERMISSION_DENIED);
        assertNotNull(phone.screen(), phone.find("必要的权限被禁用了，可能导致应用无法正常使用"));
        phone.tap("以后再说");
        assertEquals("ComplaintActivity", phone.top().getClass().getSimpleName());
        phone.tap("+");
        // Granting only changes the shadow's state; the app still needs the answer delivered to
        // open the picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA_STORAGE);
        answerPermissions(PackageManager.PERMISSION_GRANTED);
        assertTrue(phone.screen(), phone.top() instanceof MatisseActivity);
    }

    @Test
    public void resultHelpersReadThePickersAnswerAndIgnoreACancel() {
        phone.tap("item_advice").tap("+");
        Activity picker = phone.top();
        // Backing out of the picker is a cancel. isChooseImg is false for request code 1 and the
        // form keeps only its add cell.
        phone.back();
        assertFalse(PhotoPickHelper.isChooseImg(1, shadowOf(picker).getResultCode()));
        assertEquals("only the add cell", 1, ((ViewGroup) phone.find("content_view")).getChildCount());
        phone.tap("+");
        picker = phone.top();
        phone.tap("d0.jpg").tap("确定(1/1)");
        Intent data = shadowOf(picker).getResultIntent();
        assertTrue(PhotoPickHelper.isChooseImg(1, shadowOf(picker).getResultCode()));
        assertFalse(PhotoPickHelper.isCaptureImg(1, shadowOf(picker).getResultCode()));
        assertEquals(Collections.singletonList(shot.getAbsolutePath()), PhotoPickHelper.obtainPath(data));
        assertEquals(Arrays.asList(Uri.fromFile(shot)), PhotoPickHelper.obtainUri(data));
        // A null result intent gives empty lists, not an exception.
        assertTrue(PhotoPickHelper.obtainPath(null).isEmpty());
        assertTrue(PhotoPickHelper.obtainUri(null).isEmpty());
    }

    private static File place(String folder, String name) throws Exception {
        // mkdirs makes the public folder exist under Robolectric's external storage before
        // writing.
        File dir = Environment.getExternalStoragePublicDirectory(folder);
        dir.mkdirs();
        File f = new File(dir, name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        // A 40 by 30 picture whose colour adds an offset from -255 to 255, taken from the name's
        // hash, to a fixed ARGB base. It is written as a JPEG at quality 90.
        b.eraseColor(0xFF204080 + name.hashCode() % 0x100);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /** The person answers the system's permission dialog, and the system hands the answer back (the host has no such dialog). */
    private void answerPermissions(int answer) {
        // Answers the last permission request with the same result for every permission it asked
        // for.
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.top()).getLastRequestedPermission();
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, answer);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, answers);
        // Calls Activity.dispatchActivityResult by reflection with the permissions who-string, the
        // request code, RESULT_OK and an intent holding the names and results, so the activity's
        // permission callback receives the answer. It then waits 1000 ms.
        ReflectionHelpers.callInstanceMethod(Activity.class, phone.top(), "dispatchActivityResult",
                from(String.class, "@android:requestPermissions:"), from(int.class, asked.requestCode),
                from(int.class, Activity.RESULT_OK), from(Intent.class, data), from(String.class, "permissions"));
        phone.settle(1000);
    }

    /** A finger on a view without text or id (a picture), moving dx to the side before it lifts. */
    private Phone touch(View v, float dx) {
        // Starts at the view's centre in window coordinates and sends DOWN, MOVE and UP to the
        // root view.
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // With dx 600, five moves go to x+120, x+240, and so on up to x+600, 10 ms apart, and UP
        // lands at x+600 after 60 ms. With dx 0 there are no moves, so it acts as a tap.
        for (int i = 1; dx != 0 && i <= 5; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y, 0));
        return phone.settle(1500);
    }
}
