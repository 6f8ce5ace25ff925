/*
 * Holds metadata for one video as Gson reads it, each field bound to a JSON key of the same name.
 * Unlike Vr360PlayerElement, cameraPovAngle is kept here as a string, so any numeric use must
 * parse it first.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoMetaData {

	/**
	 * Stored exactly as the JSON gives it; Gson turns a numeric JSON value into its string form.
	 */
	@Expose
	@SerializedName("cameraPovAngle")
	private String cameraPovAngle;

	@Expose
	@SerializedName("cameraType")
	private String cameraType;

	@Expose
	@SerializedName("domeOrientation")
	private String domeOrientation;

	@Expose
	@SerializedName("type")
	private String type;

	@Expose
	@SerializedName("uniqueName")
	private String uniqueName;

	@Expose
	@SerializedName("url")
	private String url;

	@Expose
	@SerializedName("uuid")
	private String uuid;

	/**
	 * Boxed Integer, so it stays null when the key is absent rather than reading 0.
	 */
	@Expose
	@SerializedName("version")
	private Integer version;

	public String getCameraPovAngle() {
		return cameraPovAngle;
	}

	public String getCameraType() {
		return cameraType;
	}

	public String getDomeOrientation() {
		return domeOrientation;
	}

	public String getType() {
		return type;
	}

	public String getUniqueName() {
		return uniqueName;
	}

	public String getUrl() {
		return url;
	}

	public String getUuid() {
		return uuid;
	}

	public Integer getVersion() {
		return version;
	}

	public void setCameraPovAngle(String cameraPovAngle) {
		this.cameraPovAngle = cameraPovAngle;
	}

	public void setCameraType(String cameraType) {
		this.cameraType = cameraType;
	}

	public void setDomeOrientation(String domeOrientation) {
		this.domeOrientation = domeOrientation;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUniqueName(String uniqueName) {
		this.uniqueName = uniqueName;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setVersion(Integer version) {
		this.version = version;
	}
}
