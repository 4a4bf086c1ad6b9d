/*
 * Abstract base that gives media models a name and an image file, both mapped by Gson under the
 * same JSON names.
 */
package tv.privara.aca.api.model;

import com.google.gson.annotations.SerializedName;

public abstract class MediaItemModel {

    @SerializedName("name")
    public String name;

    @SerializedName("srcImgFile")
    public String srcImgFile;

    public String getName() {
        return name;
    }

    public String getSrcImgFile() {
        return srcImgFile;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSrcImgFile(String srcImgFile) {
        this.srcImgFile = srcImgFile;
    }
}
