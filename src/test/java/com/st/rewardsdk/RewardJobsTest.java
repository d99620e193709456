/*
 * Robolectric tests that drive the reward module end to end through its shared singletons and the
 * screens it opens. Before each test, the singleton fields are cleared by reflection and a stub
 * time module is installed that returns device time plus sClockAhead, so a test can move the
 * module's clock by assigning that one field. Most tests open the task page the way a user would,
 * by tapping the floating entrance added to a host activity, then click views and check the coin
 * balance, task states, dialogs and views. Ads load on another thread, so results are waited for
 * by pumping the main looper in short sleeps.
 */
package com.st.rewardsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.snail.utilsdk.ConfigUtils;
import com.snail.utilsdk.DeviceIds;
import com.st.basesdk.SdkManager;
import com.st.rewardsdk.controller.JiController;
import com.st.rewardsdk.data.bean.JiTask;
import com.st.rewardsdk.data.bean.TaskState;
import com.st.rewardsdk.data.bean.WithdrawBean;
import com.st.rewardsdk.taskmodule.common.controller.AchievementManager;
import com.st.rewardsdk.taskmodule.common.controller.LuckCoinManager;
import com.st.rewardsdk.taskmodule.common.controller.SignManager;
import com.st.rewardsdk.taskmodule.view.activity.AchievementActivity;
import com.st.rewardsdk.taskmodule.view.activity.CashOutActivity;
import com.st.rewardsdk.taskmodule.view.activity.TaskPageActivity;
import com.st.rewardsdk.taskmodule.view.dialog.ObtainCoinDialog;
import com.st.rewardsdk.taskmodule.view.widget.RedPkgLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import unnamed.AdManager;
import unnamed.DefaultNtpTimeSdk;
import unnamed.NtpTimeSdk;

/** The reward module's jobs in the app (MainApp), from the entrance the launcher adds. */
@RunWith(RobolectricTestRunner.class)
public class RewardJobsTest {
    /**
     * A bare activity, built fresh before each test, that the entrance is added to and the first
     * page is started from.
     */
    private Activity host;
    /** How far the test's time module runs ahead of the device clock. */
    private static long sClockAhead;

    /**
     * The reset runs first, so the stub time module and the host are set up over empty singletons.
     */
    @Before
    public void freshModule() throws Exception {
        resetModule();
        // The stub reads sClockAhead on every call, so a change to the field takes effect at once,
        // even in the middle of a test. It always reports itself synced and ignores sync requests.
        SdkManager.getInstance().putExtra("ntptime_sdk", new NtpTimeSdk() {
            @Override
            public long getNtpTime() {
                return System.currentTimeMillis() + sClockAhead;
            }

            @Override
            public boolean isSynced() {
                return true;
            }

            @Override
            public void requestNtpTime() {
            }
        });
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Leaves no reward state or time module behind for other tests in this sandbox. */
    @After
    public void leaveFresh() throws Exception {
        // Static fields outlive a single test, so the reset runs again here and the default time
        // module is put back.
        resetModule();
        SdkManager.getInstance().putExtra("ntptime_sdk", new DefaultNtpTimeSdk());
    }

    private static void resetModule() throws Exception {
        // Each pair names a class and one of its static fields, either a shared instance or a
        // flag, so state kept there does not carry over from an earlier test.
        String[][] singletons = {{"com.st.rewardsdk.controller.JiController", "sInstance"},
                {"com.st.rewardsdk.taskmodule.common.controller.SignManager", "mSignManager"},
                {"com.st.rewardsdk.taskmodule.common.controller.SignDataManager", "mSignDataManager"},
                {"com.st.rewardsdk.taskmodule.common.controller.RewardManager", "sInstance"},
                {"com.st.rewardsdk.taskmodule.common.controller.LuckCoinManager", "sInstance"},
                {"com.st.rewardsdk.taskmodule.common.controller.AchievementManager", "sInstance"},
                {"com.st.rewardsdk.taskmodule.view.widget.RedPkgLayout", "sOpened"},
                {"unnamed.PrefsStore", "sInstance"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            // Primitive boolean fields such as sOpened get false, because Field.set with null on a
            // primitive field throws IllegalArgumentException; every other field is set to null.
            f.set(null, f.getType() == boolean.class ? (Object) false : null);
        }
        sClockAhead = 0;
        dropLoadedVideos();
    }

    /** Empties the ad pipeline's loaded videos, so the next video loads after it is asked for. */
    private static void dropLoadedVideos() throws Exception {
        // The map belongs to the AdManager instance, not the class, so it is read from
        // getInstance() and cleared in place.
        Field sessions = AdManager.class.getDeclaredField("sessions");
        sessions.setAccessible(true);
        ((Map<?, ?>) sessions.get(AdManager.getInstance())).clear();
    }

    private static JiController ji() {
        return JiController.getsInstance();
    }

    /**
     * Runs the tasks already due on the paused main looper without moving its clock, so delayed
     * work stays pending.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Adds the entrance as the launcher does, taps it and opens the page it starts. */
    private TaskPageActivity openTaskPage() {
        ji().addJiEntrance(host);
        ViewGroup decor = (ViewGroup) host.getWindow().getDecorView();
        // The entrance is taken as the decor view's last child, so it must be the view added most
        // recently; its first child is the part that takes the tap.
        View ball = ((RedPkgLayout) decor.getChildAt(decor.getChildCount() - 1)).getChildAt(0);
        // A down and an up at the same point, 10 ms apart, with no move in between, make up the
        // tap.
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 5, 5, 0));
        // Robolectric records the started intent but builds no activity, so the page is built here
        // from that intent and its posted work is then run.
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(TaskPageActivity.class.getName(), next.getComponent().getClassName());
        TaskPageActivity page = Robolectric.buildActivity(TaskPageActivity.class, next).setup().get();
        idle();
        return page;
    }

    /** Clicks the button on the row of the given task, on a list loaded afresh. */
    private void clickTask(TaskPageActivity page, String id) {
        // Refreshing and idling before the lookup makes the row show the task's current state
        // before its button is clicked.
        page.refreshTaskList();
        idle();
        row(page, id).findViewById(R.id.btn_task).performClick();
        idle();
    }

    /** The row of the given task, laid out as the page shows it now. */
    private View row(TaskPageActivity page, String id) {
        RecyclerView rv = page.findViewById(R.id.rv_task);
        // With no window, the list gets its size and layout pass here, at a fixed 1080 px width
        // and unbounded height, so view holders exist for the lookup below.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        // The adapter position is matched by index in getUserTask, so this relies on the list
        // showing tasks in that same order; a row with no holder fails with a
        // NullPointerException.
        List<JiTask> tasks = ji().getUserTask(page);
        for (int i = 0; i < tasks.size(); i++) {
            if (tasks.get(i).getId().equals(id)) {
                return rv.findViewHolderForAdapterPosition(i).itemView;
            }
        }
        throw new AssertionError("no task " + id);
    }

    private static JiTask task(String id) {
        for (JiTask t : ji().getUserTask(RuntimeEnvironment.getApplication())) {
            if (t.getId().equals(id)) {
                return t;
            }
        }
        throw new AssertionError("no task " + id);
    }

    /** Runs the main looper until the balance is the given one (ads load on another thread), or 5 s pass. */
    private static long awaitCoins(long coins) throws InterruptedException {
        // 250 rounds of 20 ms give about 5 s. The balance is returned even if it never matches, so
        // a call that expects no change spends the full 5 s, and the caller asserts on the
        // returned value.
        for (int i = 0; i < 250 && ji().getGainCoin() != coins; i++) {
            idle();
            Thread.sleep(20);
        }
        return ji().getGainCoin();
    }

    private static String tv(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Opens the cash-out page from the page's balance and its contact dialog. */
    private Dialog openContactDialog(TaskPageActivity page) {
        // The balance area starts the cash-out page, which is built from the recorded intent; its
        // contact button then opens the dialog returned here.
        page.findViewById(R.id.rl_really_money).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        CashOutActivity cashOut = Robolectric.buildActivity(CashOutActivity.class, next).setup().get();
        cashOut.findViewById(R.id.btn_contact).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static String tv(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    @Test
    public void entranceOpensTaskPageWithBalanceAndSortedTasks() {
        ji().init(host);
        // From a zeroed module, 12345 coins plus five finishes make buy_plane collectable; the
        // test expects it sorted first.
        ji().addCoin(12345);
        for (int i = 0; i < 5; i++) {
            ji().taskFinish("buy_plane");
        }
        TaskPageActivity page = openTaskPage();
        long coins = ji().getGainCoin();
        // Opening the page may add sign-in coins, so only a lower bound is checked and the exact
        // balance is read back.
        assertTrue(coins >= 12345);
        assertEquals(String.valueOf(coins), tv(page, R.id.tv_game_money));
        // The real-money text is coins divided by 10000 with two decimals; for example, 12345
        // coins give 1.2345, shown as 1.23.
        assertEquals(new java.text.DecimalFormat("0.00").format(coins / 10000f), tv(page, R.id.tv_really_money));
        List<JiTask> tasks = ji().getUserTask(page);
        assertEquals("buy_plane", tasks.get(0).getId());
        assertEquals(TaskState.TO_BE_COLLECTED, tasks.get(0).getTaskState());
        assertEquals(tasks.size(), ((RecyclerView) page.findViewById(R.id.rv_task)).getAdapter().getItemCount());
    }

    @Test
    public void collectingTaskAddsCoinsAndShowsCoinDialog() {
        TaskPageActivity page = openTaskPage();
        for (int i = 0; i < 5; i++) {
            ji().taskFinish("buy_plane");
        }
        // The page is already open when the finishes happen, so the refresh inside clickTask is
        // what brings in the collectable state.
        long before = ji().getGainCoin();
        clickTask(page, "buy_plane");
        assertEquals(before + 100, ji().getGainCoin());
        assertEquals(TaskState.DONE, task("buy_plane").getTaskState());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ObtainCoinDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(String.valueOf(before + 100), tv(page, R.id.tv_game_money));
    }

    @Test
    public void aFirstOpenWhileTheClockIsWrongStillShowsTheCoinDialogLater() {
        // 60 * 60 * 1000 is 3,600,000 ms, which puts the module's time one hour ahead of the
        // device clock.
        sClockAhead = 60L * 60 * 1000; // the page opens while the device time is an hour off
        TaskPageActivity page = openTaskPage();
        // With the module's time off, the first open is expected not to sign today; the clock is
        // set back before the collect.
        assertFalse(SignManager.getInstance().isSignToday());
        sClockAhead = 0;
        for (int i = 0; i < 5; i++) {
            ji().taskFinish("buy_plane");
        }
        clickTask(page, "buy_plane");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ObtainCoinDialog);
    }

    @Test
    public void theWelfareVideoPaysOnceThenCountsDownInPlaceOfItsButtonAndEndsAfterFiveCollects() throws Exception {
        TaskPageActivity page = openTaskPage();
        long before = ji().getGainCoin();
        clickTask(page, "watch_welfare_video");
        // The reward comes after a video that loads on another thread, so the balance is awaited
        // rather than read at once.
        assertEquals(before + 100, awaitCoins(before + 100));
        ShadowDialog.getLatestDialog().dismiss();
        idle();
        View row = row(page, "watch_welfare_video"); // at once, with no reload of the page
        View standby = row.findViewById(R.id.btn_standby);
        assertEquals(View.VISIBLE, standby.getVisibility());
        View button = row.findViewById(R.id.btn_task);
        assertEquals(View.INVISIBLE, button.getVisibility()); // the countdown stands in its place
        button.performClick();
        // The expected 200 is never reached, so this waits the full 5 s and must return the
        // unchanged balance.
        assertEquals(before + 100, awaitCoins(before + 200)); // no video and no pay while it counts down
        // Only one second is left on the countdown; the 2.5 s sleep then covers it with margin
        // before idle runs the due work.
        task("watch_welfare_video").setTimesUntilNextReward(1); // the page's timer counts the last second
        Thread.sleep(2500);
        idle();
        assertEquals(View.GONE, standby.getVisibility());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(before + 200, awaitCoins(before + 200));
        // Rounds 3 to 5 each write a collect time 31 minutes back, which is 1,860,000 ms, so the
        // wait before the next reward is counted as over; for example, at paid 4 the balance
        // should be before plus 400.
        for (int paid = 3; paid <= 5; paid++) {
            // apply() writes to disk later, but the preferences in memory change at once, so the
            // click below already sees the new time.
            RuntimeEnvironment.getApplication().getSharedPreferences("reward_sp", 0).edit() // 31 minutes ago
                    .putLong("task_collect_at_watch_welfare_video", System.currentTimeMillis() - 31 * 60 * 1000L).apply();
            clickTask(page, "watch_welfare_video");
            assertEquals(before + 100 * paid, awaitCoins(before + 100 * paid));
        }
        assertEquals(TaskState.DONE, task("watch_welfare_video").getTaskState());
    }

    @Test
    public void pageAndContactDialogShowTheIdTheStartSet() {
        String id = DeviceIds.getAndroidId(host);
        assertNotNull(id);
        TaskPageActivity page = openTaskPage();
        // The label uses a full-width colon, so the prefix has to match exactly.
        assertEquals("ID：" + id, tv(page, R.id.tv_user_name));
        Dialog contact = openContactDialog(page);
        assertEquals(id, tv(contact, R.id.tv_my_number));
        contact.findViewById(R.id.btn_my_copy).performClick();
        ClipboardManager clipboard = host.getSystemService(ClipboardManager.class);
        assertEquals(id, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void signInSignsTodayAndRefusesSecondClaim() throws Exception {
        // The reset leaves a zero balance, so the 100 is the sign-in pay alone.
        TaskPageActivity page = openTaskPage(); // first open: the sign dialog signs today
        assertTrue(SignManager.getInstance().isSignToday());
        assertEquals(100, ji().getGainCoin());
        LinearLayout days = page.findViewById(R.id.layout_bottom_sign);
        days.getChildAt(0).performClick(); // the one doubling of today's sign-in, by a video
        assertEquals(200, awaitCoins(200));
        days.getChildAt(0).performClick(); // a second claim is refused
        // The 300 is never reached, so after about 5 s the balance must still be 200.
        assertEquals(200, awaitCoins(300));
    }

    @Test
    public void aDoublingVideoThatEndsAfterTheSignedDaysStillPays() throws Exception {
        TaskPageActivity page = openTaskPage(); // signs today, the first of the seven dated days
        LinearLayout days = page.findViewById(R.id.layout_bottom_sign);
        // With no video preloaded, the doubling video only finishes after the clock is moved.
        dropLoadedVideos(); // no video is loaded yet
        days.getChildAt(0).performClick(); // the doubling video starts loading
        // 7 * 24 * 60 * 60 * 1000 is 604,800,000 ms, a full week ahead.
        sClockAhead = 7L * 24 * 60 * 60 * 1000; // and ends when no dated day is today
        assertEquals(200, awaitCoins(200));
    }

    @Test
    public void videoDoublesReward() throws Exception {
        TaskPageActivity page = openTaskPage();
        for (int i = 0; i < 5; i++) {
            ji().taskFinish("buy_plane");
        }
        long before = ji().getGainCoin();
        clickTask(page, "buy_plane");
        ObtainCoinDialog dialog = (ObtainCoinDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_double).performClick();
        assertEquals(before + 200, awaitCoins(before + 200));
        // After the doubling, the double button on the current coin dialog is expected to be
        // hidden.
        assertEquals(View.GONE, ((ObtainCoinDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.btn_double).getVisibility());
    }

    @Test
    public void luckyCoinIsTakenAndRefills() {
        TaskPageActivity page = openTaskPage();
        // idleFor moves the looper clock one second and runs what falls due, which fills the coin
        // container.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup coins = page.findViewById(R.id.coin_container);
        assertEquals(4, coins.getChildCount());
        TextView coin = (TextView) coins.getChildAt(0);
        long before = ji().getGainCoin();
        coin.performClick();
        // The coin's value is read from its own text, so the check does not depend on which amount
        // was drawn.
        assertEquals(before + Integer.parseInt(coin.getText().toString()), ji().getGainCoin());
        assertEquals(3, LuckCoinManager.getInstance().getCoinList().size());
        // 61 minutes of looper time should bring the taken coin back, both in the manager and on
        // screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        assertEquals(4, LuckCoinManager.getInstance().getCoinList().size());
        assertEquals(4, coins.getChildCount());
    }

    @Test
    public void aLuckyCoinWhoseVideoComesFirstPaysItsValueOnce() throws Exception {
        // The switch is set on the returned config object and set back to 2 in finally, so later
        // tests see the value 2.
        JSONObject ab = ConfigUtils.getConfig(host, "ab_models").getJSONObject("1");
        ab.put("luck_g_vedio_switch", 1); // the lucky coin video is on
        try {
            TaskPageActivity page = openTaskPage();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            TextView coin = (TextView) ((ViewGroup) page.findViewById(R.id.coin_container)).getChildAt(1);
            long before = ji().getGainCoin();
            coin.performClick(); // the second coin's video comes before its dialog
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // The coin dialog only comes after the video, which loads on another thread, so this
            // waits up to about 5 s for it.
            for (int i = 0; i < 250 && !(ShadowDialog.getLatestDialog() instanceof ObtainCoinDialog); i++) {
                idle();
                Thread.sleep(20);
            }
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(before + Integer.parseInt(coin.getText().toString()), ji().getGainCoin());
        } finally {
            ab.put("luck_g_vedio_switch", 2);
        }
    }

    @Test
    public void abModelOffersSpeedUpAndContactNumber() {
        TaskPageActivity page = openTaskPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ViewGroup coins = page.findViewById(R.id.coin_container);
        // Each coin is taken with a second of looper time between clicks, which is expected to
        // bring up the speed-up offer.
        for (int i = 0; i < coins.getChildCount(); i++) {
            coins.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertEquals(View.VISIBLE, page.findViewById(R.id.layout_reduce_time).getVisibility());
        assertEquals("800012345", tv(openContactDialog(page), R.id.tv_number));
    }

    @Test
    public void progressRingAndStreakAdvance() {
        TaskPageActivity page = openTaskPage();
        // The loop runs over an array copy, so changes the calls make to the task list do not
        // disturb it.
        for (JiTask t : ji().getUserTask(page).toArray(new JiTask[0])) {
            for (int i = 0; i < t.getTimesNeededPerReward(); i++) {
                ji().taskFinish(t.getId());
            }
            for (int i = 0; i < t.getRewardTimesLimit(); i++) {
                ji().collectTaskReward(t.getId());
            }
        }
        // Each task is finished as often as it needs per reward and collected up to its limit, so
        // progress should reach 100 and the streak 1.
        page.refreshTaskList();
        assertEquals(100, ji().getUserTaskProgress());
        assertEquals(1, AchievementManager.getInstance().getContinuityCount());
        assertTrue(AchievementManager.getInstance().hasRewardCoin());
        long before = ji().getGainCoin();
        AchievementActivity hall = Robolectric.buildActivity(AchievementActivity.class).setup().get();
        ((ViewGroup) hall.findViewById(R.id.layout_achievement_list)).getChildAt(0).performClick();
        // The first entry in the achievement hall is expected to pay 200 and use up the pending
        // reward.
        assertEquals(before + 200, ji().getGainCoin());
        assertFalse(AchievementManager.getInstance().hasRewardCoin());
    }

    @Test
    public void newUserRedPacketPaysOnce() {
        ji().addJiEntrance(host);
        ji().showNewUserRedPackageReward(host);
        // Two seconds of looper time let the opening finish, pay 8888 and close the dialog.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_red_open).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(8888, ji().getGainCoin());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // When no new dialog opens, getLatestDialog still returns the first, dismissed one, so
        // false here means no second packet was shown.
        ji().showNewUserRedPackageReward(host);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(8888, ji().getGainCoin());
    }

    @Test
    public void cashOutPageRefuses() {
        ji().init(host);
        ji().addCoin(50000);
        CashOutActivity page = Robolectric.buildActivity(CashOutActivity.class).setup().get();
        // The cash-out page is built directly, without the task page, and shows the raw balance.
        assertEquals("50000", tv(page, R.id.tv_cash_coin));
        ((ViewGroup) page.findViewById(R.id.layout_tiers)).getChildAt(0).performClick();
        // A tier click only shows a refusal toast and leaves both the balance and the history
        // unchanged.
        assertEquals(page.getString(R.string.cash_out_unavailable), ShadowToast.getTextOfLatestToast());
        assertEquals(50000, ji().getGainCoin());
        assertTrue(ji().getWithdrawHistory().isEmpty());
    }

    @Test
    public void withdrawRecordReadsBack() throws Exception {
        ji().init(host);
        ji().recordWithdraw(new WithdrawBean(2, 300));
        // This record is built from JSON that has only num; the test expects just the first record
        // to be kept.
        ji().recordWithdraw(new WithdrawBean(new JSONObject("{\"num\":5}")));
        List<WithdrawBean> history = ji().getWithdrawHistory();
        assertEquals(1, history.size());
        assertEquals(2, history.get(0).getWithdrawType());
        assertEquals(300, history.get(0).getNum());
    }

    @Test
    public void calendarReminderAsksPermission1201() {
        TaskPageActivity page = openTaskPage();
        clickTask(page, "open_calendar_remind_reward");
        // The reminder task asks for calendar permission with request code 1201.
        assertEquals(1201, shadowOf(page).getLastRequestedPermission().requestCode);
    }

    @Test
    public void calendarReminderIsTitledWithTheAppName() {
        // With calendar permission granted and one calendar row (id 1) served, the reminder goes
        // straight to an event insert.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        RoboCursor calendars = new RoboCursor();
        calendars.setColumnNames(List.of(CalendarContract.Calendars._ID));
        calendars.setResults(new Object[][]{{1L}});
        shadowOf(host.getContentResolver()).setCursor(CalendarContract.Calendars.CONTENT_URI, calendars);
        TaskPageActivity page = openTaskPage();
        clickTask(page, "open_calendar_remind_reward");
        String title = shadowOf(host.getContentResolver()).getInsertStatements().get(0).getContentValues().getAsString(CalendarContract.Events.TITLE);
        // The expected title is the app's name followed by the reminder title string.
        assertEquals("Merge Space" + page.getString(R.string.sign_remind_title), title);
    }

    @Test
    public void playTimeIsRecorded() {
        ji().init(host);
        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).create();
        ActivityInfo info = new ActivityInfo();
        info.name = Activity.class.getName();
        info.packageName = host.getPackageName();
        info.metaData = new Bundle();
        // The activity is registered with this metadata flag so that its time on screen counts as
        // play time.
        info.metaData.putBoolean("reward_when_show_enough", true); // the game activity's flag
        shadowOf(host.getPackageManager()).addOrUpdateActivity(info);
        game.start().resume();
        // 3 * 60 * 1000 is 180,000 ms, so the pause sees 180 s of play, which is expected to count
        // as three finishes of the play-time task.
        sClockAhead = 3 * 60 * 1000;
        game.pause();
        assertEquals(180, ji().getUserTotalPlayGameTimeLong());
        assertEquals(3, task("play_times_long_reward").getTimesFinished());
    }
}
