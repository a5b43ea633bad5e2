package com.mellavik.host;

import com.mellavik.base_lib.utils.SharedHelper;

import org.robolectric.RuntimeEnvironment;

/** The stand-in server's seeded user, and the steps a person takes to log in as that user. */
public final class SeededUser {
    public static final String MOBILE = "13800000000", PASSWORD = "abc123";

    /** Starts the app from the launcher, past the consent dialog, and waits on the tab screen
     *  (putting off an offered update). */
    public static Phone start() {
        SharedHelper.putBoolean(RuntimeEnvironment.getApplication(), "PRE_APP_IS_FIRST_LAUNCH", false);
        Phone phone = new Phone().launch().settle(3000);
        return phone.find("稍后再说") == null ? phone : phone.tap("稍后再说");
    }

    /** On the login screen's password page: types the number and password and taps login. */
    public static Phone logIn(Phone phone) {
        return waitWhileLoading(phone.type("et_username", MOBILE).type("et_pwd", PASSWORD).tap("btn_login"));
    }

    /** Waits, as a person does, while the app's loading dialog is up (a busy machine answers slowly). */
    public static Phone waitWhileLoading(Phone phone) {
        for (int i = 0; i < 30 && phone.find("style_title") != null; i++) phone.settle(500);
        return phone;
    }
}
