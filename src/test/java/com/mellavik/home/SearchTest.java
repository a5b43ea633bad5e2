/*
 * Checks search from the home page against the stub server, and the Room history table on its own.
 * Tapping a hot tag opens SearchActivity with that keyword's results and records the keyword. The
 * search screen lists recorded keywords under its history until they are cleared. Typed keywords
 * match article titles or intros. The DAO is called directly to check insert, replace by id and
 * deleteAll.
 */
package com.mellavik.home;

import android.widget.TextView;

import com.mellavik.core.database.DataBaseManager;
import com.mellavik.core.database.HistorySearchDao;
import com.mellavik.core.entity.HistorySearch;
import com.mellavik.home.ui.activity.SearchActivity;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Search from the home page, its history kept in the Room database, and what a keyword finds. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void aHotTagSearchesItsKeywordWhichTheHistoryKeepsUntilCleared() {
        // 定投 is a hot tag on the home page; tapping it runs that search at once.
        Phone phone = SeededUser.start().tap("定投");
        assertTrue(phone.top() instanceof SearchActivity);
        assertNotNull(phone.find("基金定投的三个误区"));
        // Back on the home page, the search bar opens the search screen with the recorded history.
        phone.back().tap("tv_search");
        assertNotNull(phone.find("搜索历史"));
        assertNotNull(phone.find("tv_content"));
        assertEquals("定投", ((TextView) phone.find("tv_content")).getText().toString());
        phone.tap("清空");
        assertNull(phone.find("搜索历史"));
        // After clearing, the history heading and the keyword row are both gone.
        assertNull(phone.find("tv_content"));
    }

    /** A keyword matches an article's title or its intro, and nothing else; no match says so. */
    @Test
    public void theKeywordMatchesTitlesAndIntros() {
        Phone phone = SeededUser.start().tap("tv_search");
        // 稳赚 is not in the title 基金定投的三个误区, so this hit has to come from that article's intro.
        phone.type("et_search", "稳赚").tap("搜索");
        assertNotNull(phone.find("基金定投的三个误区"));
        assertNull(phone.find("没有找到相关内容"));
        // setText replaces the field, so the second search is for 黄金 alone.
        phone.type("et_search", "黄金").tap("搜索");
        assertNotNull(phone.find("没有找到相关内容"));
        assertNull(phone.find("基金定投的三个误区"));
    }

    /** The DAO's rules: insert stores with a new id, the same id replaces, deleteAll empties. */
    @Test
    public void historyInsertReplacesTheSameIdAndDeleteAllEmpties() {
        // The DAO is taken straight from the app database, with no screen involved.
        HistorySearchDao dao = DataBaseManager.getAppDatabase().historySearchDao();
        // Both rows are built with id 0, and the test expects two rows with distinct positive ids
        // after insert.
        dao.insert(history(0, "基金"));
        dao.insert(history(0, "私募"));
        List<HistorySearch> rows = dao.queryAll();
        assertEquals(2, rows.size());
        assertTrue(rows.get(0).id > 0 && rows.get(1).id != rows.get(0).id);
        // Inserting with the first row's id replaces that row: there are still two rows, and the
        // first now holds 债券.
        dao.insert(history(rows.get(0).id, "债券"));
        rows = dao.queryAll();
        assertEquals(2, rows.size());
        assertEquals("债券", rows.get(0).keyword);
        dao.deleteAll();
        assertTrue(dao.queryAll().isEmpty());
    }

    /**
     * Builds an entity by setting its public fields directly.
     */
    private static HistorySearch history(int id, String keyword) {
        HistorySearch h = new HistorySearch();
        h.id = id;
        h.keyword = keyword;
        return h;
    }
}
