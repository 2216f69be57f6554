/*
 * Queries the package manager about installed apps: whether any activity handles an action, this
 * app's own package info, all other packages, and those among them that have a launch intent. Such
 * lists are turned into SimpleAppInfo records with name, size in KB, MB and GB, version, icon and
 * a system-app flag, the size coming from the APK file length through convertSize.
 * getAllLaunchAppNoSelf builds on getAllInstalledAppNoSelf, and both remove entries in place from
 * the list the package manager returned.
 */
package com.quanelix.app.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.quanelix.app.version.SimpleAppInfo;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

public class InstalledAppUtil {

	public static boolean actionIsExist(Context context, String action) {

		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(action);

		// Any match at all, whatever the filters hold, makes the action count as existing.
		List<ResolveInfo> resolveInfo = packageManager.queryIntentActivities(
				intent, PackageManager.GET_INTENT_FILTERS);
		if (resolveInfo.size() > 0) {
			return true;
		}

		return false;
	}

	public static PackageInfo getSelfAppInfo(Context context) {
		PackageInfo selfInfo = null;
		PackageManager pm = context.getPackageManager();
		// Flag 0 asks for basic package info only; the loop stops at the first package named like
		// this app, and null is returned if none matches.
		List<PackageInfo> appsList = pm.getInstalledPackages(0);
		for (int i = 0; i < appsList.size(); i++) {
			PackageInfo pi = appsList.get(i);
			if (pi.packageName.equals(context.getPackageName())) {
				selfInfo = pi;
				break;
			}
		}
		return selfInfo;
	}

	public static List<PackageInfo> getAllInstalledAppNoSelf(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> appsList = pm.getInstalledPackages(0);
		for (int i = 0; i < appsList.size(); i++) {
			PackageInfo pi = appsList.get(i);
			if (pi.packageName.equals(context.getPackageName())) {
				// Removing index i shifts the next element into i, so i-- keeps it from being
				// skipped.
				appsList.remove(i);
				i--;
			}
		}
		return appsList;
	}

	public static List<PackageInfo> getAllLaunchAppNoSelf(Context context) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> appsList = getAllInstalledAppNoSelf(context);
		for (int i = 0; i < appsList.size(); i++) {
			PackageInfo pi = appsList.get(i);
			// Packages with no launcher entry give null here and are dropped, leaving only apps
			// the user can open.
			Intent intent = pm.getLaunchIntentForPackage(pi.packageName);
			if (intent == null) {
				appsList.remove(i);
				i--;
			}
		}
		return appsList;
	}

	public static List<SimpleAppInfo> toSimpleAppInfoList(Context context,List<PackageInfo> oldAppInfoList){
		List<SimpleAppInfo> sAppList=new ArrayList<SimpleAppInfo>();
		PackageManager pm=context.getPackageManager();
        // The try wraps the whole loop, so an exception on one package ends conversion and returns
        // just the records built before it.
        try{
        for(int i=0;i<oldAppInfoList.size();i++){
            SimpleAppInfo simpleInfo=new SimpleAppInfo();
            PackageInfo oldInfo=oldAppInfoList.get(i);
            
            simpleInfo.setPackageName(oldInfo.packageName);
            simpleInfo.setAppName((String)oldInfo.applicationInfo.loadLabel(pm));
            
            String path=oldInfo.applicationInfo.publicSourceDir;
            
            // Size is the byte length of the public APK path; a missing file gives 0.
            TreeMap<String, String> map=convertSize(new File(path).length());
            
            // Values are parsed back from the formatted strings, so they keep at most two
            // decimals: 1536 bytes gives 1.5 KB.
            simpleInfo.setAppSizeKB(Double.parseDouble(map.get("kb")));
            simpleInfo.setAppSizeMB(Double.parseDouble(map.get("mb")));
            simpleInfo.setAppSizeGB(Double.parseDouble(map.get("gb")));
            
            simpleInfo.setAppVersionName(oldInfo.versionName);
            simpleInfo.setAppVersionCode(oldInfo.versionCode);
            
            simpleInfo.setAppIcon(oldInfo.applicationInfo.loadIcon(pm));
            
            // A set FLAG_SYSTEM bit marks an app installed as part of the system image.
            if((oldInfo.applicationInfo.flags&android.content.pm.ApplicationInfo.FLAG_SYSTEM)!=0){
                simpleInfo.setIsSystemApp(true);
            }else{
                simpleInfo.setIsSystemApp(false);
            }
            
            sAppList.add(simpleInfo);
        }
        }catch(Exception e){
            e.printStackTrace();
        }
        return sAppList;
	}
	
	/**
     * 将文件大小转化为可读的形式
     */
    private static TreeMap<String,String> convertSize(long size) {
        TreeMap<String, String> resultMap=new TreeMap<String, String>();
        DecimalFormat df = null;
        // 小数点固定为"."，结果要交给Double.parseDouble
        df = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));
        // Each unit divides by 1024 once more: 5,242,880 bytes gives kb 5120, mb 5, and gb 0.0049,
        // which formats as 0.
        double kb = size * 1.0d / 1024;
        double mb = size * 1.0d / 1024 / 1024;
        double gb = size * 1.0 / 1024 /1024 /1024;
        resultMap.put("kb", df.format(kb));
        resultMap.put("mb", df.format(mb));
        resultMap.put("gb", df.format(gb));
        return resultMap;
      }
}
