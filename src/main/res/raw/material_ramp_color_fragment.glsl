precision mediump float;
uniform vec4 u_Color_Default;
uniform vec4 u_Color_Highlight;
// 0..1: the part of the ramp drawn in the highlight color
uniform float u_Progress;
varying float v_Ramp;

void main() {
    gl_FragColor = mix(u_Color_Default, u_Color_Highlight, step(v_Ramp, u_Progress));
}
