/*
 * Round-trips objects through Java serialization in memory: convertToBytes writes one object to a
 * byte array and convertFromBytes reads one back. Any failure, such as a non-Serializable object
 * or malformed bytes, propagates as Throwable.
 */
package com.ralnedor.android.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;

public final class SerializationUtils
{

	public static byte[] convertToBytes(Object object) throws Throwable
	{
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out = new ObjectOutputStream(bos);
		out.writeObject(object);
		return bos.toByteArray();
	}

	public static Object convertFromBytes(byte[] bytes) throws Throwable
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
		ObjectInput in = new ObjectInputStream(bis);
		return in.readObject();
	}

}
