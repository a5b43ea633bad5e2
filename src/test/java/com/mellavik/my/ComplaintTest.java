/*
 * Checks the feedback form from the My tab after the base class has logged in. A gallery picture
 * is made first, then an empty and a half-filled submission are each expected to be refused by a
 * toast. The full complaint is sent, and it is read back from the server as the same user.
 */
package com.mellavik.my;

import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mellavik.host.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Feedback and complaint (/my/complaint): content and contact required, then stored by the server. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintTest extends MyScreens {

    @Test
    public void contentAndContactAreRequiredThenTheComplaintIsStored() throws Exception {
        String picture = galleryPicture("proof.png");
        phone.tap("item_advice").tap("提交");
        assertEquals("内容不能为空哦", Phone.toast());
        // Content is now given but contact is still empty, so the second check fires.
        phone.type("请描述您遇到的问题或建议", "无法登录").tap("提交");
        assertEquals("联系方式不能为空哦", Phone.toast());
        phone.type("请留下您的联系方式（手机/邮箱）", "a@b.cn").tap("账号问题").tap("+").tap(picture).tap("确定(1/1)");
        phone.tap("提交");
        assertNotNull(phone.find("提交成功，我们将会及时与您联系，感谢反馈~"));
        phone.tap("继续提交");
        // Continuing after success must leave an empty form.
        assertEquals("", ((EditText) phone.find("et_content")).getText().toString());
        JsonObject stored = api("GET", "v1/complaints", null).getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        // The 账号问题 category is stored as type "3".
        assertEquals("3", stored.get("type").getAsString());
        assertEquals("无法登录", stored.get("description").getAsString());
        assertEquals("a@b.cn", stored.get("contact").getAsString());
        // The image field is a JSON array held as a string, here with the one chosen picture.
        assertEquals(1, JsonParser.parseString(stored.get("image").getAsString()).getAsJsonArray().size());
    }
}
