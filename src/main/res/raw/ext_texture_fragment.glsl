#extension GL_OES_EGL_image_external : require
precision mediump float;
uniform samplerExternalOES u_Texture;
uniform float u_Alpha;
uniform vec4 u_OverlayColor;
// uScale, vScale, uOffset, vOffset: which part of the frame this eye sees
uniform vec4 u_TexCoordScaleShift;
varying vec2 v_TexCoord;

void main() {
    vec4 color = texture2D(u_Texture, v_TexCoord * u_TexCoordScaleShift.xy + u_TexCoordScaleShift.zw);
    gl_FragColor = vec4(color.rgb * u_OverlayColor.rgb, u_Alpha);
}
