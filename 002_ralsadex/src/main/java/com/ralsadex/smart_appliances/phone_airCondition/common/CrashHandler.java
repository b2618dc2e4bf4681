/*
 * Catches any exception no thread handled, saves its stack trace to a text file, then ends the
 * process. Building the single instance calls init, which records the settings and registers the
 * handler as the default for all threads, so one early call to Instance is the whole setup. On a
 * crash, uncaughtException turns the trace into a string, handleException writes it on a new
 * thread either to app data or to a directory path, and the crashing thread waits 5 seconds before
 * killing the process.
 */
package com.ralsadex.smart_appliances.phone_airCondition.common;

import android.content.Context;
import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {  
	public static final String TAG = "CrashHandler";  
      
    private Context mContext;  
    
    //是否保存到应用程序的数据目录
    private boolean mIsAppPath = true;  
    
    //默认应用的名称
    private String mAppName = "UnknownApp";  
      
    //日志文件保存到SD卡的路径  
    private String mPath = "/mnt/sdcard/";  
      
    private static CrashHandler INSTANCE;  
  
    private CrashHandler(Context ctx, boolean isAppPath, String appName, String path) {  
    	init(ctx, isAppPath, appName, path); 
    }  
  
    /**
     * Later calls return the first instance and ignore their arguments, so the first caller's
     * context, name and path stay in effect.
     */
    public static CrashHandler Instance(Context ctx, boolean isAppPath, String appName, String path) {  
        if(INSTANCE == null) {  
            INSTANCE = new CrashHandler(ctx, isAppPath, appName, path);  
        }  
        return INSTANCE;  
    }  
  
    private void init(Context ctx, boolean isAppPath, String appName, String Path) {  
        mContext = ctx;  
        mIsAppPath = isAppPath;  
        mAppName = appName;
        mPath = Path;
        
        // The directory is created only for the directory-path mode; the app data mode does not
        // use mPath.
        if(!mIsAppPath) {
	    	//文件目录不存在 则创建
	        File destDir = new File(Path);
	        if (!destDir.exists()) {
	         	destDir.mkdirs();
	        }
	        destDir = null;
        }
        
        // Registering inside init ties installation to construction, so the handler is active as
        // soon as Instance first returns.
        Thread.setDefaultUncaughtExceptionHandler(this);  
    }  
      
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {  
        Log.e(TAG, "uncaughtException, threadName:" + thread.getName() + ", threadId:" + thread.getId() ); 
        
        ex.printStackTrace();  
  
        // The trace is rendered into a StringWriter so it can be saved as text; the PrintWriter
        // flushes automatically.
        StringWriter sw = new StringWriter();  
        PrintWriter pw = new PrintWriter(sw, true);  
        ex.printStackTrace(pw);  
        handleException(sw.toString());
        //暂停5s后退出进程
        try {  
        	// The pause gives the save thread started by handleException time to run before the
        	// process is killed.
        	Thread.sleep(5000);  
        } catch (InterruptedException e1) {  
        	e1.printStackTrace();  
        }  
        //关闭进程
        android.os.Process.killProcess(android.os.Process.myPid());  
        System.exit(10); 
    }  
        
    /**
     * Builds a 14-digit local timestamp of year, month, day, hour, minute and second, each
     * zero-padded; the month adds 1 because Time counts months from 0.
     */
    private String getDataTime() {
		String ret = "";
		Time time = new Time();
		time.setToNow();

		int year = time.year;
		int month = time.month + 1;
		int day = time.monthDay;
		int minute = time.minute;
		int hour = time.hour;
		int sec = time.second;
		
		ret = String.format("%04d", year) + String.format("%02d", month) + String.format("%02d", day) + 
				String.format("%02d", hour) + String.format("%02d", minute) +  String.format("%02d", sec);
		
		return ret;
	}
    
    /**
     * The name is the app name, "_crash_", the timestamp and ".txt", so crashes in different
     * seconds get different files.
     */
    private String getFileName() {
    	String fileName = mAppName + "_crash_";
    	fileName += getDataTime() + ".txt";
    	return fileName;
    }
    
      
    /** 
     * 在后台线程中保存异常日志
     *
     * @param msg 异常堆栈信息
     * @return 始终返回true
     */  
    private boolean handleException(final String msg){  
        // Returns at once; the file is written later on the new thread.
        new Thread(){  
            @Override
            public void run() { 
               	String fileName = getFileName();
               	String fullPath = "";
            	
                if(mIsAppPath)
                {
                	//保存到应用程序的数据目录
                	FileUtil.writeFileData(mContext, fileName, msg);
                	Log.e(TAG, "log save to App data directory.");
                }
                else
                {
                	// mPath and the file name are joined with a slash.
                	fullPath = mPath + "/" + fileName;
                	FileUtil.writeFile2Sdcard(fullPath, msg);
                	Log.e(TAG, "log save to App data directory:" + fullPath);
                }                  
            }  
        }.start();  
        
        return true;  
    }  
}
