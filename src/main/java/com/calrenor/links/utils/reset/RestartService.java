/*
 * Bound service that carries out the restart requested by RestartClient. onBind records the target
 * package from the bind Intent and returns a Messenger that wraps RestartHandler. The handler
 * answers MSG_HANDSHAKE by sending MSG_HANDSHAKE_ACK to the sender's replyTo. On MSG_RESTART it
 * starts a worker thread that waits one second, calls AppRestarter.restart, waits another second
 * and then kills the process it runs in.
 */
package com.calrenor.links.utils.reset;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.os.RemoteException;

import com.calrenor.links.utils.Logger;

public class RestartService extends Service {

    /**
     * Message codes shared with RestartClient; both handlers switch on these values, so the two
     * sides must agree on them.
     */
    public static final int MSG_HANDSHAKE = 1;
    public static final int MSG_HANDSHAKE_ACK = 2;
    public static final int MSG_RESTART = 3;

    private String packageName;

    @Override
    public IBinder onBind(Intent intent) {
        if (intent != null) {
            // Extras play no part in Intent equality, so for a later bind the system may reuse the
            // binder made on the first call, which still holds the package name captured then.
            packageName = intent.getStringExtra(RestartClient.EXTRA_PACKAGE_KEY);
        }
        // onBind runs on the main thread, so this Handler processes its messages on the main
        // looper; blocking work therefore goes to a separate thread.
        Messenger messenger = new Messenger(new RestartHandler(this, packageName));
        return messenger.getBinder();
    }

    private static class RestartHandler extends Handler {

        private Context context;
        private String packageName;

        public RestartHandler(Context context, String packageName) {
            this.context = context;
            this.packageName = packageName;
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_HANDSHAKE: //收到主进程发送的握手消息后，返回握手回调
                    try {
                        // The sender must set replyTo; RestartClient always fills it with the
                        // Messenger of its ReplyHandler.
                        msg.replyTo.send(Message.obtain(null, MSG_HANDSHAKE_ACK));
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                case MSG_RESTART: //收到ACK回复后，杀RestartService进程，并进行重启操作
                    //最好放在子线程中
                    new Thread() {
                        @Override
                        public void run() {
                            try {
                                Logger.info("============准备重启");
                                // Both one-second sleeps run on this worker thread, so the main
                                // looper stays free to handle other messages meanwhile.
                                Thread.sleep(1000);
                                Logger.info("============重启");
                                AppRestarter.restart(context, packageName);
                                Logger.info("============重启结束");
                                Thread.sleep(1000);
                                // Runs only after AppRestarter.restart has returned and the second
                                // pause has passed; an exception thrown earlier skips the kill and
                                // is only printed.
                                Process.killProcess(Process.myPid());

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }.start();
                    break;
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }
}
