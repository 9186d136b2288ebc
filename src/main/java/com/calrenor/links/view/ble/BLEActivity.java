/*
 * Base screen for BLE pages: leaving through the title bar's back button or the hardware back key
 * first disconnects the device and only finishes once the disconnect callback fires. A static
 * stack tracks every live instance from onCreate to onDestroy, so postToActivities can reach all
 * live screens of one exact class. It then runs, on each screen's UI thread, the tasks that screen
 * registered under a matching key.
 */
package com.calrenor.links.view.ble;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.bravidor.ble.BleDeviceManager;
import com.calrenor.links.base.BaseActivity;
import com.calrenor.links.utils.customeview.TitleBar;

import java.util.Stack;

public abstract class BLEActivity extends BaseActivity {

    // 当前存活的所有 BLE 界面
    private static Stack<BLEActivity> activities = new Stack<>();

    /**
     * Per-instance tasks keyed by string; a task is not removed after it runs, so every later
     * matching post runs it again until onDestroy clears the list.
     */
    private Stack<PendingTask> pendingTasks = new Stack<>();

    @Override
    public void initTitleBar(TitleBar titleBar, String title) {
        super.initTitleBar(titleBar, title);
        // Both overloads bind the same listener, so the title bar's back button always takes the
        // disconnect path instead of finishing directly.
        bindBackListener(titleBar);
    }

    @Override
    public void initTitleBar(TitleBar titleBar, int resId) {
        super.initTitleBar(titleBar, resId);
        bindBackListener(titleBar);
    }

    private void onBackClicked(View view) {
        exitAfterDisconnect();
    }

    private void bindBackListener(TitleBar titleBar) {
        titleBar.setLeftClickListener(v -> onBackClicked(v));
    }

    public void exitAfterDisconnect() {
        showLoading("");
        BleDeviceManager device = BleDeviceManager.getInstance();
        // The screen stays open with the loading indicator until the manager calls
        // onDisconnectFinished.
        device.disconnect(this::onDisconnectFinished);
    }

    /**
     * The request id and status code are ignored, so the screen closes whatever the disconnect
     * outcome.
     */
    private void onDisconnectFinished(int requestId, int statusCode, Void empty) {
        hideLoading();
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitAfterDisconnect();
            // Returning true consumes the key, so the default back handling cannot finish the
            // screen before the disconnect completes.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!activities.contains(this)) {
            activities.add(this);
        }
    }

    @Override
    public void onDestroy() {
        activities.remove(this);
        pendingTasks.clear();
        super.onDestroy();
    }

    /**
     * 添加一个任务，当 {@link #postToActivities(Class, String)} 以本界面的类和相同的 key 调用时执行
     */
    protected void addPendingTask(String key, Runnable r) {
        // Null keys and tasks are dropped, which keeps getKey().equals in runPendingTasks from
        // hitting a null.
        if (key == null || r == null) {
            return;
        }
        pendingTasks.add(new PendingTask(key, r));
    }

    public static void postToActivities(Class cls, String key) {
        // Iterates over a snapshot, so an activity removed from the static stack meanwhile does
        // not disturb the loop.
        for (BLEActivity activity : activities.toArray(new BLEActivity[0])) {
            // Exact class match: a subclass of cls does not receive the post.
            if (activity.getClass() != cls) {
                continue;
            }
            // Runs later on that activity's UI thread; if the activity is destroyed first, its
            // cleared task list makes this a no-op.
            activity.runOnUiThread(() -> {
                deliverToActivity(activity, key);
            });
        }
    }

    private static void deliverToActivity(BLEActivity activity, String key) {
        activity.runPendingTasks(key);
    }

    private void runPendingTasks(String key) {
        for (PendingTask pendingTask : pendingTasks) {
            // A null key matches nothing; every task with an equal key runs, in the order added.
            if (pendingTask.getKey().equals(key)) {
                pendingTask.getTask().run();
            }
        }
    }

    private class PendingTask {
        private final String key;
        private final Runnable task;

        private PendingTask(String key, Runnable task) {
            this.key = key;
            this.task = task;
        }

        public String getKey() {
            return key;
        }

        public Runnable getTask() {
            return task;
        }
    }
}
