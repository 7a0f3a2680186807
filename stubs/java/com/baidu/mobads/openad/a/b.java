/*
 * Stand-in for the Baidu ad SDK's downloader (not served; see README): downloads a URL on a
 * background thread into folder + file name, then notifies its observers once with true on
 * success and false on failure.
 */
package com.baidu.mobads.openad.a;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Observable;

public class b extends Observable {
    private final URL url;
    private final File file;
    private final boolean override;

    public b(Context context, URL url, String folder, String fileName, boolean override) {
        this.url = url;
        this.file = new File(folder, fileName);
        this.override = override;
    }

    public void start() {
        new Thread(() -> {
            boolean done = file.exists() && !override;
            if (!done) {
                File part = new File(file.getPath() + ".part");
                try (InputStream in = url.openStream()) {
                    file.getParentFile().mkdirs();
                    Files.copy(in, part.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    Files.move(part.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    done = true;
                } catch (Exception e) {
                    Log.w("downloader", "download of " + url + " failed", e);
                    part.delete();
                }
            }
            setChanged();
            notifyObservers(done);
        }).start();
    }
}
