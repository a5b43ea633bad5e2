/*
 * Drives the app from launch to the tab screen against the stub server and checks the update
 * dialog the version check raises. With no offer set, the stub's 2.0.0 is shown and can be put
 * off. An offer equal to the installed version shows nothing. A forced offer survives back and
 * only exits. The update button starts UpdateAppService, which downloads with a progress dialog
 * and then rejects the package. The first-launch flag is cleared before each launch, and started
 * services are run through runStartedService.
 */
package com.mellavik.core.update;

import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.ProgressBar;

import com.mellavik.base_lib.utils.FileHelper;
import com.mellavik.base_lib.utils.SharedHelper;
import com.mellavik.core.service.UpdateAppService;
import com.mellavik.core.ui.activity.TabActivity;
import com.mellavik.host.Phone;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The version check on the tab screen (installed: 1.0.0, code 1) and the APK update it offers. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {

    /**
     * This is the same Application the Phone uses, so shadowOf(app) sees the services it starts
     * and the preferences it reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        StubServer.start(18080);
        // Set before the Phone is built so the launch reads it as false; openTabs relies on this
        // to land on TabActivity.
        SharedHelper.putBoolean(app, "PRE_APP_IS_FIRST_LAUNCH", false);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private Phone openTabs() {
        // settle runs at least 3000 ms of the phone's clock, and goes on while OkHttp calls are
        // still in flight (up to 20 s of real time), so the version answer has arrived.
        Phone phone = new Phone().launch().settle(3000);
        assertTrue(phone.screen(), phone.top() instanceof TabActivity);
        return phone;
    }

    /** Runs the service the app asked for, as the phone's system does (if the host has not already). */
    private void runStartedService(Phone phone) {
        // tap already settles, and settle's follow() drains this queue and runs each service it
        // finds, so null here means the service has already started; a leftover intent is run once
        // with start id 1.
        Intent intent = shadowOf(app).getNextStartedService();
        if (intent != null) {
            Robolectric.buildService(UpdateAppService.class, intent).create().startCommand(0, 1);
        }
        // Gives the download's callbacks, the progress dialog and the toast time to run on the
        // main looper.
        phone.settle(3000);
    }

    @Test
    public void newerVersionOffersUpdateOrLater() {
        Phone phone = openTabs();
        assertNotNull(phone.screen(), phone.find("新版本2.0.0"));
        assertNotNull(phone.find("立即更新"));
        // Putting the update off must close the dialog, keep the tab screen and start no service.
        phone.tap("稍后再说");
        assertNull(phone.find("新版本2.0.0"));
        assertTrue(phone.top() instanceof TabActivity);
        // An intent here would mean the later choice had started the download.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void noNewerVersionShowsNothing() {
        // The offer matches the installed 1.0.0, code 1, so no update dialog may appear.
        StubServer.offerVersion("1.0.0", 1, "1.0.0");
        Phone phone = openTabs();
        assertNull(phone.screen(), phone.find("立即更新"));
    }

    @Test
    public void belowMinimumVersionCanOnlyUpdateOrExit() {
        // The offer's third value, 1.5.0, is above the installed 1.0.0; the test expects a dialog
        // that back leaves in place and whose exit closes the app.
        StubServer.offerVersion("2.0.0", 200, "1.5.0");
        Phone phone = openTabs();
        assertNotNull(phone.screen(), phone.find("温馨提示"));
        assertNotNull(phone.find("立即更新"));
        phone.back();
        assertNotNull("back dismissed a forced update", phone.find("温馨提示"));
        phone.tap("退出");
        // closed() is true once the Phone's activity stack is empty, which follow() reaches when
        // every activity is finishing or destroyed.
        assertTrue(phone.closed());
    }

    @Test
    public void updateDownloadsWithProgressAndRejectsAForeignPackage() {
        Phone phone = openTabs();
        phone.tap("立即更新");
        runStartedService(phone);
        // The dialog is already hidden, so it is taken from getLatestDialog; Phone.find only sees
        // visible windows.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress instanceof ProgressDialog);
        // Progress 100 shows the download ran to its end before the package check.
        assertEquals(100, ((ProgressBar) progress.findViewById(android.R.id.progress)).getProgress());
        assertFalse(progress.isShowing());
        // The server's package is a zip, not this app's APK: the package check turns it down.
        assertEquals("安装包校验失败：包名或签名与当前应用不一致", Phone.toast());
        // The rejected file must not be left in the apk disk cache.
        assertFalse(new java.io.File(FileHelper.getDiskCacheDir(app, "apk"), "tf-latest.apk").exists());
        assertTrue(phone.top() instanceof TabActivity);
    }

    @Test
    public void failedDownloadSaysSo() {
        Phone phone = openTabs();
        // The server is stopped only after the tabs are open, so the version check has succeeded
        // and only the download fails.
        StubServer.stop();
        phone.tap("立即更新");
        runStartedService(phone);
        assertEquals("下载失败，请稍后重试", Phone.toast());
        assertTrue(phone.top() instanceof TabActivity);
    }
}
