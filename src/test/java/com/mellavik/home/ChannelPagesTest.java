/*
 * Checks the two channel tabs whose pages come from server data. Each tab shows its entries, and a
 * cell with a route opens that screen. A web action opens WebActivity with a URL built from the
 * stub's base URL. A cell without a valid action leaves the tab screen in place. The stub server
 * runs around each test.
 */
package com.mellavik.home;

import com.mellavik.articles.ui.activity.PrivateListActivity;
import com.mellavik.core.ui.activity.TabActivity;
import com.mellavik.core.ui.activity.WebActivity;
import com.mellavik.education.ui.activity.LegalActivity;
import com.mellavik.host.Phone;
import com.mellavik.host.SeededUser;
import com.mellavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The two server-driven channel tabs: their pages come from v1/dynamics and a tap runs the cell's action. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPagesTest {

    @Before
    public void setUp() {
        StubServer.start(18080);
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void channelTabsShowTheirServerPagesAndACellOpensItsRoute() {
        // SeededUser.start returns a launched Phone on the tab screen; the tab is chosen by
        // tapping its label.
        Phone phone = SeededUser.start().tap("LP通道");
        for (String entry : new String[]{"投资者保护", "法律援助", "投诉维权", "LP路演"}) {
            assertNotNull(entry, phone.find(entry));
        }
        phone.tap("法律援助");
        assertTrue(phone.top() instanceof LegalActivity);
        // back returns to the tab screen, and the other channel is then chosen by its label.
        phone.back().tap("机构通道").tap("私募观察");
        assertTrue(phone.top() instanceof PrivateListActivity);
    }

    /** A web link opens the in-app web page with its URL; a cell without a valid action stays put. */
    @Test
    public void aWebActionOpensTheWebPageAndACellWithoutActionDoesNothing() {
        Phone phone = SeededUser.start().tap("机构通道").tap("会员中心");
        assertTrue(phone.top() instanceof WebActivity);
        // The url extra must be the stub's base URL joined with the relative h5 path.
        assertEquals(StubServer.baseUrl() + "h5/member.html", phone.top().getIntent().getStringExtra("url"));
        phone.back().tap("LP通道").tap("LP路演");
        // Still on TabActivity with the cell visible, so the tap opened nothing.
        assertTrue(phone.top() instanceof TabActivity);
        assertNotNull(phone.find("LP路演"));
    }
}
