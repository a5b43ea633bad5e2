/*
 * Exercises publishing a disclosure with its cover and content picture grids. The run covers
 * previewing and removing a picture, the review prompt after publishing, the history list, and the
 * stored record read back through the API. A second test checks that an empty title, then an empty
 * content, each block publishing with its own toast. Grids are counted and tapped through their
 * child views, because the host phone reaches views only by text or id.
 */
package com.mellavik.my;

import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonObject;
import com.mellavik.component_imgchoose.ui.PhotoViewActivity;
import com.mellavik.host.Phone;
import com.mellavik.my.ui.activity.PublishActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Publish (/my/publish) and publication history (/my/publish/history). */
@RunWith(RobolectricTestRunner.class)
public class PublishTest extends MyScreens {

    @Test
    public void publicationWithPicturesIsStoredAndListedAsAwaitingReview() throws Exception {
        String picture = galleryPicture("cover.png");
        phone.tap("item_publish").type("请输入标题", "基金经理跑路").type("请输入爆料内容", "某私募失联");
        phone.tap("+").tap(picture).tap("确定(1/1)");
        assertEquals(2, cells("cover_view")); // the picture and the add cell
        tapCell("cover_view", 0);
        assertTrue(phone.screen(), phone.top() instanceof PhotoViewActivity);
        // Back leaves the preview. Tapping × then removes the picture and leaves only the add
        // cell, so the count drops from 2 to 1.
        phone.back().tap("×");
        assertEquals(1, cells("cover_view"));
        phone.tap("+").tap(picture).tap("确定(1/1)");
        // Cell 0 of the still-empty content grid is its add cell, so tapping it opens the picker.
        tapCell("content_view", 0).tap(picture).tap("确定(1/1)");
        assertEquals(2, cells("content_view"));
        phone.tap("发布");
        assertNotNull(phone.find("发布成功，请等待审核"));
        phone.tap("不了，等等再说").tap("item_publish").tap("我的爆料");
        assertNotNull(phone.screen(), phone.find("基金经理跑路"));
        assertNotNull(phone.find("待审核"));
        // The newest record comes first in the nested data.data array, and both of its image
        // fields must hold upload paths.
        JsonObject stored = api("GET", "v1/infodisclosures", null).getAsJsonObject("data")
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertTrue(stored.get("image").getAsString().contains("/uploads/"));
        assertTrue(stored.get("contentimage").getAsString().contains("/uploads/"));
    }

    @Test
    public void emptyTitleOrContentIsRefused() {
        phone.tap("item_publish").tap("发布");
        assertEquals("标题不能为空哦", Phone.toast());
        phone.type("请输入标题", "标题").tap("发布");
        assertEquals("内容不能为空哦", Phone.toast());
        assertTrue(phone.top() instanceof PublishActivity);
    }

    private int cells(String id) {
        return ((ViewGroup) phone.find(id)).getChildCount();
    }

    /** Taps a cell of a picture grid (the host finds views by text or id only). */
    private Phone tapCell(String id, int index) {
        View cell = ((ViewGroup) phone.find(id)).getChildAt(index);
        (cell instanceof ViewGroup ? ((ViewGroup) cell).getChildAt(0) : cell).performClick();
        return phone.settle(1500);
    }
}
