/*
 * Runs the star-student and teacher-rating screens against the school server through ServerTest's
 * helpers. Each test starts a screen and waits for the rows or text that arrive after it opens. It
 * then opens a detail screen or posts a comment, and checks the toast and list that follow.
 * Comments are posted under the student id set on UserCenter, so that call must come before each
 * commit.
 */
package com.velriria.mobileschool;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.velriria.mobileschool.activity.JiaoshipingxuanActivity;
import com.velriria.mobileschool.activity.JiaoshipingxuanDetailActivity;
import com.velriria.mobileschool.activity.XingjixueshengActivity;
import com.velriria.mobileschool.activity.XingjixueshengDetailActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class StudentsTeachersTest extends ServerTest {

    @Test
    public void starStudentsListAndOpenTheClickedOne() throws Exception {
        XingjixueshengActivity list = start(XingjixueshengActivity.class, null);
        // The list fills only after the screen opens, so reading row 1 before both rows have
        // arrived would fail.
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("王强", rowText(rows(list), 1, R.id.xingjixuesheng_title_tv));
        clickRow(list, 1);
        Activity detail = next(list, XingjixueshengDetailActivity.class);
        // Waiting on the name first means the record has arrived before the content text is
        // compared.
        waitFor(() -> screenText(detail, R.id.xingjixuesheng_detail_name_tv).equals("王强"));
        assertEquals("五年级一班，数学竞赛一等奖。", screenText(detail, R.id.xingjixuesheng_detail_content_tv));
    }

    @Test
    public void starStudentUnknownToTheServer() throws Exception {
        // The second argument is the id the detail screen is started with; 99 matches no student,
        // so the screen reports the no-match toast instead of showing a record.
        start(XingjixueshengDetailActivity.class, "99");
        waitForToast("没有符合条件的数据");
    }

    @Test
    public void teachersListOpenProfileAndComment() throws Exception {
        JiaoshipingxuanActivity list = start(JiaoshipingxuanActivity.class, null);
        waitFor(() -> rows(list).getCount() == 2);
        assertEquals("陈老师", rowText(rows(list), 0, R.id.jiaoshipingxuan_name_tv));
        clickRow(list, 0);
        Activity detail = next(list, JiaoshipingxuanDetailActivity.class);
        waitFor(() -> screenText(detail, R.id.jiaoshipingxuan_detail_name_tv).equals("陈老师"));
        ListAdapter comments = ((ListView) detail.findViewById(R.id.listview1)).getAdapter();
        waitFor(() -> comments.getCount() == 1);
        assertEquals("张小明", rowText(comments, 0, R.id.pinglun_name_tv));

        UserCenter.setStuId("1");
        click(detail, R.id.remark_commit);
        // The empty-text check gives its toast without a request, so it is already there and needs
        // no wait.
        assertEquals("请输入评价内容", ShadowToast.getTextOfLatestToast());
        type(detail, R.id.remark_et, "作业讲得清楚");
        click(detail, R.id.remark_commit);
        waitForToast("评论成功");
        // After a successful comment the input box is cleared and the comment list reloads,
        // growing from one row to two with the new comment last.
        assertEquals("", screenText(detail, R.id.remark_et));
        waitFor(() -> comments.getCount() == 2);
        assertEquals("作业讲得清楚", rowText(comments, 1, R.id.pinglun_content_tv));
    }

    @Test
    public void commentFromAnUnknownParentFails() throws Exception {
        Activity detail = start(JiaoshipingxuanDetailActivity.class, "1");
        // Set after the screen has started but before the commit; id 99 is not a known writer, so
        // posting the comment fails.
        UserCenter.setStuId("99");
        type(detail, R.id.remark_et, "好");
        click(detail, R.id.remark_commit);
        waitForToast("评论失败");
    }
}
