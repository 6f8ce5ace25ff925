/*
 * Builds a sphere or spherical cap as rows of vertices from the north pole downward. Each row
 * holds lonLines + 1 points, so the last point repeats the first position with its own texcoord.
 * Neighbouring rows are joined with triangles. With hemisphere set, the top row is a single pole
 * vertex joined as a fan, and so is the bottom row on a full sphere. Texcoords follow a fisheye or
 * equirectangular mapping, indices are shorts, and the Mesh has no normals. The setters only store
 * values; build derives the angle steps.
 */
package com.pelsatro.lib.graphics.model;

import android.content.Context;

public class Sphere {
	public static class Builder {


		public final double halfPi = Math.PI / 2;
		public final double pi = Math.PI;

		private double latSpan = pi;
		private double latStep;
		private double lonStep;
		private int latLines = 10;
		private int lonLines = 10;
		private boolean hemisphere = false;
		private float radius = 1.0f;
		// 1: fisheye, 2: equirectangular
		private int textureMapping = 1;

		public Builder() {

		}

		private Level buildLevel(ArrayBuilder.FloatBuilder v,
			ArrayBuilder.FloatBuilder vt, int parallel) {
			// The row starts at the current vertex count, so its indices follow straight on from
			// earlier rows.
			Level level = new Level(v.getSize() / 3);
			// Latitude falls from halfPi by latStep per row: with the defaults latStep is pi / 11,
			// and row 11 sits at -halfPi.
			double lat = halfPi - (parallel * latStep);
			double cLat = Math.cos(lat);
			double sLat = Math.sin(lat);
			double x, y, z, lon;
			for (int meridian = 0; meridian <= lonLines; meridian++) {
				lon = lonStep * meridian;
				x = radius * cLat * Math.cos(lon);
				y = radius * sLat;
				z = radius * cLat * Math.sin(lon);
				v.append((float) x);
				v.append((float) y);
				v.append((float) z);

				appendTexcoord(
					vt,
					lat,
					lon
				);

				level.add();
			}
			return level;
		}

		private Level buildPole(ArrayBuilder.FloatBuilder v,
			ArrayBuilder.FloatBuilder vt, boolean northern) {
			Level pole = new Level(v.getSize() / 3);
			v.append(0);
			v.append((northern) ? radius : -radius);
			v.append(0);
			appendTexcoord(
				vt,
				(northern) ? halfPi : -halfPi,
				0
			);
			pole.add();
			return pole;
		}

		private void appendTexcoord(ArrayBuilder.FloatBuilder vt, double lat,
			double lon) {
			if (this.textureMapping == 1) { // fisheye
				// The distance from the image centre grows with the angle from the north pole and
				// reaches 0.5 at latSpan from it, so the pole maps to (0.5, 0.5).
				double rLat = (0.5 * (halfPi - lat) / this.latSpan);
				double x = rLat * Math.cos(lon);
				double y = rLat * Math.sin(lon);
				vt.append((float) x + 0.5f);
				vt.append((float) y + 0.5f);
			} else { // Assume equirectangular
				// u runs from 1 down to 0 around the longitudes, and v runs from 0 at the pole to
				// 1 at latSpan from it.
				vt.append(1.0f - (float) (lon / (2.0f * pi)));
				vt.append((float) ((halfPi - lat) / this.latSpan));
			}
		}

		/**
		 * Adds the quad ups0, ups1, downs0, downs1 (in winding order) as two
		 * triangles sharing ups0.
		 */
		public static void addQuad(int ups0, int ups1, int downs0,
			int downs1, ArrayBuilder.ShortBuilder tStripIndexes) {
			addTriangle(
				ups0,
				ups1,
				downs0,
				tStripIndexes
			);
			addTriangle(
				ups0,
				downs0,
				downs1,
				tStripIndexes
			);

		}

		public static void addTriangle(int pivot, int pivotExtremity0,
			int pivotExtremity1, ArrayBuilder.ShortBuilder buildTarget) {
			// Every index must fit a signed short (at most 32767); the defaults use 12 rows of 11
			// vertices, 132 in all.
			boolean expectedType = pivot <= Short.MAX_VALUE
				&& pivotExtremity0 <= Short.MAX_VALUE
				&& pivotExtremity1 <= Short.MAX_VALUE;

			if (!expectedType)
				throw new RuntimeException(
					"Sphere - too many indexes, not fitting "
						+ "in short data type"
				);

			buildTarget.append((short) pivot);
			buildTarget.append((short) pivotExtremity0);
			buildTarget.append((short) pivotExtremity1);

		}

		/**
		 * Joins two rows of vertices with triangles: a pole row of one vertex as a fan, two rows
		 * of equal length as quads.
		 */
		private static void linkLevels(Level lowerLevel,
			Level upperLevel, ArrayBuilder.ShortBuilder tStripIndexes,
			String label) {
			// A fan gives row size − 1 triangles; the quad branch gives two triangles for each of
			// the min size − 1 gaps between columns.
			if (lowerLevel.size() == 1 || upperLevel.size() == 1) {
				Level pole = lowerLevel.size() == 1 ? lowerLevel : upperLevel;
				Level row = pole == lowerLevel ? upperLevel : lowerLevel;
				for (int i = 0; i + 1 < row.size(); i++) {
					addTriangle(pole.get(0), row.get(i), row.get(i + 1), tStripIndexes);
				}
			} else {
				for (int i = 0; i + 1 < Math.min(lowerLevel.size(), upperLevel.size()); i++) {
					addQuad(lowerLevel.get(i), lowerLevel.get(i + 1), upperLevel.get(i + 1), upperLevel.get(i), tStripIndexes);
				}
			}
		}

		public Mesh build(Context context, String label) {

			// With latLines 10 and a full span, latStep is pi / 11; lonLines 10 gives lonStep 2pi
			// / 10, so meridian 10 lands back on longitude 0.
			this.latStep = this.latSpan / (this.latLines + 1);
			this.lonStep = 2.0f * pi / this.lonLines;

			ArrayBuilder.ShortBuilder tStripIndexes = new ArrayBuilder.ShortBuilder();
			ArrayBuilder.FloatBuilder v = new ArrayBuilder.FloatBuilder();
			ArrayBuilder.FloatBuilder vt = new ArrayBuilder.FloatBuilder();

			Level lowerLevel = this.hemisphere ? buildPole(
				v,
				vt,
				true
			) : buildLevel(
				v,
				vt,
				0
			);
			Level upperLevel;
			for (int p = 1; p <= latLines; p++) {
				upperLevel = buildLevel(
					v,
					vt,
					p
				);
				linkLevels(
					lowerLevel,
					upperLevel,
					tStripIndexes,
					label
				);
				lowerLevel = upperLevel;
			}
			// Only a full span closes the bottom; a smaller span ends at row latLines.
			if (this.latSpan == pi) {
				linkLevels(
					lowerLevel,
					this.hemisphere ? buildPole(
						v,
						vt,
						false
					) : buildLevel(
						v,
						vt,
						this.latLines + 1
					),
					tStripIndexes,
					label
				);
			}

			return new Mesh(
				v.getTrimmedBuffer(),
				null,
				vt.getTrimmedBuffer(),
				tStripIndexes.getTrimmedBuffer(),
				2
			);
		}

		public double getLatSpan() {
			return this.latSpan;
		}

		public Builder setEquiRectangularTextureMapping() {
			this.textureMapping = 2;
			return this;
		}

		public Builder setFisheyeTextureMapping() {
			this.textureMapping = 1;
			return this;
		}

		public Builder setLatLines(int latLines) {
			// At least one latitude line is kept.
			this.latLines = Math.max(1, latLines);
			return this;
		}

		/**
		 * @param latSpan
		 *            between halfPi and pi
		 */
		public Builder setLatSpan(double latSpan) {
			// Clamped into [halfPi, pi], so 4.0 becomes pi.
			this.latSpan = Math.min(
				pi,
				Math.max(
					halfPi,
					latSpan
				)
			);
			return this;
		}

		public Builder setLonLines(int lonLines) {
			// At least two longitude lines are kept.
			this.lonLines = Math.max(2, lonLines);
			return this;
		}

		public Builder setRadius(float radius) {
			this.radius = radius;
			return this;
		}

		/**
		 * Tracks a contiguous run of vertex indices, where get(i) is firstIndex + i, so a row's
		 * vertices must be appended one after another.
		 */
		private static class Level {
			private final int firstIndex;
			private int count = 0;

			public Level(int firstIndex) {
				this.firstIndex = firstIndex;
			}

			public void add() {
				count++;
			}

			public int get(int index) {
				return this.firstIndex + index;
			}

			public int size() {
				return this.count;
			}

		}
	}
}
