uniform mat4 u_MVP;
// The SurfaceTexture's transform of texture coordinates onto the frame
uniform mat4 u_TexTransform;
attribute vec4 a_Position;
attribute vec2 a_TexCoord;
varying vec2 v_TexCoord;

void main() {
    v_TexCoord = (u_TexTransform * vec4(a_TexCoord, 0.0, 1.0)).xy;
    gl_Position = u_MVP * a_Position;
}
