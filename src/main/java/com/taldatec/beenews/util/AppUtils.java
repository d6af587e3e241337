/*
 * Static Android helpers with no shared state: they turn byte counts into size strings, query
 * running processes and network state through system services, start an activity by component,
 * canonicalize a path's ancestors, and read version names from the installed app or an APK file.
 * Each method stands alone, and most catch exceptions and return false, null or an empty string
 * instead of throwing.
 */
package com.taldatec.beenews.util;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.lang.reflect.Method;
import java.text.DecimalFormat;
import java.util.List;

public class AppUtils {
	/**
	 * Picks the largest unit whose quotient is strictly above 1 and prints two decimals: 1536
	 * gives 1.5, so "1.50KB", while exactly 1024 is not above 1 KB and prints "1024Bytes".
	 */
	public static String formatFileSize(long fileSize) {
        String fileSizeString = "";
        DecimalFormat df = new DecimalFormat("#.00");
        if ((double) fileSize / 1073741824 > 1) {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        } else if ((double) fileSize / 1048576 > 1) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        } else if ((double) fileSize / 1024 > 1) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        } else {
            fileSizeString = fileSize + "Bytes";
        }
        return fileSizeString;
	}

    /**
     * Compares the name exactly against each running process name; an empty name, a failed lookup
     * or any exception gives false.
     */
    public static boolean isProcessRunning(String serviceName, Context context) {
    	if (TextUtils.isEmpty(serviceName)) {
    		return false;
    	}
    	
    	try {
	    	ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	    	List<ActivityManager.RunningAppProcessInfo> runningProcesses = myManager.getRunningAppProcesses();
	        for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
	            if (serviceName.equals(processInfo.processName)) {
	            	return true;
	            }
	        }
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	
        return false;
    }
    

    public static void startComponent(ComponentName componentname, Context context){
    	Intent intent = new Intent();
    	// The new-task flag lets the start work from a context that is not an activity, such as
    	// the application context.
    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    	intent.setComponent(componentname);
    	context.startActivity(intent);
    }
    
    /**
     * Returns the input path with each ancestor directory replaced by its canonical form and the
     * last name kept, not the parent directory: "/a/b/" loses its slash, the recursion rebuilds
     * "/a", then "/b" is appended to give "/a/b". A relative single-name path has no parent file
     * and gives null, and null input is caught and also gives null.
     */
    public static String getParentPath(String path){
        String parentPath = null;
        try {
        	if (path.endsWith("/") && !path.equals("/")) {
        		path = path.substring(0, path.length() - 1);
        	}
        	
        	if (path.length() <= 1) {
        		parentPath = path;
        	} else {
	            File file = new File(path);
	            File parentFile = file.getParentFile();
	            if( parentFile!=null ){
	                parentPath = parentFile.getCanonicalPath();
	            }
	            if (parentPath != null) {
	            	String name = file.getName();
	            	// Each recursive call walks up one level until the root is reached, then the
	            	// path is rebuilt from the top down.
	            	parentPath = getParentPath(parentPath);
	            	if (parentPath != null) {
	            		if (!parentPath.equals("/")) {
	            			parentPath += "/";
	            		}
	            		parentPath += name;
	            	}
	            }
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return parentPath;
    }
    

    public static String getVersionName(Context ctx, String apkPath) {
    	String versionName = "";
        try {
        	PackageManager packageManager = ctx.getPackageManager();
        	// A null or empty path reads this app's installed package, and any other value is
        	// parsed as an APK file. A file that cannot be parsed ends in the catch and an empty
        	// result.
        	PackageInfo packageInfo = (apkPath == null || apkPath.equals(""))? packageManager.getPackageInfo(ctx.getPackageName(), 0) : packageManager.getPackageArchiveInfo(apkPath, 0);
        	versionName = packageInfo.versionName;
            if (versionName == null || versionName.length() == 0) {
            	versionName = "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }
    

	public static void setIntentPackage(Intent intent, String packageName) {
		// Calls setPackage by reflection only on API levels that have it, and any failure leaves
		// the intent unchanged.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.DONUT) {
			try {
				Method method_setPackage = Intent.class.getMethod("setPackage", String.class);
				if (method_setPackage != null) {
					method_setPackage.invoke(intent, packageName);
				}
			} catch (Exception e) {
			}
		}
	}
	
	
	public static boolean isWifiConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null) {
            NetworkInfo[] networkInfo = cm.getAllNetworkInfo();
            if(networkInfo != null) {
                for(int i = 0; i < networkInfo.length; i++) {
                    // Scans every network, not just the active one, so Wi-Fi counts even when
                    // another network is the default.
                    if(networkInfo[i].getTypeName().equals("WIFI") && networkInfo[i].isConnected()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
	
	public static boolean isNetworkAvailable(final Context context) {
		if (context != null) {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			if (info != null) {
				return info.isAvailable();
			}
		}
		return false;
	}

	
}
