/*
 * Exercises the investor education screens end to end on a seeded, started app: the index reached
 * from the home grid, the course list and detail, lesson playback, the complaint and legal aid
 * forms, and what the stub server stores. Screens are identified by the top activity's simple
 * class name through name(), and views by text, id name or hint through Phone.find. Tests that
 * submit forms log in first through the login route. Tests that attach a picture first write a
 * JPEG into the public DCIM/Camera folder so the picker has one to offer.
 */
package com.mellavik.education;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.mellavik.core.widget.MxVideo;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Investor education from the home grid: the index, courses and lessons, complaints and legal aid. */
@RunWith(RobolectricTestRunner.class)
public class EducationTest {
    /**
     * A Phone from SeededUser.start(), made fresh for each test; every helper below acts on it.
     */
    private Phone phone;

    @Before
    public void setUp() {
        StubServer.start(18080);
        phone = SeededUser.start();
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private Phone index() {
        // tap settles 1500 ms and returns the same Phone, so callers chain the next tap onto the
        // index.
        return phone.tap("投资者保护");
    }

    private String screen() {
        return phone.screen();
    }

    private void logIn() {
        // Opens login through its ARouter route with the top activity as context. The short settle
        // lets the screen appear before SeededUser fills it in.
        ARouter.getInstance().build("/core/login").navigation(phone.top());
        SeededUser.logIn(phone.settle(500));
    }

    @Test
    public void indexShowsServerBlockKnowledgeAndCourseGroupsThatOpenTheirScreens() {
        index();
        assertEquals(screen(), "IndexActivity", name());
        // Each label must be visible in some window; the screen dump in the message shows what was
        // there instead.
        for (String s : new String[]{"banner", "我要投诉", "投诉记录", "法律援助", "基金入门", "共2篇", "投资入门课", "读懂理财说明书"}) {
            assertNotNull(s + "\n" + screen(), phone.find(s));
        }
        phone.tap("基金入门");
        assertEquals("KnowledgeListActivity", name());
        assertNotNull(screen(), phone.find("三分钟看懂基金季报"));
        // back settles and returns the Phone, so the following tap acts on the index again.
        phone.back().tap("更多");
        assertEquals("CourseListActivity", name());
        phone.back().tap("读懂理财说明书");
        assertEquals("CourseDetailActivity", name());
        assertNotNull(screen(), phone.find("讲师：李老师    261人已学习"));
    }

    @Test
    public void courseListHoldsTheSectionsCoursesAndARowOpensTheCourse() {
        index().tap("更多");
        assertNotNull(screen(), phone.find("基金投资入门"));
        // find only returns views that are shown and on screen, so null means that course is not
        // visible in the list.
        assertNull("another section's course", phone.find("识别非法集资"));
        // scroll moves every visible list to its end and triggers load-more before the row is
        // tapped.
        phone.scroll().tap("基金投资入门");
        assertEquals("CourseDetailActivity", name());
        assertNotNull(screen(), phone.find("讲师：王老师    501人已学习"));
    }

    @Test
    public void courseDetailShowsIntroAndLessonsAndALessonPlaysInThePlayer() {
        index().tap("更多").tap("基金投资入门");
        WebView intro = null;
        // Keeps the last WebView in the decor tree. The intro is given to it as data, which
        // Robolectric's shadow records for the check below.
        for (View v : Phone.all(phone.top().getWindow().getDecorView())) if (v instanceof WebView) intro = (WebView) v;
        assertTrue(shadowOf(intro).getLastLoadDataWithBaseURL().data.contains("<body><p>基金的分类、费用与选择。</p></body>"));
        phone.tap("课程目录").screenshot(new File("target/screens")); // the pager slides over as the screen draws
        // The 300 ms settle runs what the drawn frame posted, so the first lesson row is on screen
        // when it is tapped.
        phone.settle(300).tap("第1课");
        assertEquals("ClassDetailActivity", name());
        assertNotNull(screen(), phone.find("什么是基金"));
        assertNotNull(phone.find("第1课  视频  2024-03-01 09:00:00"));
        // The player is looked up by its id name; its first child must be the MxVideo widget.
        ViewGroup video = (ViewGroup) phone.find("videoLayout");
        assertTrue(video.getChildAt(0) instanceof MxVideo);
        assertNotNull(screen(), phone.back().find("第2课"));
        phone.tap("第2课");
        assertNotNull(screen(), phone.find("第2课  音频  2024-03-02 09:00:00"));
    }

    @Test
    public void complaintsAddedFromTheListShowUpThereWithTheirPictures() throws Exception {
        // Written before the picker is ever opened, so the picker can list it when the second
        // complaint is filled.
        place("c0.jpg");
        logIn();
        index().tap("投诉记录");
        assertEquals(screen(), "EduComplaintListActivity", name());
        // An empty picture name skips the picker, so this first complaint carries no images.
        fillComplaint("基金退款难", "").tap("提交").tap("我知道了");
        assertEquals(screen(), "EduComplaintListActivity", name());
        assertNotNull(screen(), phone.find("@某基金公司： 退还本金"));
        // content_view is the picture grid; with no pictures it is not shown on the row at all.
        assertNull("no pictures: no grid", phone.find("content_view"));

        fillComplaint("理财被误导", "c0.jpg");
        // While editing, the grid holds the chosen picture plus the add cell.
        assertEquals("the picture and the add cell", 2, ((ViewGroup) phone.find("content_view")).getChildCount());
        phone.tap("提交").tap("我知道了").settle(500);
        assertNotNull(screen(), phone.find("理财被误导"));
        ViewGroup grid = (ViewGroup) phone.find("content_view");
        // On the list row, the grid holds only the uploaded picture and no add cell.
        assertEquals("the uploaded picture", 1, grid.getChildCount());
        assertNotNull("still listed after the refresh", phone.find("基金退款难"));
        // Clicked directly because the grid cell has no text or id name for tap to find.
        grid.getChildAt(0).performClick();
        phone.settle(1000);
        assertEquals(screen(), "PhotoViewActivity", name());
    }

    @Test
    public void formsCheckTheirRequiredFieldsInOrderAndKeepTheInput() {
        logIn();
        ARouter.getInstance().build("/education/complaint").navigation(phone.top());
        phone.settle(500);
        // Each row is a hint, the text to type and the toast expected while that field is empty.
        // The rows follow the order the form checks, so each submit reports the next empty field
        // until all four are filled.
        String[][] steps = {{"请输入标题", "t", "标题不能为空哦"}, {"请输入内容", "c", "内容不能为空哦"},
                {"请输入投诉对象", "o", "投诉对象不能为空哦"}, {"请输入投诉诉求", "a", "投诉诉求不能为空哦"}};
        for (String[] s : steps) {
            phone.tap("提交");
            assertEquals(s[2], Phone.toast());
            phone.type(s[0], s[1]);
        }
        phone.tap("提交");
        // The contact field stays empty and the form still succeeds.
        assertNotNull("contact is optional", phone.find("提交成功，我们将会及时与您联系~"));

        phone.tap("我知道了").tap("投资者保护").tap("法律援助");
        // Legal aid needs a contact. With only title and content filled, submit toasts that
        // contact is missing, and the typed title must still be in et_title.
        phone.type("请输入标题", "t").type("请输入内容", "c").tap("提交");
        assertEquals("联系方式不能为空哦", Phone.toast());
        assertEquals("t", ((android.widget.TextView) phone.find("et_title")).getText().toString());
    }

    @Test
    public void legalAidWithAPictureIsStoredByTheServer() throws Exception {
        place("l0.jpg");
        logIn();
        index().tap("法律援助");
        assertEquals(screen(), "LegalActivity", name());
        phone.type("请输入标题", "被骗投资").type("请输入内容", "对方失联").type("请输入联系方式", "13800000000")
                .tap("+").tap("l0.jpg").tap("确定(1/1)").tap("提交");
        assertNotNull(screen(), phone.find("提交成功，我们将会及时与您联系~"));
        phone.tap("我知道了");
        assertEquals("IndexActivity", name());
        // The stub's stored legal aid records are checked as text: the title and contact fields,
        // and an image value holding a JSON list, as a string, that starts with an http URL.
        String stored = StubServer.legalaids();
        assertTrue(stored, stored.contains("\"title\":\"被骗投资\"") && stored.contains("\"contact\":\"13800000000\"")
                && stored.contains("\"image\":\"[\\\"http"));
    }

    private Phone fillComplaint(String title, String picture) {
        phone.tap("添加");
        assertEquals(screen(), "EduComplaintActivity", name());
        phone.type("请输入标题", title).type("请输入内容", "申请赎回三个月未到账").type("请输入投诉对象", "某基金公司")
                .type("请输入投诉诉求", "退还本金");
        if (!picture.isEmpty()) phone.tap("+").tap(picture).tap("确定(1/1)");
        return phone;
    }

    private String name() {
        return phone.top().getClass().getSimpleName();
    }

    private static void place(String name) throws Exception {
        // The public DCIM/Camera folder is created if it does not exist yet.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM + "/Camera");
        dir.mkdirs();
        // A 40 by 30 bitmap in one colour, written as JPEG at quality 90, gives the picker and the
        // upload a small real image file.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF336699);
        try (FileOutputStream o = new FileOutputStream(new File(dir, name))) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }
}
