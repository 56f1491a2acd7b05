/*
 * An image descriptor written into request XML as an images element that holds a path and a size
 * string able to collect several sizes.
 */
package unnamed;

import java.io.IOException;
import java.io.Serializable;

public class ImageInfo implements Serializable {
    private String path;
    private String size;

    public ImageInfo() {
        // Starting from an empty string rather than null is what lets appendSize tell the first
        // size apart from later ones.
        this.size = "";
    }

    public String getPath() {
        return this.path;
    }

    public void writeXml(XmlWriter writer) throws IOException {
        if (writer != null) {
            writer.startTag("images");
            writer.writeText(getPath(), "path");
            writer.writeText(getSize(), "size");
            writer.endTag("images");
        }
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getSize() {
        return this.size;
    }

    /**
     * Joins sizes with a vertical bar: appending 100 and then 200 gives 100|200. A null argument
     * is ignored.
     */
    public void appendSize(String size) {
        if (size != null) {
            if ("".equals(this.size)) {
                this.size = size;
            } else {
                this.size += "|" + size;
            }
        }
    }
}
