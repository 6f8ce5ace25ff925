uniform mat4 u_MVP;
uniform mat4 u_Model;
uniform vec3 u_LightPos;
attribute vec4 a_Position;
attribute vec3 a_Normal;
attribute vec2 a_TexCoord;
varying vec2 v_TexCoord;
varying float v_Diffuse;

void main() {
    vec3 position = vec3(u_Model * a_Position);
    vec3 normal = normalize(vec3(u_Model * vec4(a_Normal, 0.0)));
    v_Diffuse = max(dot(normal, normalize(u_LightPos - position)), 0.0);
    v_TexCoord = a_TexCoord;
    gl_Position = u_MVP * a_Position;
}
