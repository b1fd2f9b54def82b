/*
 * Tests the parent–school chat list, the feedback form and a news item against the local server.
 * Sending depends on the student id in UserCenter, which the tests set directly instead of logging
 * in; without it the server refuses both the chat and the feedback. Lists are read through
 * ServerTest.rows, which skips the pull-to-refresh header.
 */
package com.velriria.mobileschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.velriria.mobileschool.activity.JiaxiaohudongActivity;
import com.velriria.mobileschool.activity.NewsDetailActivity;
import com.velriria.mobileschool.activity.SuggestActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ChatFeedbackNewsTest extends ServerTest {

    @Test
    public void chatListsParentAndSchoolRowsAndSends() throws Exception {
        UserCenter.setStuId("1");
        JiaxiaohudongActivity chat = start(JiaxiaohudongActivity.class, null);
        // The server data holds one parent message and one school reply for student 1. Replies
        // arrive from a background task, so waitFor idles the looper until both rows are in.
        waitFor(() -> rows(chat).getCount() == 2);
        assertEquals("张小明", rowText(rows(chat), 0, R.id.jiaxiaohudong_name_tv));
        assertEquals("管理员", rowText(rows(chat), 1, R.id.jiaxiaohudong_name_tv));
        assertEquals("每天约一小时，请家长督促。", rowText(rows(chat), 1, R.id.jiaxiaohudong_content_tv));

        click(chat, R.id.content_send);
        // An empty box is refused on the device at once, so the toast is there without waiting.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        type(chat, R.id.content_et, "明天几点放学？");
        click(chat, R.id.content_send);
        waitForToast("咨询成功");
        // A successful send clears the box and reloads the list, which then shows the new message
        // last, under the student's name.
        assertEquals("", screenText(chat, R.id.content_et));
        waitFor(() -> rows(chat).getCount() == 3);
        assertEquals("明天几点放学？", rowText(rows(chat), 2, R.id.jiaxiaohudong_content_tv));
        assertEquals("张小明", rowText(rows(chat), 2, R.id.jiaxiaohudong_name_tv));
    }

    @Test
    public void chatFromSomeoneNotLoggedInFails() throws Exception {
        JiaxiaohudongActivity chat = start(JiaxiaohudongActivity.class, null);
        type(chat, R.id.content_et, "你好");
        click(chat, R.id.content_send);
        // No student id is set here, so the server refuses the message and the screen reports a
        // failure.
        waitForToast("咨询失败");
    }

    @Test
    public void feedbackIsSentWithTheStudentAndThanked() throws Exception {
        UserCenter.setStuId("1");
        SuggestActivity suggest = start(SuggestActivity.class, null);
        click(suggest, R.id.suggest_commit_btn);
        assertEquals("请输入建议内容", ShadowToast.getTextOfLatestToast());
        type(suggest, R.id.suggest_tv, "希望多办开放日");
        click(suggest, R.id.suggest_commit_btn);
        waitForToast("返回成功，谢谢您的参与！");
        // Thanks closes the form; a refusal, as in the next test, leaves it open.
        assertTrue(suggest.isFinishing());
    }

    @Test
    public void feedbackRefusedByTheServerStays() throws Exception {
        SuggestActivity suggest = start(SuggestActivity.class, null);
        type(suggest, R.id.suggest_tv, "建议");
        click(suggest, R.id.suggest_commit_btn);
        waitForToast("信息提交失败！");
        assertFalse(suggest.isFinishing());
    }

    @Test
    public void newsItemShowsTitleAndTime() throws Exception {
        NewsDetailActivity news = start(NewsDetailActivity.class, "1");
        waitFor(() -> screenText(news, R.id.news_detail_title_tv).equals("春季运动会圆满结束"));
        assertEquals("2015-04-11 16:00:00", screenText(news, R.id.news_detail_time_tv));
        // There is no news item with id 9, so the empty reply shows the no-data toast.
        start(NewsDetailActivity.class, "9");
        waitForToast("没有符合条件的数据");
    }
}
