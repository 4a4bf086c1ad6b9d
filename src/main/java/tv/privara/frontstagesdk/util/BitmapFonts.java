package tv.privara.frontstagesdk.util;

import android.content.res.Resources;
import android.text.TextUtils;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;

import com.badlogic.gdx.Gdx;

import tv.privara.frontstagesdk.R;

/**
 * Eager singleton. The three fonts stay null until load() runs.
 */
public class  BitmapFonts {
	
 
    /**
     * Singleton
     */
    private static BitmapFonts sInstance = new BitmapFonts();
    public static BitmapFonts getInstance() { return sInstance; }
    
    /**
     * For light text.
     */
    private BitmapFont mFont35;
    
    /**
     * For main text.
     */
    private BitmapFont mFont45;

    /**
     * For bold text.
     */
    private BitmapFont mFont75;
    
    
    public BitmapFont getBold() {
        return mFont75;
    }
    
    public BitmapFont getBook() {
        return mFont45;
    }
    
    public BitmapFont getExLt() {
        return mFont35;
    }
    
    /**
     * 
     * @param path font file path
     * @param mipMap Pass true here to indicate we are built mipMapped texture
     * @return loaded font
     */
    private BitmapFont loadFont(String path, boolean mipMap) {
        // A null or empty path is rejected before any file lookup.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("Font not set");
        }

        // create BitmapFont data
        BitmapFont.BitmapFontData bitFontData = new BitmapFont.BitmapFontData(Gdx.files.internal(path), false);
        
        // create Texture object for holding texture atlas based on data
        Texture fontTexture = new Texture(Gdx.files.internal(bitFontData.getImagePath()), mipMap);
        // Mipmapped fonts use trilinear minification so text stays smooth when drawn smaller.
        // Magnification is always linear.
        fontTexture.setFilter(
            mipMap ? Texture.TextureFilter.MipMapLinearLinear : Texture.TextureFilter.Linear,
            Texture.TextureFilter.Linear);
        // create BitmapFont object based two objects above
        
        com.badlogic.gdx.graphics.g2d.TextureRegion tregion = new com.badlogic.gdx.graphics.g2d.TextureRegion(fontTexture);
        BitmapFont f = new BitmapFont(bitFontData, tregion, !mipMap);
        if (mipMap) {
            f.setDistanceField(true);
            f.setSpread(4);
        }
        return f;
    }
    
    /**
     *
     * @param resources resources holding font asset paths
     */
    public void load(Resources resources) {
        // This creates textures, so it needs the libGDX GL context and must run on the rendering
        // thread. Every font is loaded mipmapped: getExLt returns the thin asset, getBook the book
        // asset and getBold the bold asset.
        String thin = resources.getString(R.string.thin_font_asset);
        String normal = resources.getString(R.string.book_font_asset);
        String bold = resources.getString(R.string.bold_font_asset);
        
       
        mFont35 = loadFont(thin, true);
        mFont45 = loadFont(normal, true);
        mFont75 = loadFont(bold, true);
    }
    
}
