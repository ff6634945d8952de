/*
 * Drives a list of reward tasks. It loads pages of task items from the task API, builds and binds
 * their row views, and checks that a task the user opens is really used for its required time. A
 * click that passes the debounce and usage-access checks stores the task in currentTask and
 * launches a WeChat mini program or a deep link. onPause then starts the timer and schedules
 * delayed checks on handler, and onResume measures the elapsed time to choose success,
 * interruption, failure or a report. taskState holds shared progress (none, done, interrupted,
 * left earlier, reporting, or a report-failure code above 10000) and is written by checker
 * runnables, report threads and lifecycle callbacks, while currentTask is claimed under the
 * adapter lock so one path consumes a given task.
 */
package com.ixtario.task.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixtario.task.core.ImageLoader;
import com.ixtario.task.core.NodesTaskHolder;
import com.ixtario.task.core.NormalTaskHolder;
import com.ixtario.task.core.TaskError;
import com.ixtario.task.core.TaskInterface;
import com.ixtario.task.core.XPandTaskAgent;
import com.ixtario.task.ui.ColorFullToast;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.ReentrantLock;

public abstract class TaskListAdapter implements TaskInterface {

    /**
     * Default page size, used whenever getLimit() returns zero or less.
     */
    public static final int pageCount = 10;

    private ImageLoader imageLoader;
    private Handler handler = new Handler();
    private Handler reportHandler = new Handler();
    private ReentrantLock reportLock = new ReentrantLock();

    private String userAgent;
    private int pageNum;
    /**
     * Shared progress of the current task; reset to STATE_NONE each time a task is launched and
     * read again in onResume.
     */
    private AtomicInteger taskState = new AtomicInteger(0);
    private final int STATE_NONE = 0,
            STATE_DONE = 1,
            STATE_INTERRUPTED = 2,
            STATE_LEAVE_EARLIER = 3,
            STATE_REPORTING = 4;

    /**
     * States above this value encode a report failure as 10000 plus the error code, so 10003 means
     * code 3.
     */
    private final int STATE_REPORT_FAILED = 10000;
    /**
     * Error detail passed to onError together with the decoded failure code; cleared whenever a
     * task is launched or re-reported.
     */
    private String errDes = "";

    private final String accentColor = "#f04649";
    private final String ignoreColor = "#c0c0c0";
    /**
     * Start of the timed run in milliseconds; 0 means no timer is running.
     */
    private long beginTime;
    private TaskItem currentTask;
    /**
     * True between onPause and the next onResume, so the delayed check can tell whether the user
     * is still away from this screen.
     */
    private boolean paused;

    void showSucceedToast(TaskItem task) {
        ColorFullToast.showToast(getContext(), "恭喜完成" + task.getTaskname() + "任务: +" + task.getAward(), false, 0, 0);
    }


    /**
     * Posted only below Android N; it interrupts a timed task when the target app is not in the
     * foreground within the stored window.
     */
    private class TaskTimeoutChecker implements Runnable {
        long timeout = 0;

        public void setTimeout(long timeout) {
            // Stores one millisecond more than the delay it was posted with, so the foreground
            // query window covers the whole wait.
            this.timeout = timeout + 1;
        }

        @Override
        public void run() {
            if (currentTask == null) {
                return;
            }

            final TaskItem task = currentTask;
            final int taskType = task.getTasktype();

            // Type 1 tasks run inside WeChat, so the WeChat package is checked instead of the
            // task's own package.
            if (taskType == 1) {

                if (!UsageAccessUtil.isAppForeground(XPandTaskAgent.getAppContext(), Constants.WECHAT_PACKAGE, timeout)) {

                    // Both pending checks are cancelled so neither fires after the task has been
                    // marked interrupted.
                    handler.removeCallbacks(delayRunnable);
                    handler.removeCallbacks(checkRunnable);

                    synchronized (TaskListAdapter.this) {
                        taskState.set(STATE_INTERRUPTED);
                    }
                }

            } else {
                if (!UsageAccessUtil.isAppForeground(XPandTaskAgent.getAppContext(), task.getPackageName(), timeout)) {
                    handler.removeCallbacks(delayRunnable);
                    handler.removeCallbacks(checkRunnable);

                    synchronized (TaskListAdapter.this) {
                        taskState.set(STATE_INTERRUPTED);
                    }
                }
            }
        }
    }

    private TaskTimeoutChecker checkRunnable = new TaskTimeoutChecker();

    /**
     * Runs two seconds after an onResume that came too early; if the user is still on this screen
     * with the same task, the task fails.
     */
    private class DelayCheckRunnable implements Runnable {

        private TaskItem task = null;

        public DelayCheckRunnable(TaskItem task) {
            this.task = task;
        }

        @Override
        public void run() {
            TaskLogger.log("onResume delay check failed: ",
                    task.getTaskname(), task.getUseTime(), taskState.get(), paused);

            // The task comparison skips a run left over from an earlier task, and the paused test
            // skips a run made stale by the user leaving again.
            if (task == currentTask && !paused) {
                synchronized (this) {
                    if (currentTask == null) return;
                    // Clearing currentTask stops a later onResume from handling this task a second
                    // time.
                    currentTask = null;
                }
                Toast.makeText(XPandTaskAgent.getAppContext(), "未达到" +
                        task.getTaskname() + "任务指定的时长，任务失败！", Toast.LENGTH_LONG).show();

                handler.removeCallbacks(delayRunnable);
            }
        }
    }

    private Runnable delayRunnable = new TaskCheckRunnable(this);

    private TaskListAdapter delegate;

    /**
     * Returns the adapter itself when no delegate has been set.
     */
    public TaskListAdapter getDelegate() {
        if (delegate == null)
            return this;
        return delegate;
    }

    public TaskListAdapter(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        // userAgent stays null when no context is available yet; it is later sent with every
        // task-list request.
        if (getContext() != null) {
            userAgent = Util.getUserAgent(this.getContext());
        }
    }

    /**
     * Reports the task if packageName is in the foreground within timeout; otherwise marks it left
     * early, which onResume turns into a failure toast or a retry.
     */
    final void checkIsDoingTask(String packageName, TaskItem task, long timeout) {
        if (UsageAccessUtil.isAppForeground(XPandTaskAgent.getAppContext(), packageName, timeout)) {
            TaskLogger.log(task.getTaskname(), " is executing");
            report(task, false);
        } else {
            synchronized (this) {
                taskState.set(STATE_LEAVE_EARLIER);
            }
        }
    }


    public Object doSomeThing(String tag, Object... args) {
        return null;
    }

    /**
     * Row view type is base + layoutType + 1 when the task has a description and + 2 when it has
     * none; with base 100 and layoutType 0 a described task gives 101.
     */
    public final int getType(TaskItem item) {
        if (Util.isEmpty(item.getDes())) {
            return getBaseTypeIdentify() + item.getLayoutType() + 2;
        } else {
            return getBaseTypeIdentify() + item.getLayoutType() + 1;
        }
    }

    private class TaskClickListener implements View.OnClickListener {

        /**
         * clickInterval starts at 0 so the first click always passes, then becomes 800 ms for
         * later clicks.
         */
        private long lastClickTime = System.currentTimeMillis();
        private int clickInterval = 0;
        private TaskItem task;

        public TaskClickListener(TaskItem item) {
            task = item;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {

            // Any non-zero status is treated as already completed.
            if (task.getStatus() != 0) {
                ColorFullToast.showToast(getContext(), task.getTaskname() + "任务已完成，可以试试其他任务！", false, 0, 0);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && UsageAccessUtil.isUsageAccessDenied(getContext())) {
                showPermissionDialog(v.getContext());
            } else if (System.currentTimeMillis() - lastClickTime > clickInterval) {
                try {
                    // ignore repeated clicks within the click interval
                    synchronized (this) {
                        // The time test is repeated inside the lock so two clicks that both passed
                        // the outer test start the task only once.
                        if (System.currentTimeMillis() - lastClickTime > clickInterval) {
                            lastClickTime = System.currentTimeMillis();
                            clickInterval = 800;

                            reportClick(task);
                            onTaskClick(v, task);
                        }
                    }
                } catch (Throwable e) {
                    // Tracking still runs when the click handling throws, and the error is then
                    // rethrown.
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    throw e;
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Only a task in STATE_NONE starts a report; switching to STATE_REPORTING under the lock makes
     * a second call return early.
     */
    private final void report(TaskItem task, boolean lazy) {
        synchronized (this) {
            if (taskState.get() != STATE_NONE) {
                return;
            }

            taskState.set(STATE_REPORTING);
            startReport(task, lazy);
        }
    }

    public final void bindViewHolder(NormalTaskHolder holder, final TaskItem item) {

        holder.bind(item);
        holder.itemView.setOnClickListener(new TaskClickListener(item));
    }

    public final NormalTaskHolder createViewHolder(ViewGroup viewGroup, int viewType) {
        // Only base + 1 (a task with a description) gets NormalTaskHolder; every other type,
        // including base + 2, gets NodesTaskHolder.
        if (viewType == getBaseTypeIdentify() + 1) {
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(getLayout(viewType), viewGroup, false);
            return new NormalTaskHolder(view, imageLoader);
        } else {
            final View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(getLayout(viewType), viewGroup, false);
            return new NodesTaskHolder(view, imageLoader);
        }
    }

    public final int getLayout(int type) {
        // Matches the view-type rule of getType: base + 1 uses the layout with a description,
        // anything else the layout without one.
        if (type == getBaseTypeIdentify() + 1) {
            return XPandTaskAgent.getXpand_item_normal_task();
        } else {
            return XPandTaskAgent.getXpand_item_normal_task_no_des();
        }
    }

    private void reportClick(TaskItem task) {

        Thread t = new Thread(new IdentityCheckTask(this, task));
        t.start();
    }

    private void reportPageLoaded() {
        new Thread(new LoginCheckTask(this)).start();
    }

    public void onResume() {
        reportPageLoaded();

        final TaskItem task = currentTask;
        // Cleared before checking the task, so a pending DelayCheckRunnable can act once the user
        // is back on this screen.
        paused = false;

        if (task != null) {

            // tasks without a required duration are reported right away
            if (task.getStatus() == 0 && task.getUseTime() == 0) {

                // The null check and the clearing happen under the lock so only one caller
                // consumes the task.
                synchronized (this) {
                    if (currentTask == null) {
                        return;
                    }
                    currentTask = null;
                }
                TaskLogger.log("onResume task: ", task.getTaskname(), " 0 time");
                report(task, true);
                return;
            }

            // stopTimer resets beginTime, so elapsed time is counted once per pause and resume.
            long timeInterval = stopTimer();
            // useTime is in seconds; with useTime 30, a pause of 31000 ms passes and 29000 ms goes
            // to the delayed check.
            if (timeInterval > task.getUseTime() * 1000) {
                synchronized (this) {
                    if (currentTask == null) {
                        return;
                    }
                    currentTask = null;
                }
                TaskLogger.log("onResume task: ", task.getTaskname(), task.getUseTime(), timeInterval, taskState.get());

                // The task is settled here, so the fail-on-timeout runnable from startTask must
                // not fire afterwards.
                handler.removeCallbacks(delayRunnable);

                final int state = taskState.get();
                if (state == STATE_DONE) {
                    showSucceedToast(task);
                } else if (state == STATE_INTERRUPTED) {
                    Toast.makeText(XPandTaskAgent.getAppContext(), task.getTaskname() + "任务被中断，请重新开始！",
                            Toast.LENGTH_LONG).show();
                } else {
                    if (state == STATE_NONE) {
                        report(task, true);
                    } else if (state == STATE_LEAVE_EARLIER) {
                        // Leaving early fails tasks of 5 seconds or more; shorter tasks get their
                        // state reset and are reported anyway.
                        if (task.getUseTime() >= 5) {
                            Toast.makeText(XPandTaskAgent.getAppContext(), "未达到" +
                                    task.getTaskname() + "任务指定的时长，任务失败！", Toast.LENGTH_LONG).show();
                        } else {
                            errDes = "";
                            taskState.set(STATE_NONE);
                            report(task, true);

                        }
                    }

                    // Covers a report thread that has already stored a failure code; 10002 calls
                    // onError with code 2.
                    if (taskState.get() > STATE_REPORT_FAILED) {
                        onError(2, taskState.get() - STATE_REPORT_FAILED, errDes);
                        Toast.makeText(XPandTaskAgent.getAppContext(), "[CODE:" + (taskState.get() - STATE_REPORT_FAILED) + "]" + "任务失败！", Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                TaskLogger.log("onResume delay check failed: ",
                        task.getTaskname(), task.getUseTime(), timeInterval, taskState.get());

                // Gives the user two more seconds; the check fails the task only if nothing has
                // replaced or consumed it by then.
                handler.postDelayed(new DelayCheckRunnable(task), 2000);
            }
        }
    }

    public void onStop() {

    }


    public void onPause() {
        // Marks the screen as left before the timer and delayed checks start.
        synchronized (this) {
            paused = true;
        }
        startTask();
    }


    public void onStart() {

    }

    public final void onTaskClick(View view, TaskItem task) {
        TaskLogger.log("Click task");

        switch (task.getTasktype()) {
            case 1:

                // Mini-program tasks need WeChat, so nothing is launched or recorded without it.
                if (!Util.isPackageInstalled(view.getContext(), Constants.WECHAT_PACKAGE)) {
                    Toast.makeText(view.getContext(), "手机尚未安装微信，无法进行小程序任务，请安装后重试！", Toast.LENGTH_SHORT).show();
                    return;
                }

                synchronized (this) {

                    // currentTask is set before launching, so the onPause caused by the launch
                    // starts timing this task.
                    this.currentTask = task;
                    errDes = "";
                    taskState.set(STATE_NONE);
                }

                Util.launchMiniProgram(view.getContext(), "" + task.getTaskiid(),
                        task.getAppid(), task.getOrginid(), task.getJumppath());

                break;
            case 2:

                // A deep-link task is recorded only when the link opened; a failed open leaves the
                // previous state untouched.
                if (Util.openUri(view.getContext(), task.getDeeplink())) {

                    synchronized (this) {
                        this.currentTask = task;
                        errDes = "";
                        taskState.set(STATE_NONE);
                    }

                } else {
                    Toast.makeText(view.getContext(), "抱歉未能打开对应的应用！", Toast.LENGTH_SHORT).show();
                }
                break;
        }

    }


    private void showPermissionDialog(final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("权限申请！");
        SpannableStringBuilder style = new SpannableStringBuilder();

        String appName = context.getString(context.getApplicationInfo().labelRes);

        style.append("为确认任务完成情况，需要开启“查看应用使用情况”的权限！点击“");
        style.append("去设置");
        style.append("”，找到应用-");
        style.append(appName);
        style.append("，设置为开启");

        // Offsets are fixed into the joined text: the 31-character prefix ends at the opening
        // quote, so "去设置" spans 31 to 34, and the app name starts at 41 after the 7-character
        // "”，找到应用-" segment; rewording any part means recomputing them.
        style.setSpan(new ForegroundColorSpan(Color.parseColor(accentColor)), 31, 34, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        style.setSpan(new ForegroundColorSpan(Color.parseColor(accentColor)), 41, 41 + appName.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setMessage(style);
        SpannableStringBuilder positiveButtonStyle = new SpannableStringBuilder();

        positiveButtonStyle.append("去设置");
        positiveButtonStyle.setSpan(new ForegroundColorSpan(Color.parseColor(accentColor)), 0, 3,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setPositiveButton(positiveButtonStyle, new UsageAccessConfirmListener(this));

        SpannableStringBuilder negativeButtonStyle = new SpannableStringBuilder();
        negativeButtonStyle.append("取消");
        negativeButtonStyle.setSpan(new ForegroundColorSpan(Color.parseColor(ignoreColor)), 0, 2,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        builder.setNegativeButton(negativeButtonStyle, new DialogDismissListener(this));

        AlertDialog dialog = builder.create();
        dialog.show();
    }


    private void startReport(final TaskItem task, final boolean lazy) {
        Thread t = new Thread(new TaskReportRunnable(this, task, lazy));
        t.start();
    }

    public final List<TaskItem> filteredNotInstalledTasks(List<TaskItem> all) {

        List<String> installed = Util.getInstalledPackageNames(XPandTaskAgent.getAppContext());
        List<TaskItem> filtered = new ArrayList<>();

        for (TaskItem task : all) {
            // Mini-program tasks are always kept; other tasks are kept only when their package is
            // installed.
            if (task.getTasktype() == 1 || installed.contains(task.getPackageName())) {
                filtered.add(task);
            }
        }
        return filtered;
    }


    public final Pair<Integer, TaskListResponse> loadMore() {

        // Requests the page after the last one loaded; pageNum changes only when a page actually
        // returns data.
        int loadCount = getLimit() > 0 ? getLimit() : pageCount;
        Pair<Integer, TaskListResponse> result = loadTasks(loadCount, pageNum + 1);

        // A null response means the request failed (onError has already been called), so callers
        // get null instead of a pair.
        if (result.second == null) {
            return null;
        }
        return result;
    }

    public final Pair<Integer, TaskListResponse> loadTasks(int limit, int pageNum) {

        //Note: should be sync!
        synchronized (this) {

            TaskLogger.log("Load tasks  ...");

            String token = PreferenceStore.forName("XPAND_TASK").getValue(XPandTaskAgent.getAppContext(), Constants.PREF_USER_TOKEN, "");
            long sdkUserId = PreferenceStore.forName("XPAND_TASK").getValue(XPandTaskAgent.getAppContext(), Constants.PREF_USER_SDK_IID, 0L);
            //Get task list
            Pair<TaskError, TaskListResponse> rsp = TaskApi.requestTaskList(token, sdkUserId, userAgent, limit, pageNum);
            TaskListResponse response = rsp.second;
            // Fails on a transport error or on a non-zero code inside the response body.
            if (rsp.first.code != 0 || (response != null && response.getCode() != 0)) {

                String msg = "";
                if (rsp.first.code != 0) {

                    // Error kind 0 is reported for the first page and 1 for later pages.
                    onError(pageNum == 0 ? 0 : 1, rsp.first.code, rsp.first.msg);

                } else {
                    onError(pageNum == 0 ? 0 : 1, rsp.second.getCode(), msg);
                }
                return new Pair<Integer, TaskListResponse>(1, null);
            }

            if (response != null) {
                List<TaskItem> tasks;
                int hasMore = 1;
                if (response.getData() == null) {
                    tasks = new ArrayList<>();
                } else {

                    this.pageNum = pageNum;

                    // The first value of the pair reports paging: 0 when a full page came back, 1
                    // when it was empty, 2 when partial; with limit 10, 10 items give 0 and 4 give
                    // 2.
                    if (response.getData().size() >= limit) {
                        hasMore = 0;
                    } else if (response.getData().size() == 0) {
                        hasMore = 1;
                    } else {
                        hasMore = 2;
                    }

                    // Paging is decided from the unfiltered size, so filtering out tasks does not
                    // change the flag.
                    tasks = XPandTaskAgent.isFilterNotInstalled() ? filteredNotInstalledTasks(response.getData()) :
                            response.getData();
                }
                response.setData(tasks);
                return new Pair<Integer, TaskListResponse>(hasMore, response);
            }
            return new Pair<Integer, TaskListResponse>(1, response);
        }
    }


    public final Pair<Integer, TaskListResponse> refresh() {
        final int loadCount = (getLimit() > 0 ? getLimit() : pageCount);
        return loadTasks(loadCount, 0);
    }


    public final void startTimer() {

        synchronized (this) {
            beginTime = System.currentTimeMillis();
        }
    }

    /**
     * Returns elapsed milliseconds since startTimer and resets the timer; without a running timer
     * it returns 0.
     */
    public final long stopTimer() {

        synchronized (this) {
            final long timeInterval;
            if (beginTime > 0) {
                timeInterval = System.currentTimeMillis() - beginTime;
                beginTime = 0;
            } else {
                timeInterval = 0;
            }
            return timeInterval;
        }
    }

    public final void startTask() {

        startTimer();

        synchronized (this) {
            if (currentTask != null && currentTask.getUseTime() > 0) {

                handler.removeCallbacks(delayRunnable);
                // Fails the task if the user does not return within the required time plus two
                // seconds; any earlier pending run is removed first.
                handler.postDelayed(delayRunnable, currentTask.getUseTime() * 1000 + 2000);

                if (currentTask.getUseTime() > 10) {

                    // Math.random is in [0, 1), so the weight lies between 0.4 and 0.9 and the
                    // foreground check lands at a varying point within the task.
                    double weight = 0.9 - Math.abs(0.5 - Math.random());

                    handler.removeCallbacks(checkRunnable);
                    long timeout;

                    try {
                        // With useTime 30 and weight 0.6 the check runs after 30 * 1000 * 0.6 +
                        // 3000 = 21000 ms.
                        timeout = (long) (currentTask.getUseTime() * 1000 * weight) + 3000;
                    } catch (Throwable e) {
                        throw new IllegalMonitorStateException();
                    }
                    checkRunnable.setTimeout(timeout);

                    // From Android N onward the timeout is stored but this check is not posted.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                        handler.postDelayed(checkRunnable, timeout);
                    }
                }

                if (XPandTaskAgent.isDebug()) {
                    Toast.makeText(getContext(), "[DEBUG] Task started", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    public Long getSdkUId() {
        return PreferenceStore.forName("XPAND_TASK").getValue(XPandTaskAgent.getAppContext(), Constants.PREF_USER_SDK_IID, 0L);
    }

    public String getToken() {
        return PreferenceStore.forName("XPAND_TASK").getValue(XPandTaskAgent.getAppContext(), Constants.PREF_USER_TOKEN, "");
    }

    public boolean isPaused() {
        return paused;
    }

    /**
     * Held while a finished task is reported, so one task is not reported twice.
     */
    public ReentrantLock getTaskLock() {
        return reportLock;
    }

    /**
     * Handler of the thread that built the adapter (the main thread); report results are posted to it.
     */
    public Handler getMainHandler() {
        return reportHandler;
    }

    /**
     * State of the current task: STATE_* or STATE_REPORT_FAILED plus the error code.
     */
    public AtomicInteger getTaskStatus() {
        return taskState;
    }

    /**
     * The task whose app was opened from the list and is being timed, or null.
     */
    public TaskItem getTaskIsDoing() {
        return currentTask;
    }


}
