/*
 * Streams the body in 8 KB chunks straight into the file, so the whole download is never held in
 * memory, and posts a progress value to the main thread after every chunk. It runs inside
 * parseNetworkResponse, so the file is complete before onResponse receives it.
 */
package com.calrenor.links.utils.okHttp.callback;

import com.calrenor.links.utils.okHttp.OkHttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves the response body as destDir/fileName, reporting the share written through inProgress.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String destDir;
    private final String fileName;

    public FileCallBack(String destDir, String fileName) {
        this.destDir = destDir;
        this.fileName = fileName;
    }

    @Override
    public File parseNetworkResponse(Response response) throws Exception {
        ResponseBody body = response.body();
        // OkHttp reports -1 when the length is unknown; then, as with zero, no progress is posted
        // at all.
        final long total = body.contentLength();
        File dir = new File(destDir);
        if (!dir.exists()) dir.mkdirs();
        File file = new File(dir, fileName);
        byte[] buffer = new byte[8192];
        long written = 0;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                written += n;
                if (total > 0) {
                    // Kept in a final local so each posted lambda carries its own value; 4096 of
                    // 16384 bytes posts 0.25.
                    final float progress = written / (float) total;
                    OkHttpUtils.runOnMain(() -> inProgress(progress));
                }
            }
        }
        return file;
    }
}
