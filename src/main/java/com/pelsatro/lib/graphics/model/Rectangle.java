package com.pelsatro.lib.graphics.model;

/**
 * Builds a rectangle mesh with the given width, height and distance.
 */
public class Rectangle {

	public static class Builder {
		/**
		 * All sizes default to 0, which builds a degenerate rectangle until they are set.
		 */
		private float width = 0.0f;
		private float height = 0.0f;
		private float distance = 0.0f;
		private boolean withNormals = false;

		/**
		 * Corners run counter-clockwise as seen from +z, and indices 0,1,2 and 0,2,3 split the
		 * quad into two triangles. For example, width 2 and height 1 give x ±1 and y ±0.5.
		 */
		public Mesh build() {

			// Corner coordinates, centred on the z axis at the given distance.
			float l = -width / 2;
			float r = width / 2;
			float t = height / 2;
			float b = -height / 2;

			float rectDistance = distance;

			float[] rectVertices = { l, b, rectDistance, r, b, rectDistance,
					r, t, rectDistance, l, t, rectDistance, };

			// v is flipped so that v = 0 lies on the top edge.
			float[] rectTexCoords = { 0, 1, 1, 1, 1, 0, 0, 0, };
			float[] rectNormals = null;
			short[] rectIndices = new short[] { 0, 1, 2, 0, 2, 3 };

			if (withNormals) {

				// Every corner faces +z.
				rectNormals = new float[] {
						0, 0, 1,
						0, 0, 1,
						0, 0, 1,
						0, 0, 1
				};

			}

			return new Mesh(
				rectVertices,
				rectNormals,
				rectTexCoords,
				rectIndices,
				2
			);
		}

		public Builder setDistance(float distance) {
			this.distance = distance;
			return this;
		}

		public Builder setHeight(float height) {
			this.height = height;
			return this;
		}

		public Builder setWidth(float width) {
			this.width = width;
			return this;
		}

		public Builder setWithNormals(boolean withNormals) {
			this.withNormals = withNormals;
			return this;
		}

	}

}
