/*
 * Describes a 360 player element: camera settings, a media URL and a list of events tied to times
 * in the video. Gson reads its fields through the @Expose and @SerializedName bindings.
 */
package com.pelsatro.lib.data.model;

import com.pelsatro.lib.data.model.events.EventOnTimeInVideo;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class Vr360PlayerElement extends VrExperienceElement {
	public static final String VR360_VIDEO = "VR360Player";
	public static final String VR360_VIDEO_AD = "VR360VideoAd";
	public static final String VR360_IMAGE = "VR360Image";

	public static final String DISTORTION_METHOD_EQUIRECTANGULAR = "EQUIRECTANGULAR";
	public static final String DISTORTION_METHOD_EQUIRECTANGULAR_STEREO = "EQUIRECTANGULAR-3D";
	public static final String DISTORTION_METHOD_2D = "2D";
	public static final String DISTORTION_METHOD_KODAK_SP360_DOME = "SP360";
	public static final String DISTORTION_METHOD_180_DOME = "FISHEYE";

	/**
	 * Has only a Lombok getter; it is set through setCameraOrientation, and there is no
	 * setCameraPovAngle.
	 */
	@Expose
	@SerializedName("cameraPovAngle")
	@Getter
	public Float cameraPovAngle;

	@Expose
	@SerializedName("cameraType")
	@Getter @Setter
	public String cameraType;

	@Expose
	@SerializedName("domeOrientation")
	@Getter @Setter
	public String domeOrientation;

	@Expose
	@SerializedName("url")
	@Getter @Setter
	public String url;

	/**
	 * Starts as an empty list, so an element built in code has no events instead of null; Gson
	 * overwrites it when the key is present.
	 */
	@Expose
	@SerializedName("onTimeInVideoList")
	@Getter @Setter
	public List<EventOnTimeInVideo> onTimeInVideoList = new ArrayList<EventOnTimeInVideo>();

	public void setCameraOrientation(Float cameraPovAngle) {
		this.cameraPovAngle = cameraPovAngle;
	}
}
