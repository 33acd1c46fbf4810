package com.quavizo.btgame.tinker;

import android.os.Environment;
import android.os.StatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Precondition checks and stack trace helpers.
 */
public class TinkerChecks {

    public static final int ERROR_BLOCKED = -5;
    public static final int ERROR_LOW_STORAGE = -6;
    public static final int ERROR_API_TOO_LOW = -7;
    public static final int ERROR_CODE_8 = -8;
    public static final int ERROR_CODE_9 = -9;
    public static final int ERROR_CODE_10 = -10;
    public static final int ERROR_CODE_11 = -11;

    public static final String PLATFORM_KEY = "platform";

    // the manifest's minSdkVersion
    public static final int MIN_API_LEVEL = 16;

    private static boolean checkDisabled;

    public static boolean isCheckDisabled() {
        return checkDisabled;
    }

    public static void setCheckDisabled(boolean disabled) {
        checkDisabled = disabled;
    }

    /**
     * Check for preconditions usually associated with upgrade/downgrade attempts
     *
     * @return 0 if the preconditions are met, otherwise an error code
     */
    public static int checkPreconditions(long maxStorageUsageInBytes, int androidVersion) {
        if (isBlocked()) {
            return ERROR_BLOCKED;
        } else if (androidVersion < MIN_API_LEVEL) {
            return ERROR_API_TOO_LOW;
        } else if (!hasEnoughStorage(maxStorageUsageInBytes)) {
            return ERROR_LOW_STORAGE;
        }

        return 0;
    }

    public static boolean isXposedHooked(Throwable thr) {
        for (StackTraceElement stackTraceElement : thr.getStackTrace()) {
            final String className = stackTraceElement.getClassName();
            if (className != null) {
                if (className.contains("de.robv.android.xposed.XposedBridge")) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Check whether the checks are blocked; currently never.
     *
     * @return true if blocked
     */
    public static boolean isBlocked() {
        return false;
    }

    /**
     * Check to make sure space is available for runtime operations
     * @param availableInBytes space required
     * @return true if available; false if the total size cannot be read
     */

    @Deprecated
    public static boolean hasEnoughStorage(long availableInBytes) {
        long realAvailableInBytes = 0;
        long realTotalInBytes = 0;
        try {
            File path = Environment.getDataDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            realAvailableInBytes = availableBlocks * blockSize;
            realTotalInBytes = (long) stat.getBlockCount() * stat.getBlockSize();

        } catch (Exception ignored) {

        }

        return realTotalInBytes != 0 && realAvailableInBytes > availableInBytes;
    }

    public static String getStackTraceText(Throwable throwable) {
        String stackTraceText = "";
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        PrintStream printStream = new PrintStream(byteArrayOutputStream);
        try {
            while (throwable.getCause() != null) {
                throwable = throwable.getCause();
            }
            throwable.printStackTrace(printStream);
            stackTraceText = byteArrayOutputStream.toString();

        } finally {
            try {
                byteArrayOutputStream.close();
            } catch (IOException closeException) {
                closeException.printStackTrace();
            }
        }
        return TinkerChecks.truncateAtNonAscii(stackTraceText);
    }

    private static String truncateAtNonAscii(String name) {
        String result = name;
        if (name == null) {
            return null;
        }
        char[] nameChars = name.toCharArray();
        if (nameChars == null) {
            return null;
        }
        boolean isTruncated = false;
        int index = 0;
        while (index < nameChars.length) {
            if (nameChars[index] > '\u007f') {
                nameChars[index] = '\u0000';
                isTruncated = true;
                break;
            }
            index++;
        }
        if (isTruncated) {
            result = new String(nameChars, 0, index);
        }
        return result;
    }

}
