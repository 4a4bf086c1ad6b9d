package tv.privara.frontstagesdk;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * SpriteBatch whose shader can also draw distance-field fonts. TextActor draws the glyphs of a
 * distance-field font and then calls setDistanceFieldSmoothing: what is pending is drawn with that
 * smoothing, and later draws are plain again.
 */
public final class MySpriteBatch extends SpriteBatch {

	private static final String VERTEX_SHADER =
			"attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "uniform mat4 u_projTrans;\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "void main() {\n"
			+ "  v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
			+ "  v_color.a = v_color.a * (255.0 / 254.0);\n"
			+ "  v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
			+ "  gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
			+ "}\n";

	// With u_smoothing 0 a texel is drawn as is; above 0 its alpha is read as a distance, 0.5 at the edge.
	private static final String FRAGMENT_SHADER =
			"#ifdef GL_ES\n"
			+ "precision mediump float;\n"
			+ "#endif\n"
			+ "varying vec4 v_color;\n"
			+ "varying vec2 v_texCoords;\n"
			+ "uniform sampler2D u_texture;\n"
			+ "uniform float u_smoothing;\n"
			+ "void main() {\n"
			+ "  vec4 texel = texture2D(u_texture, v_texCoords);\n"
			+ "  if (u_smoothing > 0.0) {\n"
			+ "    float alpha = smoothstep(0.5 - u_smoothing, 0.5 + u_smoothing, texel.a);\n"
			+ "    gl_FragColor = vec4(v_color.rgb * texel.rgb, v_color.a * alpha);\n"
			+ "  } else {\n"
			+ "    gl_FragColor = v_color * texel;\n"
			+ "  }\n"
			+ "}\n";

	private final ShaderProgram shader;

	public MySpriteBatch() {
		this(new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER));
	}

	private MySpriteBatch(ShaderProgram shader) {
		super(1000, shader);
		if (!shader.isCompiled())
			throw new IllegalStateException(shader.getLog());
		this.shader = shader;
	}

	/** Draws what is pending with the given smoothing (half the width of the edge ramp). */
	public void setDistanceFieldSmoothing(float smoothing) {
		shader.setUniformf("u_smoothing", smoothing);
		flush();
		shader.setUniformf("u_smoothing", 0f);
	}

	@Override
	public void begin() {
		super.begin();
		shader.setUniformf("u_smoothing", 0f);
	}

	@Override
	public void dispose() {
		super.dispose();
		shader.dispose();
	}
}
