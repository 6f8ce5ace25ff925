/*
 * Parses Wavefront OBJ text line by line. "v" lines add x, y, z positions, "vt" lines add u and a
 * flipped 1 − v, and "f" lines add a zero-based position index and texcoord index for each "p/t"
 * token. "vn" and any other lines are ignored. The four collected arrays go to Mesh's indexed
 * constructor. The resource and asset overloads only open a stream for the stream overload, and
 * the asset one also closes it.
 */
package com.pelsatro.lib.graphics.model;

import android.content.Context;
import android.net.Uri;

import com.pelsatro.lib.graphics.asset.AssetStreams;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ObjReader {

	public static Mesh readObjFile(Context context, int resourceId) {
		return readObjFile(
			context,
			context.getResources().openRawResource(resourceId)
		);
	}

	/**
	 * Reads vertex positions, texture coordinates and faces of a single object;
	 * vertex normals are skipped.
	 */
	public static Mesh readObjFile(Context context, InputStream stream) {
		try {
			InputStreamReader iReader = new InputStreamReader(stream);
			BufferedReader bReader = new BufferedReader(iReader);
			String line;

			ArrayBuilder.FloatBuilder vBuilder = new ArrayBuilder.FloatBuilder();
			ArrayBuilder.FloatBuilder vtBuilder = new ArrayBuilder.FloatBuilder();
			ArrayBuilder.IntBuilder indexBuilder = new ArrayBuilder.IntBuilder();
			ArrayBuilder.IntBuilder vtIndexBuilder = new ArrayBuilder.IntBuilder();

			while ((line = bReader.readLine()) != null) {
				if (line.isEmpty()) {
					continue;
				}
				// Tokens are split on single spaces, so runs of spaces give empty tokens that fail
				// to parse.
				String[] tokens = line.split(" ");

				// vertex/vertex normal/texcoord
				if (line.charAt(0) == 'v') {
					if (line.charAt(1) == 't') {
						vtBuilder.append(Float.parseFloat(tokens[1]));
						vtBuilder.append(1 - Float.parseFloat(tokens[2]));
					} else if (line.charAt(1) != 'n') {
						vBuilder.append(Float.parseFloat(tokens[1]));
						vBuilder.append(Float.parseFloat(tokens[2]));
						vBuilder.append(Float.parseFloat(tokens[3]));
					}
				} else if (line.charAt(0) == 'f') {

					// Each token must carry a texcoord index. OBJ indices start at 1, so "f 1/1
					// 2/2 3/3" yields 0, 1, 2 in both lists.
					for (int i = 1; i < tokens.length; i++) {
						String[] split = tokens[i].split("/");
						indexBuilder.append(Integer.parseInt(
							split[0]) - 1
						);
						vtIndexBuilder.append(Integer.parseInt(
							split[1]) - 1
						);
					}

				}

			}
			bReader.close();

			if (indexBuilder.getSize() != vtIndexBuilder.getSize()) {
				throw new RuntimeException(
					"vertex/texcoord indexes count mismatch. Read "
						+ indexBuilder.getSize()
						+ " vertex indexes, Read "
						+ vtIndexBuilder.getSize()
						+ " texcoord indexes"
				);
			}

			return new Mesh(
				vBuilder.getTrimmedBuffer(),
				vtBuilder.getTrimmedBuffer(),
				indexBuilder.getTrimmedBuffer(),
				vtIndexBuilder.getTrimmedBuffer()
			);

		} catch (IOException ioe) {
			// I/O failures surface as an unchecked RuntimeException.
			throw new RuntimeException(ioe);
		}
	}

	public static Mesh readObjFile(Context context, String assetName) {
		Uri assetUri = Uri.parse(assetName);
		InputStream stream = AssetStreams.openStream(context, assetUri);
		Mesh mesh = readObjFile(context, stream);
		AssetStreams.closeStream(assetUri, stream);
		return mesh;
	}
}
