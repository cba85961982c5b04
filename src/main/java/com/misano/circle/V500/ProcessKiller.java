/*
 * Kills background processes of other apps that have a launcher activity. killBackgroundApps
 * collects the running processes through getRunningApps, which matches each process name through
 * findAppInfo and toAppInfo. It keeps the list in the apps field and then asks ActivityManager to
 * kill each package but this app's own. killAppsAsync runs the same work through a KillTask.
 */
package com.misano.circle.V500;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProcessKiller
{
    Activity activity;
	
	public ProcessKiller(Activity activity) {
        this.activity = activity;
    }
	
	/**
	 * Copies package, activity class, label and icon from a resolved activity; label and icon are
	 * loaded through the PackageManager on each call.
	 */
	public static AppInfo toAppInfo(ResolveInfo reInfo, PackageManager pManager){
		AppInfo appInfo = new AppInfo();
		appInfo.setPackageName(reInfo.activityInfo.packageName);
		appInfo.setClassName(reInfo.activityInfo.name);
		appInfo.setTitle(reInfo.activityInfo.loadLabel(pManager).toString());
		appInfo.setIcon(reInfo.activityInfo.loadIcon(pManager));
		appInfo.setHide(false);//默认不隐藏
		return appInfo;
	}
	/**
	 * Returns an AppInfo for the first launcher activity whose package equals the given name, or a
	 * blank AppInfo with a null title when none matches; the launcher list is queried again on
	 * every call.
	 */
	private AppInfo findAppInfo(String packageName){
		PackageManager pManager = activity.getPackageManager();
		AppInfo info = new AppInfo();
		//Intent 过滤Main Action
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		//获取过滤Main action的符合条件的应用
		List<ResolveInfo> apps = pManager.queryIntentActivities(intent, 0);
		if(apps!=null){
			for(Iterator<ResolveInfo> it = apps.iterator();it.hasNext();){
				ResolveInfo reInfo = it.next();
				if(packageName.equals(reInfo.activityInfo.packageName)){//包名相同的查找到
					return toAppInfo(reInfo,pManager);
				}
			}
		}else{
			Log.i("TAG","apps is null ");
		}
		return info;
	}

    @SuppressLint("ServiceCast")
	private List<AppInfo> getRunningApps(){
		ActivityManager aManager = (ActivityManager)activity.getSystemService(activity.ACTIVITY_SERVICE);
		
		List<ActivityManager.RunningAppProcessInfo> procList = aManager.getRunningAppProcesses();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for(ActivityManager.RunningAppProcessInfo procInfo:procList){
			AppInfo appInfo = new AppInfo();
			appInfo = findAppInfo(procInfo.processName);
			// A process counts only when its name equals a launcher package exactly, so a process
			// named like pkg:remote yields the blank AppInfo and is dropped here.
			if(appInfo.getTitle() != null){//成功获取的
				apps.add(appInfo);
			}
		}
		return apps;
	}
	public void killBackgroundApps(){
		// Replaces the list from any earlier run, so the field always holds the most recent scan.
		apps = getRunningApps();
		for(AppInfo info:apps){
			ActivityManager aManager = (ActivityManager)activity.getSystemService(activity.ACTIVITY_SERVICE);
			//如果不是本应用
            if(AppUtils.getAppPackageName(activity).equals(info.getPackageName())==false){
            	AppUtils.logByLevel("TAG","i","已经杀死killApp.getPackageName() =="+info.getPackageName());
            	aManager.killBackgroundProcesses(info.getPackageName());
            }
		}
	}
	
	/**
	 * Per AsyncTask rules, execute is called from the main thread and may run only once per task,
	 * so each call makes a new KillTask.
	 */
	public void killAppsAsync() {
        new KillTask(this).execute();
    }
	
	private List<AppInfo> apps;
}
