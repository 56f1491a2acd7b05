/*
 * Describes a local file by path, name and length, and checks the file system to see whether the
 * path names a non-empty file and to refresh the stored length.
 */
package unnamed;

import java.io.File;

public class FileInfo {
    public long length;
    public String name;
    public String path;

    public void setPath(String path) {
        // A null path is ignored, so any earlier path stays in place.
        if (path != null) {
            this.path = path;
        }
    }

    public boolean isFileReady() {
        boolean isReady = false;
        if (this.path != null) {
            File file = new File(this.path);
            if (file.exists() && file.length() > 0) {
                isReady = true;
            }
        }
        return isReady;
    }

    public void refreshLength() {
        if (this.path != null) {
            File file = new File(this.path);
            // If the file is missing, length keeps its previous value rather than dropping to
            // zero.
            if (file.exists()) {
                this.length = file.length();
            }
        }
    }
}
