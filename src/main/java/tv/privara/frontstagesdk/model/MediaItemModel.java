/*
 * Abstract base that holds a public name and image path; only name has a setter.
 */
package tv.privara.frontstagesdk.model;

public abstract class MediaItemModel {
    public String name;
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
}
