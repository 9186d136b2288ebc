package com.calrenor.links.base;

import android.os.Process;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowProcess;

/**
 * Robolectric's Process, except that killProcess does not return, as on a device: it records the
 * pid and ends the calling code with ProcessEnded, so what follows it (the app's System.exit after
 * killing itself) does not end the test run. Set in robolectric.properties.
 */
@Implements(Process.class)
public class ShadowEndingProcess extends ShadowProcess {

    /** Thrown where the process would have ended. */
    public static class ProcessEnded extends RuntimeException {
        ProcessEnded(int pid) {
            super("process " + pid + " killed");
        }
    }

    @Implementation
    protected static void killProcess(int pid) {
        ShadowProcess.killProcess(pid);
        throw new ProcessEnded(pid);
    }
}
