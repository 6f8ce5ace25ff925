/*
 * Holds one encoder status record as Gson reads it, with every field bound to a JSON key. The
 * numbers and the active flag use boxed types, so a key missing from the JSON leaves the value
 * null rather than 0 or false, and callers must check for null before unboxing.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EncoderStatus
{
	/**
	 * Status strings to compare with getStatus() using equals, which is case-sensitive, so
	 * "failed" does not match ENCODE_STATUS_FAILED.
	 */
	public static final String ENCODE_STATUS_CANCELED = "Canceled";
	public static final String ENCODE_STATUS_FAILED = "Failed";
	public static final String ENCODE_STATUS_SUCCEEDED = "Succeeded";

	@Expose
	@SerializedName("callbackStatus")
	private String callbackStatus;

	/**
	 * Boxed Boolean with three states: true, false, or null when the key is absent.
	 */
	@Expose
	@SerializedName("isActive")
	private Boolean isActive;

	@Expose
	@SerializedName("presetName")
	private String presetName;

	@Expose
	@SerializedName("processedTime")
	private Long processedTime;

	@Expose
	@SerializedName("startTime")
	private Long startTime;

	@Expose
	@SerializedName("status")
	private String status;

	@Expose
	@SerializedName("submitTime")
	private Long submitTime;

	@Expose
	@SerializedName("timeCreated")
	private Long timeCreated;

	@Expose
	@SerializedName("timeModified")
	private Long timeModified;

	@Expose
	@SerializedName("userUuid")
	private String userUuid;

	@Expose
	@SerializedName("uuid")
	private String uuid;

	public String getCallbackStatus() {
		return callbackStatus;
	}

	public Boolean getIsActive() {
		return isActive;
	}

	public String getPresetName() {
		return presetName;
	}

	public Long getProcessedTime() {
		return processedTime;
	}

	/**
	 * Returns the Long field typed as Object, so callers cast it to Long to use it as a number.
	 */
	public Object getStartTime() {
		return startTime;
	}

	public String getStatus() {
		return status;
	}

	public Long getSubmitTime() {
		return submitTime;
	}

	public Long getTimeCreated() {
		return timeCreated;
	}

	public Long getTimeModified() {
		return timeModified;
	}

	public String getUserUuid() {
		return userUuid;
	}

	public String getUuid() {
		return uuid;
	}

	public void setCallbackStatus(String callbackStatus) {
		this.callbackStatus = callbackStatus;
	}

	public void setIsActive(Boolean isActive) {
		this.isActive = isActive;
	}

	public void setPresetName(String presetName) {
		this.presetName = presetName;
	}

	public void setProcessedTime(Long processedTime) {
		this.processedTime = processedTime;
	}

	public void setStartTime(Long startTime) {
		this.startTime = startTime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setSubmitTime(Long submitTime) {
		this.submitTime = submitTime;
	}

	public void setTimeCreated(Long timeCreated) {
		this.timeCreated = timeCreated;
	}

	public void setTimeModified(Long timeModified) {
		this.timeModified = timeModified;
	}

	public void setUserUuid(String userUuid) {
		this.userUuid = userUuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
