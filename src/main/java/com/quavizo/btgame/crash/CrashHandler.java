/*
 * Process-wide crash recorder installed as the default uncaught-exception handler. init must run
 * first, because it keeps the previous default handler and the context that handleException later
 * uses. On a crash, device and package details are gathered into a map and written with the stack
 * trace to a timestamped log in the app's crash folder. The application's onTerminate is then
 * called, and the previous handler is used only when the throwable is null and one was saved.
 */
package com.quavizo.btgame.crash;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.widget.Toast;

import com.quavizo.btgame.cache.CacheManager;
import com.quavizo.btgame.util.log.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * UncaughtException处理类,当程序发生Uncaught异常的时候,有该类来接管程序,并记录错误报告.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    public static final String TAG = "CrashHandler";
    //CrashHandler实例
    private static CrashHandler INSTANCE = new CrashHandler();
    private Application application;
    //程序的Context对象
    private Context context;
    //系统默认的UncaughtException处理类
    private Thread.UncaughtExceptionHandler defaultHandler;
    //用来存储设备信息和异常信息
    private Map<String, String> deviceInfos = new HashMap<>();
    //用于格式化日期,作为日志文件名的一部分
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");

    /**
     * 保证只有一个CrashHandler实例
     */
    private CrashHandler() {
    }

    /**
     * Returns the instance created eagerly at class load, so no locking is needed.
     */
    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /**
     * 初始化
     */
    public void init(Context context, Application application) {
        this.application = application;
        this.context = context;
        //获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        //设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // handleException always runs first; the else branch calling onTerminate also runs when a
        // null throwable arrives and no previous handler was saved.
        if (!handleException(ex) && defaultHandler != null) {
            //如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            application.onTerminate();
        }
    }

    /**
     * 自定义错误处理,收集设备信息并将错误信息保存到文件.
     *
     * @return true:如果处理了该异常信息;否则返回false.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }

        // Refills the shared map on each crash; equal keys overwrite earlier values, so repeated
        // crashes do not grow it.
        collectDeviceInfo(context);

        //保存日志文件
        saveCrashInfoToFile(ex);
        // The saved file name is not checked, so this reports true even when storage was unmounted
        // or the write failed.
        return true;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            // A missing package entry is logged and skipped, leaving version keys from any earlier
            // call in place.
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null" : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfos.put("versionName", versionName);
                deviceInfos.put("versionCode", versionCode);
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.error(TAG, "an error occured when collect package info", e);
        }
        // Reads the fields of Build by reflection, with get(null) for static values, storing each
        // as name to toString; a field whose read or toString throws is logged without stopping
        // the loop.
        Field[] fields = Build.class.getDeclaredFields();
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfos.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                Logger.error(TAG, "an error occured when collect crash info", e);
            }
        }
    }

    /**
     * 保存错误信息到文件中
     *
     * @return 返回文件名称
     */
    private String saveCrashInfoToFile(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        // Each map entry becomes a key=value line ahead of the trace; HashMap gives no fixed line
        // order.
        for (Map.Entry<String, String> entry : deviceInfos.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            sb.append(key + "=" + value + "\n");
        }
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = writer.toString();
        sb.append(result);
        try {
            long timestamp = System.currentTimeMillis();
            String time = dateFormat.format(new Date());
            // The name is error-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millis suffix
            // separates crashes within the same second.
            String fileName = "error-" + time + "-" + timestamp + ".log";
            File dir;
            // When storage is not mounted, nothing is written, yet the name is still returned.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                dir = CacheManager.getInstance().getCrashDir();
                String path = dir.getAbsolutePath();
                try {
                    // Toast can throw, for instance on a thread without a Looper, so its failure
                    // is logged and the write still proceeds.
                    Toast.makeText(context, path, Toast.LENGTH_LONG).show();
                } catch (RuntimeException e) {
                    Logger.error(TAG, "an error occured when show crash dir", e);
                }
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = new File(path, fileName);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                try {
                    // getBytes uses the platform default charset; finally closes the stream even
                    // if write or flush throws, and that exception then reaches the outer catch.
                    fileOutputStream.write(sb.toString().getBytes());
                    fileOutputStream.flush();
                } finally {
                    fileOutputStream.close();
                }
            }
            return fileName;
        } catch (Exception e) {
            Logger.error(TAG, "an error occured while writing file...", e);
        }
        // null is returned only after a caught failure; handleException does not read this value.
        return null;
    }
}
