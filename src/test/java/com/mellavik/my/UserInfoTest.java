/*
 * Tests the user-info screen, where each row opens an input or choice dialog and a confirmed edit
 * toasts 修改成功. The @Before step opens the screen from the My tab and checks that the company row
 * starts empty. After the edits, the server's profile must match the rows. Other tests check the
 * dialogs' length limits, how a long introduction is cut on its row, and the avatar pick and
 * upload.
 */
package com.mellavik.my;

import com.google.gson.JsonObject;
import com.mellavik.host.Phone;
import com.mellavik.my.ui.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** User info (/my/user/info): each edit is stored by the server and shown on the rows and on return. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest extends MyScreens {

    @Before
    public void open() {
        phone.tap("ll_user_info");
        assertTrue(phone.screen(), phone.top() instanceof UserInfoActivity);
        assertEquals("", row("item_company")); // no company yet: the row stays empty
    }

    @Test
    public void editsAreStoredAndShownOnTheRowsAndOnReturn() throws Exception {
        edit("item_username", "新昵称");
        edit("item_company", "某某基金");
        choose("item_sex", "女");
        choose("item_education", "硕士");
        choose("item_profession", "学生");
        // The birthday picker is confirmed with its preset date, so the expected row text is taken
        // from the server's stored birthday rather than a fixed string.
        phone.tap("item_born").tap("btn_ok");
        assertEquals("修改成功", Phone.toast());
        JsonObject user = api("GET", "v1/userprofiles", null).getAsJsonObject("data");
        assertEquals("新昵称", row("item_username"));
        assertEquals("某某基金", row("item_company"));
        assertEquals("女", row("item_sex"));
        assertEquals("硕士", row("item_education"));
        assertEquals("学生", row("item_profession"));
        assertEquals(user.get("birthday").getAsString(), row("item_born"));
        // The server keeps sex as a code, and choosing 女 must store 2.
        assertEquals("2", user.get("sex").getAsString());
        phone.back();
        assertEquals("新昵称", phone.text("tv_name"));
    }

    @Test
    public void textDialogsHoldTheirLimitsAndLongTextIsCutOnTheRow() throws Exception {
        // Builds 200 copies of one character; the extra 多 below makes 201, which the introduction
        // dialog refuses.
        String intro = new String(new char[200]).replace('\0', '简');
        phone.tap("item_username").type("请输入", "一二三四五六七八九十一二三四五六").tap("确定");
        assertNotNull("16 characters keep the dialog open", phone.find("请输入"));
        phone.back();
        phone.tap("item_introduction").type("请输入", intro + "多").tap("确定");
        assertNotNull(phone.find("请输入"));
        phone.back();
        // Neither refused edit reached the server, so the nickname is still the seeded one.
        assertEquals("测试用户", api("GET", "v1/userprofiles", null).getAsJsonObject("data").get("nick").getAsString());
        edit("item_introduction", intro);
        // The row shows the first 18 characters plus an ellipsis, so 200 characters display as 21.
        assertEquals(intro.substring(0, 18) + "...", row("item_introduction"));
    }

    @Test
    public void avatarIsPickedCompressedUploadedThenSaved() throws Exception {
        String picture = galleryPicture("avatar.png");
        phone.tap("ll_head").tap(picture).tap("确定(1/1)").settle(1500);
        assertEquals(phone.screen(), "修改成功", Phone.toast());
        String avatar = api("GET", "v1/userprofiles", null).getAsJsonObject("data").get("avatar").getAsString();
        // The stored avatar must look like an upload path: /uploads/, then digits, a hyphen and a
        // name.
        assertTrue(avatar, avatar.matches(".*/uploads/\\d+-.+"));
    }

    private void edit(String id, String text) {
        phone.tap(id).type("请输入", text).tap("确定");
        assertEquals(phone.screen(), "修改成功", Phone.toast());
    }

    private void choose(String id, String item) {
        phone.tap(id).tap(item).tap("确定");
        assertEquals("修改成功", Phone.toast());
    }
}
