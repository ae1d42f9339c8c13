/*
 * Holds one book's metadata and download state as strings, mirroring DownloadDb's book columns.
 * Several getters are named differently from their fields, so a getter's name does not tell which
 * field it returns: getCoverPath reads picturePath, getCoverUrl smallPic, getMainUrl xfileUrl,
 * getFileSize xfileSize, getTextSize fileSize, getResourceUrl imagesUrl, getResourceSize
 * imagesSize and getMagType mType. errorCode and queued are not among the stored columns, so they
 * exist only in memory.
 */
package com.bratevel.reader.model;

/**
 * 下载项（书架上的书籍）
 */
public final class DownloadItem {
	private String id;
	private String title;
	private String fileName;
	private String picturePath; // 封面本地路径
	private String picSize; // 封面大小
	private String smallPic; // 封面地址
	private String xfileUrl; // 主文件地址
	private String xfileSize; // 主文件大小
	private String fileUrl; // 正文地址
	private String fileSize; // 正文大小
	private String imagesUrl; // 图片包地址
	private String imagesSize; // 图片包大小
	private String mType; // 类型
	/**
	 * DownloadDb.getStatus parses this as an integer, so it must hold digits.
	 */
	private String status;
	/**
	 * Starts at "0" so a new item has a progress value before any download updates it.
	 */
	private String progress = "0";
	private String downDate;
	/**
	 * DownloadDb.renameCategory rewrites this value on every matching book when a category is
	 * renamed.
	 */
	private String customType; // 自定义分类
	private String addDate;
	private String sortId;
	private String sortName;
	private String downloadState;
	/**
	 * Not written by DownloadDb, so it is lost when the item is reloaded from the database.
	 */
	private String errorCode;
	/**
	 * In memory only and false by default; DownloadDb.toItem never restores it.
	 */
	private boolean queued = false;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getCoverPath() {
		return picturePath;
	}

	public void setPicturePath(String picturePath) {
		this.picturePath = picturePath;
	}

	public String getCoverSize() {
		return picSize;
	}

	public void setPicSize(String picSize) {
		this.picSize = picSize;
	}

	public String getCoverUrl() {
		return smallPic;
	}

	public void setSmallPic(String smallPic) {
		this.smallPic = smallPic;
	}

	public String getMainUrl() {
		return xfileUrl;
	}

	public void setXfileUrl(String xfileUrl) {
		this.xfileUrl = xfileUrl;
	}

	/**
	 * Returns xfileSize, the main file's size; the text file's size comes from getTextSize.
	 */
	public String getFileSize() {
		return xfileSize;
	}

	public void setXfileSize(String xfileSize) {
		this.xfileSize = xfileSize;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}

	/**
	 * Returns the fileSize field, which holds the text file's size.
	 */
	public String getTextSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}

	public String getResourceUrl() {
		return imagesUrl;
	}

	public void setImagesUrl(String imagesUrl) {
		this.imagesUrl = imagesUrl;
	}

	public String getResourceSize() {
		return imagesSize;
	}

	public void setImagesSize(String imagesSize) {
		this.imagesSize = imagesSize;
	}

	public String getMagType() {
		return mType;
	}

	public void setMType(String mType) {
		this.mType = mType;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getProgress() {
		return progress;
	}

	public void setProgress(String progress) {
		this.progress = progress;
	}

	public String getDownDate() {
		return downDate;
	}

	public void setDownDate(String downDate) {
		this.downDate = downDate;
	}

	public String getCustomType() {
		return customType;
	}

	public void setCustomType(String customType) {
		this.customType = customType;
	}

	public String getAddDate() {
		return addDate;
	}

	public void setAddDate(String addDate) {
		this.addDate = addDate;
	}

	public String getSortId() {
		return sortId;
	}

	public void setSortId(String sortId) {
		this.sortId = sortId;
	}

	public String getSortName() {
		return sortName;
	}

	public void setSortName(String sortName) {
		this.sortName = sortName;
	}

	public String getDownloadState() {
		return downloadState;
	}

	public void setDownloadState(String downloadState) {
		this.downloadState = downloadState;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	public boolean isQueued() {
		return queued;
	}

	public void setQueued(boolean queued) {
		this.queued = queued;
	}
}
