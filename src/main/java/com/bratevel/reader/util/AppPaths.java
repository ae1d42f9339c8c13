/*
 * Builds the folder and file paths the reader uses under a root on external storage, one folder
 * per magazine id. It also turns one catalogue JSON entry into a DownloadItem and holds app-wide
 * mutable state as public static fields: sync flags, the download task list, the selection list,
 * the page position and the default sizes. Every per-magazine path is getMagazineRootDir plus the
 * id plus a fixed file name. ensureMagazineDir creates that folder so the file writers here can
 * open files inside it. Small helpers read the version, save bitmaps and JSON, fetch the device id
 * and check the network.
 */
package com.bratevel.reader.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import com.bratevel.reader.model.DownloadItem;

public final class AppPaths
{
	static {
		System.loadLibrary("ebpdf");
		System.loadLibrary("decode");
	}
	/**
	 * Evaluated once at class load and never re-checked; it is null if storage was not mounted
	 * then. The getters below concatenate it as is, giving a path that starts with "null", and
	 * only ensureMagazineDir tests for null.
	 */
	public final static String sdCardPath = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ? Environment.getExternalStorageDirectory().toString()
            : null;

	/**
	 * 获取应用根目录
	 * @return
	 */
	public static String getAppRootDir()
	{
		return sdCardPath + "/bratevel_mobile_qinghua/";
	}

	/**
	 * 得到当前APP的版本信息
	 * @param context
	 * @return
	 */
	public static String getAppVersionName(Context context)
	{
		// Any failure, such as the package not being found, is printed and turned into null;
		// buildAuthQuery then appends that null as text.
		String versionName = null;
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = pi.versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			versionName = null;
		}
		return versionName;
	}
	
	public static int getAppVersionCode(Context context)
	{
		// -1 is the failure value, since a real version code is not negative.
		int appVersionCode = -1;
		try
		{
			PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			appVersionCode = pi.versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			appVersionCode = -1;
		}
		return appVersionCode;
	}
	
	/**
	 * Process-wide state shared by every caller; it is lost when the process ends.
	 */
	public static boolean isSyncing = false;
	public static boolean isPaused = false;
	public static ArrayList shelfBooks=null;
	
	/**
	 * 获取杂志根目录
	 * @return
	 */
	public static String getMagazineRootDir()
	{
		return sdCardPath + "/bratevel_mobile_qinghua/mag/";
	}

	public static boolean ensureMagazineDir(String mid)
	{
		if (sdCardPath == null)
			return false;
		// Same layout as getMagazineRootDir; mkdirs also creates the missing parent folders. The
		// method returns false only when there is no storage or creation fails, and returns true
		// if anything with that name already exists.
		File mbookDir = new File(sdCardPath + "/bratevel_mobile_qinghua/mag/" + mid);
		if (!mbookDir.exists())
		{
			return mbookDir.mkdirs();
		}
		return true;
	}

	/**
	 * Example: mid "42" gives <root>/bratevel_mobile_qinghua/mag/42/magazine.pep2; the plist and
	 * image getters below follow the same pattern.
	 */
	public static String getMagazinePath(String mid)
	{
		return getMagazineRootDir() + mid + "/magazine.pep2";
	}
	public static String getDataPlistPath(String mid){
		return getMagazineRootDir()+mid+"/data.plist";
	}
	public static String getTempDataPath(String mid){
		return getMagazineRootDir()+mid+"/tempdata.plist";
	}
	public static String getTempFullDataPath(String mid){
		return getMagazineRootDir()+mid+"/tempfullDatas.plist";
	}
	public static String getRecordPath(String mid){
		return getMagazineRootDir()+mid+"/record.plist";
	}
	
	/**
	 * 获取图片完整路径
	 * @param mid
	 * @return
	 */
	public static String getImagesDir(String mid){
		return getMagazineRootDir()+mid+"/images";
	}
	/**
	 * 图片压缩包的下载路径
	 */
	public static String getResourcePath(String mid){
		return getMagazineRootDir()+mid+"/images.zip";
	}
	/**
	 * 获取完整版数据存储路径
	 * @param mid
	 * @return
	 */
	public static String getFullDataPath(String mid)
	{
		return getMagazineRootDir() + mid + "/fullDatas.plist";
	}
	
	/**
	 * 获取临时图片存储路径
	 * @param mid
	 * @return
	 */
	public static String getTempImagesDir(String mid)
	{
		return getMagazineRootDir() + mid + "/tempImages/";
	}

	/**
	 * optString returns "" for an absent key, so an empty string stands for a missing field; a
	 * null result means the entry is rejected.
	 */
	public static DownloadItem parseBookItem(JSONObject item){
		DownloadItem bookItem = new DownloadItem();
		String mid =item.optString("id");
		bookItem.setId(mid);
		bookItem.setPicturePath(AppPaths.getMagazineRootDir()+mid+"/picture.jpg");
		bookItem.setTitle(item.optString("title"));
		bookItem.setFileName(item.optString("filename"));
		
		String pic_size = item.optString("pic_size");
		// Example: an entry with pic_size "" is dropped even if every other field is present.
		if(pic_size.equals("") ) { return null; }
		bookItem.setPicSize(pic_size);
		
		String xfile_size = item.optString("xfile_size");
		if(xfile_size.equals(""))  { return null; }
		bookItem.setXfileSize(xfile_size);
		
		String m_type= item.optString("m_type");
		// Only "article_mag" entries must also carry file_size and images_size; other types skip
		// these checks.
		if(m_type.equals("article_mag")){
			String file_size=item.optString("file_size");
			if(file_size.equals(""))  { return null; }
			bookItem.setFileSize(file_size);
			
			String images_size=item.optString("images_size");
			if(images_size.equals(""))  { return null; }
			bookItem.setImagesSize(images_size);
		}
		
		bookItem.setAddDate(item.optString("add_date"));
		bookItem.setSortId(item.optString("sort_id"));
		bookItem.setMType(item.optString("m_type"));		
		bookItem.setSortName(item.optString("sort_name"));
		bookItem.setSmallPic(item.optString("s_pic"));
		bookItem.setXfileUrl(item.optString("xfile_url"));	
		bookItem.setStatus(item.optString("status"));	
		
		//自己添加
		bookItem.setDownloadState("0");
		
		bookItem.setFileUrl(item.optString("file_url"));
		bookItem.setImagesUrl(item.optString("images_url"));
		
		return bookItem;
	}
	
	public static String allLabel="全部";
	public static String allValue="all";
	public static Map typeNames=new HashMap<String,String>();
	public static Map getTypeNameMap(){
		// A fresh map on each call, keyed by display label and mapping to the type code; the
		// all-label maps to allValue.
		Map map=new HashMap<String,String>();
		map.put(allLabel, allValue);
		map.put("图书", "book");
		map.put("杂志", "magazine");
		map.put("文章", "magazine_epub");
		map.put("图文", "article_mag");
		return map;
	}
	
	public static boolean isSelectAll = false;
	public static List<DownloadItem> downloadTasks  = new ArrayList<DownloadItem>();
	public static int defaultWidth  = 480;
	public static int defaultHeight  = 800;
	public static int minWidth = 320;
	public static int minHeight = 480;
	
	public static int pageIndex = 0;
	public static int scrollOffset = 0;

	public static ArrayList selectedItems = new ArrayList();
	
	public static String getWeiboDir() {
		
		return getMagazineRootDir()+"weibo";
	}

	/**
	 * Save the bitmap to a JPEG file.
	 */
	public static void saveBitmap(Bitmap bitmap, String filename) throws IOException
	{
		// Overwrites any existing file, and the parent folder must already exist or
		// FileOutputStream throws. JPEG quality is 80, and the finally block closes the stream
		// even if compress throws.
		File file = new File(filename);
		BufferedOutputStream bufferStream =
	            new BufferedOutputStream(new FileOutputStream(file));
		try
		{
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bufferStream);
			bufferStream.flush();
		}
		finally
		{
			bufferStream.close();
		}
	}

	public static void saveJsonObject(JSONObject jsonObject, String filename) throws IOException
	{
		File file = new File(filename);
		FileOutputStream bufferStream = new FileOutputStream(file);
		try
		{
			// getBytes uses the platform default charset, which is UTF-8 on Android, so this
			// matches FileUtils.readStream.
			bufferStream.write(jsonObject.toString().getBytes());
			bufferStream.flush();
		}
		finally
		{
			bufferStream.close();
		}

	}

	public static String getDeviceId(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// The result is sent as the device id in UserPrefs.buildAuthQuery.
		return telephonyManager.getDeviceId();
	}
	
	public static boolean isNetworkAvailable(final Context context)
    {   
        ConnectivityManager cm =(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);  
        // Null means there is no active network, which is reported as unavailable.
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();  
        if (networkInfo != null) 
        { 
            return networkInfo.isAvailable();  
        } 
        return false;
    }   
}
