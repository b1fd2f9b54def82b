/*
 * Checks the tutoring-centre screen with its two tabs, the notice screen and the training detail
 * screen against the school server. One test exercises the centre screen's banner, list rows, row
 * call buttons and tab switches, since each tab switch reloads the same list with other rows. The
 * other tests cover a failing server, the notice's picture link and posting a training comment.
 * Expected names, ids and times are the records the server hands out.
 */
package com.velriria.mobileschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.velriria.mobileschool.activity.GuanggaoActivity;
import com.velriria.mobileschool.activity.JiajiaozhongxinActivity;
import com.velriria.mobileschool.activity.JiaoshipingxuanDetailActivity;
import com.velriria.mobileschool.activity.JiazhangpeixunDetailActivity;

import org.junit.Test;

public class TutoringTest extends ServerTest {

    /**
     * Tab labels show which tab is on by colour, green for the chosen one and black for the other,
     * so this reads a label's colour to tell the active tab.
     */
    private static int colour(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void centresAndTrainingsWithTheirBannerTabsCallsAndRows() throws Exception {
        JiajiaozhongxinActivity screen = start(JiajiaozhongxinActivity.class, null);
        // The list and the banner title fill in separately, so the wait covers both before either
        // is read.
        waitFor(() -> rows(screen).getCount() == 2 && screenText(screen, R.id.jiajiaozhongxin_title_tv).length() > 0);
        assertEquals("家长开放日通知", screenText(screen, R.id.jiajiaozhongxin_title_tv));
        assertEquals("阳光家教中心", rowText(rows(screen), 0, R.id.jiajiaozhongxin_name_tv));

        // getView builds row 1 directly so that its call area can be clicked without laying out
        // the list. The tap starts a dial intent rather than a call, carrying that centre's
        // number.
        rows(screen).getView(1, null, null).findViewById(R.id.jiajiaozhongxin_call_layout).performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:05318000002", dial.getDataString());
        // A centre row opens the same detail screen as a teacher row, here showing the centre's
        // name.
        clickRow(screen, 0);
        Activity centre = next(screen, JiaoshipingxuanDetailActivity.class);
        waitFor(() -> screenText(centre, R.id.jiaoshipingxuan_detail_name_tv).equals("阳光家教中心"));

        int green = screen.getResources().getColor(R.color.green);
        int black = screen.getResources().getColor(R.color.black);
        click(screen, R.id.jiajiaozhongxin_tab_jiazhangpeixun);
        assertEquals(black, colour(screen, R.id.jiajiaozhongxin_tab_jiajiaozhongxin));
        assertEquals(green, colour(screen, R.id.jiajiaozhongxin_tab_jiazhangpeixun));
        // Both tabs list two rows, so the count alone would already pass on the old centre rows;
        // the wait also checks for a training title in row 1.
        waitFor(() -> rows(screen).getCount() == 2 && "家庭作业怎么辅导".equals(rowText(rows(screen), 1, R.id.jiazhangpeixun_title_tv)));
        clickRow(screen, 1);
        // Row 1 of the training tab opens the training with id "2", passed as the intent's "id"
        // extra.
        assertEquals("2", next(screen, JiazhangpeixunDetailActivity.class).getIntent().getStringExtra("id"));

        click(screen, R.id.jiajiaozhongxin_tab_jiajiaozhongxin);
        assertEquals(green, colour(screen, R.id.jiajiaozhongxin_tab_jiajiaozhongxin));
        assertEquals(black, colour(screen, R.id.jiajiaozhongxin_tab_jiazhangpeixun));
        waitFor(() -> rows(screen).getCount() == 2 && "启明学习中心".equals(rowText(rows(screen), 1, R.id.jiajiaozhongxin_name_tv)));

        click(screen, R.id.jiajiaozhongxin_guanggao_layout);
        next(screen, GuanggaoActivity.class);
    }

    @Test
    public void aServerErrorEndsTheRefreshWithAMessage() throws Exception {
        // Pointing the server setting under an extra missing/ path makes the screen's requests
        // fail. That failure must show the retry toast and stop the pull-to-refresh spinner.
        System.setProperty("mobileschool.server", server.address() + "missing/");
        JiajiaozhongxinActivity screen = start(JiajiaozhongxinActivity.class, null);
        waitForToast("请求失败，请稍后再试");
        PullToRefreshListView list = screen.findViewById(R.id.pull_refresh_listview);
        assertFalse(list.isRefreshing());
    }

    @Test
    public void noticeShowsItsTextAndItsPictureOpensTheBrowser() throws Exception {
        GuanggaoActivity notice = start(GuanggaoActivity.class, null);
        waitFor(() -> screenText(notice, R.id.news_detail_title_tv).equals("家长开放日通知"));
        assertEquals("2015-04-13 08:00:00", screenText(notice, R.id.news_detail_time_tv));
        click(notice, R.id.guanggao_iv);
        // The picture click hands its link to a browser through an ACTION_VIEW intent.
        assertEquals(Intent.ACTION_VIEW, shadowOf(notice).getNextStartedActivity().getAction());
    }

    @Test
    public void trainingShowsItsPageAndTakesComments() throws Exception {
        JiazhangpeixunDetailActivity training = start(JiazhangpeixunDetailActivity.class, "1");
        waitFor(() -> screenText(training, R.id.news_detail_title_tv).equals("如何陪孩子读书"));
        assertEquals("2015-04-05 19:00:00", screenText(training, R.id.news_detail_time_tv));
        WebView page = training.findViewById(R.id.news_detail_webview);
        // The training's content is loaded through loadDataWithBaseURL, wrapped in a full-width
        // green paragraph; the shadow keeps the last data given.
        assertEquals("<p style=\"color:#1E8E3E;width:100%\">每天半小时亲子阅读，让孩子爱上读书。</p>",
                shadowOf(page).getLastLoadDataWithBaseURL().data);
        ListView list = training.findViewById(R.id.listview1);
        ListAdapter comments = list.getAdapter();
        // Training 1 starts with no comments, so the new one becomes row 0.
        assertEquals(0, comments.getCount());
        UserCenter.setStuId("1");
        type(training, R.id.remark_et, "很有帮助");
        click(training, R.id.remark_commit);
        waitForToast("评论成功");
        waitFor(() -> comments.getCount() == 1);
        assertEquals("很有帮助", rowText(comments, 0, R.id.pinglun_content_tv));
        // The name shown is the stored writer's name for student id 1, not anything typed on the
        // screen.
        assertEquals("张小明", rowText(comments, 0, R.id.pinglun_name_tv));
        // Once the list has a row, it must have a positive height set in its layout params.
        assertTrue(list.getLayoutParams().height > 0);
    }
}
