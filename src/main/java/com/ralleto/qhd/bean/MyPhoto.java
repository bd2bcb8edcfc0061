/*
 * Holds one photo record that is stored as an ORMLite table row and converted to and from JSON by
 * fastjson. Every field is a database column. The original URL, thumbnail URL and file name use
 * the short JSON keys oUrl, tUrl and oFileName instead of their Java names.
 */
package com.ralleto.qhd.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * 我的照片
 */
@DatabaseTable
public class MyPhoto {
	/**
	 * photoId is the table's primary key, so each stored photo needs its own non-null id. ORMLite
	 * looks up this value to find the row on update or delete.
	 */
	@DatabaseField(id = true)
	private String photoId; // 照片id

	@DatabaseField
	private String ownerId; // 创建人或者所有人id

	/**
	 * 原始图片Url
	 */
	@JSONField(name = "oUrl")
	@DatabaseField
	private String originalUrl;

	/**
	 * 缩略图Url
	 */
	@JSONField(name = "tUrl")
	@DatabaseField
	private String thumbUrl;

	/**
	 * 上传文件后，服务器返回的文件名
	 */
	@JSONField(name = "oFileName")
	@DatabaseField
	private String originalFileName;

	/**
	 * 创建时间
	 */
	@DatabaseField
	private long createTime;

	/**
	 * 上传状态
	 */
	@DatabaseField
	private int status;

	public long getCreateTime() {
		return createTime;
	}

	public String getOriginalFileName() {
		return originalFileName;
	}

	public String getOriginalUrl() {
		return originalUrl;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getPhotoId() {
		return photoId;
	}

	/**
	 * status is a plain int with no named values here. A new object reports 0 until setStatus is
	 * called.
	 */
	public int getStatus() {
		return status;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public void setOriginalFileName(String originalFileName) {
		this.originalFileName = originalFileName;
	}

	public void setOriginalUrl(String originalUrl) {
		this.originalUrl = originalUrl;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	/**
	 * Changing photoId on an object that is already saved makes later id-based updates target a
	 * different row.
	 */
	public void setPhotoId(String photoId) {
		this.photoId = photoId;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}
}
