precision mediump float;
uniform sampler2D u_Texture;
uniform vec4 u_Color;
// uScale, vScale, uOffset, vOffset
uniform vec4 u_TexTransformVector;
varying vec2 v_TexCoord;

void main() {
    vec2 uv = v_TexCoord * u_TexTransformVector.xy + u_TexTransformVector.zw;
    gl_FragColor = u_Color * texture2D(u_Texture, uv);
}
