/*
 * Stand-in for the Baidu ad SDK's helpers (not served; see README): the running application, a
 * folder of its own storage and hex MD5.
 */
package com.baidu.mobads.utils;

import android.app.ActivityThread;
import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class XAdSDKFoundationFacade {
    private static final XAdSDKFoundationFacade INSTANCE = new XAdSDKFoundationFacade();
    private final IoUtils ioUtils = new IoUtils();
    private final CommonUtils commonUtils = new CommonUtils();

    public static XAdSDKFoundationFacade getInstance() {
        return INSTANCE;
    }

    public Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public IoUtils getIoUtils() {
        return ioUtils;
    }

    public CommonUtils getCommonUtils() {
        return commonUtils;
    }

    public static class IoUtils {
        public String getStoreagePath(Context context) {
            return new File(context.getFilesDir(), "bddownload").getPath() + File.separator;
        }
    }

    public static class CommonUtils {
        public String md5(String text) {
            try {
                StringBuilder hex = new StringBuilder();
                for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                    hex.append(String.format("%02x", b));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
