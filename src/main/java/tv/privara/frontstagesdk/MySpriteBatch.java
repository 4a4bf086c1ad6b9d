package tv.privara.frontstagesdk;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;

/**
 * Sprite batch of the stage. Its shader can draw distance-field font textures: after text is
 * drawn, setDistanceFieldSmoothing renders the pending sprites with the given edge smoothing.
 */
public final class MySpriteBatch extends SpriteBatch
{
    private static final String VERTEX_SHADER =
            "attribute vec4 " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "attribute vec4 " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "attribute vec2 " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    v_color = " + ShaderProgram.COLOR_ATTRIBUTE + ";\n"
            + "    v_texCoords = " + ShaderProgram.TEXCOORD_ATTRIBUTE + "0;\n"
            + "    gl_Position = u_projTrans * " + ShaderProgram.POSITION_ATTRIBUTE + ";\n"
            + "}\n";

    // With u_smoothing 0 it is the plain sprite shader; above 0 the texture alpha is a distance
    // field whose 0.5 edge is smoothed over +-u_smoothing.
    private static final String FRAGMENT_SHADER =
            "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec4 v_color;\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "uniform float u_smoothing;\n"
            + "void main() {\n"
            + "    vec4 texel = texture2D(u_texture, v_texCoords);\n"
            + "    if (u_smoothing > 0.0) {\n"
            + "        float alpha = smoothstep(0.5 - u_smoothing, 0.5 + u_smoothing, texel.a);\n"
            + "        gl_FragColor = vec4(v_color.rgb, v_color.a * alpha);\n"
            + "    } else {\n"
            + "        gl_FragColor = v_color * texel;\n"
            + "    }\n"
            + "}\n";

    private final ShaderProgram shader;
    private boolean drawing;

    public MySpriteBatch()
    {
        this(new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER));
    }

    private MySpriteBatch(ShaderProgram shader)
    {
        super(1000, shader);
        if (!shader.isCompiled())
            throw new IllegalStateException("Error compiling shader: " + shader.getLog());
        this.shader = shader;
    }

    @Override
    public void begin()
    {
        super.begin();
        drawing = true;
        shader.setUniformf("u_smoothing", 0f);
    }

    @Override
    public void end()
    {
        super.end();
        drawing = false;
    }

    /**
     * Renders the sprites drawn since the last flush (the text just drawn) as a distance field
     * with this smoothing, then goes back to plain drawing.
     */
    public void setDistanceFieldSmoothing(float smoothing)
    {
        if (!drawing)
            return;
        shader.setUniformf("u_smoothing", smoothing);
        flush();
        shader.setUniformf("u_smoothing", 0f);
    }

    @Override
    public void dispose()
    {
        super.dispose();
        shader.dispose();
    }
}
