/*
 * Wraps the list of VR experience elements held in an experience's metadata and serializes it to
 * JSON with only the @Expose fields. The list starts empty and is recreated on add if it was set
 * to null.
 */
package com.pelsatro.lib.data.model;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class MetaData
{
	public static class MetaDataSerializer implements JsonSerializer<MetaData>
	{
		@Override
		public JsonElement serialize(MetaData src, Type typeOfSrc, JsonSerializationContext context) {
			// A new Gson without this serializer registered is used, so toJsonTree does not call
			// back into serialize and recurse.
			Gson gson = new GsonBuilder()
					.excludeFieldsWithoutExposeAnnotation()
					.create();
			JsonElement jsonElement = gson.toJsonTree(src, MetaData.class);
			return jsonElement;
		}
	}

	@Expose
	@SerializedName("elementList")
	private List<VrExperienceElement> elementList = new ArrayList<VrExperienceElement>();

	public void addElement(VrExperienceElement element) {
	    if (elementList == null) {
	        elementList = new ArrayList<VrExperienceElement>();
        }

		elementList.add(element);
	}

	public List<VrExperienceElement> getElementList()
	{
		return elementList;
	}

	/**
	 * Returns the first element that is a Vr360PlayerElement, image elements included since they
	 * subclass it, or null if none matches.
	 */
	public Vr360PlayerElement getVideoElement() {

		for (VrExperienceElement element : elementList) {

			if (element instanceof Vr360PlayerElement) {

				return (Vr360PlayerElement) element;
			} else if (element instanceof Vr360ImageElement) {

				return (Vr360PlayerElement) element;
			}
		}

		return null;
	}

	public void setElementList(List<VrExperienceElement> elementList)
	{
		this.elementList = elementList;
	}
}
