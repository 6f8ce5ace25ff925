uniform mat4 u_MVP;
attribute vec4 a_Position;
attribute vec2 a_TexCoord;
// where along the ramp (u) this vertex lies
varying float v_Ramp;

void main() {
    v_Ramp = a_TexCoord.x;
    gl_Position = u_MVP * a_Position;
}
