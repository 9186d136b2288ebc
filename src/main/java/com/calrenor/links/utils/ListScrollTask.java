package com.calrenor.links.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import java.util.List;
import java.util.TimerTask;

// Scrolls the list a few pixels further on every timer tick, on the handler's thread
public class ListScrollTask extends TimerTask {
    /**
     * Scroll state is driven from the timer thread but applied only through the handler below.
     */
    private ListView listView;
    /**
     * Binds to the looper of the constructing thread, so build this task on the UI thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            listView.smoothScrollBy(7, 0);
        }
    };

    public ListScrollTask(Context context, ListView listView, List<String> stringList) {
        this.listView = listView;
    }

    @Override
    public void run() {
        // run() executes on the Timer thread; the empty message hands the 7 px scroll to the
        // handler's thread.
        Message message = handler.obtainMessage();
        handler.sendMessage(message);
    }
}
