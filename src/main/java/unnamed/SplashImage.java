/*
 * Describes one splash image read from XML: its picture and link URLs and its display period.
 * parse fills the public fields from the element's children and returns on the caller's closing
 * tag. The other methods derive a local cache path from picUrl and use it both to test for a
 * cached copy and to build a download task. isWithinPeriod tests the start and end times through
 * DateUtil.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SplashImage implements Serializable {
    public String id;
    public String picUrl;
    public String linkUrl;
    /**
     * Start and end are kept as text and parsed only in isWithinPeriod, with the pattern
     * yyyy-MM-dd HH:mm:ss.
     */
    public String startTime;
    public String endTime;

    /**
     * stopTagName must be non-null. Nameless events and unknown children are skipped, and reaching
     * the end of the document returns the partly filled image.
     */
    public static SplashImage parse(XmlPullParser parser, String stopTagName)
            throws IOException, XmlPullParserException {
        SplashImage image = new SplashImage();
        int event = parser.getEventType();
        while (event != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (name == null) {
                event = parser.next();
                continue;
            }
            switch (event) {
                case XmlPullParser.START_TAG:
                    if ("id".equalsIgnoreCase(name)) {
                        String id = XmlParserUtil.readElementText(parser, name);
                        image.id = id;
                    }

                    else if ("picurl".equalsIgnoreCase(name)) {
                        String picUrl = XmlParserUtil.readElementText(parser, name);
                        image.picUrl = picUrl;
                    }

                    else if ("linkurl".equalsIgnoreCase(name)) {
                        String linkUrl = XmlParserUtil.readElementText(parser, name);
                        image.linkUrl = linkUrl;
                    }

                    else if ("start".equalsIgnoreCase(name)) {
                        String startTime = XmlParserUtil.readElementText(parser, name);
                        image.startTime = startTime;
                    }

                    else if ("end".equalsIgnoreCase(name)) {
                        String endTime = XmlParserUtil.readElementText(parser, name);
                        image.endTime = endTime;
                    }
                    
                    break;

                case XmlPullParser.END_TAG:
                    if (stopTagName.equalsIgnoreCase(name))
                        return image;
                    break;

                default:
                    break;
            }
            event = parser.next();
        }

        return image;
    }

    /**
     * Any exception from DateUtil, for example on missing or unparsable times, is caught and
     * reported as false instead of being passed to the caller.
     */
    public boolean isWithinPeriod() {
        boolean result = false;
        try {
            result = DateUtil.isWithinPeriod(startTime, endTime, "yyyy-MM-dd HH:mm:ss");
        } catch (Exception ex) {}
        return result;
    }

    public FileDownloadTask createDownloadTask() {
        return new FileDownloadTask(picUrl, getLocalPath());
    }

    /**
     * Tests the same path that createDownloadTask writes to, so the image counts as cached once a
     * file exists there.
     */
    public boolean isCached() {
        String localPath = getLocalPath();
        return localPath != null && new File(localPath).exists();
    }

    /**
     * The path is the picture directory followed by the file name taken from picUrl, so it depends
     * only on picUrl.
     */
    public String getLocalPath() {
        StoragePaths pool = StoragePaths.getInstance();
        return pool.getPicDir() + FileNameUtils.getFileName(picUrl);
    }
}
