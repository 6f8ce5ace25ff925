precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_LightColor;
varying vec2 v_TexCoord;
varying float v_Diffuse;

void main() {
    vec4 color = texture2D(u_Texture, v_TexCoord);
    gl_FragColor = vec4(color.rgb * u_LightColor.rgb * v_Diffuse, color.a);
}
