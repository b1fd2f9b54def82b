/*
 * Checks the home screen from end to end: the name set in UserCenter appears, each of the five
 * tiles starts its own screen, and exit clears the login and returns to the login screen.
 */
package com.velriria.mobileschool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.velriria.mobileschool.activity.JiajiaozhongxinActivity;
import com.velriria.mobileschool.activity.JiaoshipingxuanActivity;
import com.velriria.mobileschool.activity.JiaxiaohudongActivity;
import com.velriria.mobileschool.activity.LoginActivity;
import com.velriria.mobileschool.activity.MainActivity;
import com.velriria.mobileschool.activity.SuggestActivity;
import com.velriria.mobileschool.activity.XingjixueshengActivity;

import org.junit.Test;

public class HomeTest extends ServerTest {

    @Test
    public void homeShowsTheNameOpensEachPartAndExits() {
        UserCenter.setStuId("1");
        UserCenter.setStuName("张小明");
        MainActivity home = start(MainActivity.class, null);
        assertEquals("张小明", screenText(home, R.id.main_name_tv));
        int[] entries = {R.id.main_xingjixuesheng_layout, R.id.main_jiajiaozhongxin_layout,
                R.id.main_jiaxiaohudong_layout, R.id.main_jiaoshipingxuan_layout, R.id.main_suggest_layout};
        Class<?>[] screens = {XingjixueshengActivity.class, JiajiaozhongxinActivity.class,
                JiaxiaohudongActivity.class, JiaoshipingxuanActivity.class, SuggestActivity.class};
        // next both checks that the last screen started is the expected class and opens it, so
        // each click is matched to its screen in turn.
        for (int i = 0; i < entries.length; i++) {
            click(home, entries[i]);
            next(home, screens[i].asSubclass(Activity.class));
        }
        click(home, R.id.main_exit_layout);
        // Exit leaves id and name as empty strings, not null, before the login screen starts and
        // home finishes.
        assertEquals("", UserCenter.getStuId());
        assertEquals("", UserCenter.getStuName());
        next(home, LoginActivity.class);
        assertTrue(home.isFinishing());
    }
}
