/*
 * Restarts the app by handing the work to RestartService through a Messenger handshake over a
 * bound service. bindAndRestart binds the service on a worker thread and passes the package name
 * as an extra. When the connection is made, the client sends MSG_HANDSHAKE with a reply Messenger.
 * The service answers MSG_HANDSHAKE_ACK to that Messenger, and ReplyHandler then sends MSG_RESTART
 * and kills the calling process. serviceMessenger is the shared link between these steps: it is
 * set on connection, copied into ReplyHandler and cleared on disconnect.
 */
package com.calrenor.links.utils.reset;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

public class RestartClient {

    private Context context;
    /**
     * Holds null until onServiceConnected assigns it, and is set back to null by
     * onServiceDisconnected.
     */
    private Messenger serviceMessenger = null;
    /**
     * Extra key that carries the target package name to RestartService.onBind, which reads it back
     * under the same constant.
     */
    public static final String EXTRA_PACKAGE_KEY = "package_bundle_key";

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // This must be assigned before createReplyMessenger runs two lines below, because
            // ReplyHandler copies this field at construction and would otherwise keep null and
            // never send MSG_RESTART.
            serviceMessenger = new Messenger(iBinder);

            try {
                Message handshake = Message.obtain(null, RestartService.MSG_HANDSHAKE);
                handshake.replyTo = createReplyMessenger();
                serviceMessenger.send(handshake);

            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // ReplyHandler keeps its own copy of the Messenger, so clearing this field does not
            // affect a handler that already exists.
            serviceMessenger = null;
        }
    };

    public RestartClient(Context context) {
        this.context = context;
    }

    /**
     * Only starts the bind and returns at once; the restart happens later, driven by the
     * connection callback and the handshake replies.
     */
    public void bindAndRestart(final String packageName) {
        //子线程中执行bindService
        new Thread() {
            @Override
            public void run() {
                Intent intent = new Intent(context, RestartService.class);
                intent.putExtra(EXTRA_PACKAGE_KEY, packageName);
                //绑定完成后，会进行重启
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
        }.start();
    }

    public void unbindService(Context context) {
        context.unbindService(serviceConnection);
    }

    /**
     * 创建一个主进程的Messenger
     */
    private Messenger createReplyMessenger() {
        // The no-argument Handler attaches to the looper of the thread running onServiceConnected,
        // which is the main thread, so the service's replies are handled there.
        ReplyHandler replyHandler = new ReplyHandler(this.serviceMessenger);
        Messenger messenger = new Messenger(replyHandler);
        // The handler sets its own Messenger as replyTo on MSG_RESTART. That Messenger can only
        // wrap a handler that already exists, so it is passed in through a setter after
        // construction.
        replyHandler.setReplyMessenger(messenger);
        return messenger;
    }

    private static class ReplyHandler extends Handler {
        private Messenger clientMessenger;
        private Messenger replyMessenger;

        public ReplyHandler(Messenger clientMessenger) {
            this.clientMessenger = clientMessenger;
        }

        public void setReplyMessenger(Messenger messenger) {
            this.replyMessenger = messenger;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RestartService.MSG_HANDSHAKE_ACK: //收到RestartService进程发送的握手回调后，再发送重启消息
                    Message msgRestart = Message.obtain(null, RestartService.MSG_RESTART);
                    msgRestart.replyTo = replyMessenger;
                    try {
                        if (clientMessenger != null) {
                            clientMessenger.send(msgRestart);
                        }

                        //结束主进程
                        Process.killProcess(Process.myPid());
                        System.exit(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
