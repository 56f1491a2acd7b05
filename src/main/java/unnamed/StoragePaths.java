/*
 * Builds absolute file paths under one root folder on external storage for recordings, images,
 * audio caches, ring files, credit documents and other data. Most directory getters call
 * ensureDirectory on every call, so asking for a path also creates its folder. One shared instance
 * comes from getInstance, is made lazily and is dropped by clearInstance. File names come from URL
 * query values, FileNameUtils, or the caller's id plus a fixed suffix.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class StoragePaths {
    private static StoragePaths instance = null;
    /**
     * Always ends with "/" (the default and setRootDir both ensure this), so the getters append
     * subfolder names directly.
     */
    private String rootDir;

    public StoragePaths()
    {
        this.rootDir = "/sdcard/shring_download/";
    }

    public static StoragePaths getInstance()
    {
        if (instance == null)
            instance = new StoragePaths();
        return instance;
    }

    /**
     * A missing path is created with mkdirs; a plain file in its place is deleted and replaced by
     * a folder. Returns false when mkdirs fails; most callers here ignore the result.
     */
    public static boolean ensureDirectory(String path)
    {
        File file = new File(path);
        boolean success = true;

        if (!file.exists()) {
            success = file.mkdirs();
        }
        else if (!file.isDirectory()) {
            file.delete();
            success = file.mkdirs();
        }

        return success;
    }

    /**
     * Needs all three query values, else null. Example: ?resourceid=12&resourcetype=3&filemark=a
     * with no prefix and extension "_m" gives "123a_m.png"; prefix "s" gives "s_123a_m.png".
     */
    private String buildPngName(String url, String prefix, String extension)
    {
        String fileName = null;

        String resourceId = this.getQueryParam(url, "resourceid");
        String resourceType = this.getQueryParam(url, "resourcetype");
        String fileMark = this.getQueryParam(url, "filemark");
        if ((resourceId == null) || (resourceType == null) || (fileMark == null))
            return fileName;

        if (prefix == null)
            fileName = resourceId + resourceType + fileMark + extension + ".png";
        else
            fileName = prefix + "_" + resourceId + resourceType + fileMark + extension + ".png";
        return fileName;
    }

    /**
     * Finds the first "name=" anywhere in the URL; a match at index 0 or with nothing after "="
     * gives null. The value runs to the next "&", or to a "?" when there is no "&". Example:
     * "a?k=v&z=1" with "k" gives "v".
     */
    private String getQueryParam(String url, String paramName) {
        paramName = paramName + "=";
        int index = url.indexOf(paramName);
        String param = null;
        if ((index <= 0) || (index >= url.length()))
            return param;

        index += paramName.length();
        if (index >= url.length())
            return param;
        param = url.substring(index);

        index = param.indexOf("&");
        if (index < 0) {
            index = param.indexOf('?');
        }
        if (index > 0)
            param = param.substring(0, index);
        return param;
    }

    private String lookupName(String url)
    {
        return null;
    }

    /**
     * Format 1 gives record/rec.mp3 and 0 gives record/rec.pcm; any other value throws
     * IllegalArgumentException.
     */
    public String getRecordPath(int fmt)
    {
        String extension = null;
        // 1: mp3, 0: pcm
        if (fmt == 1)
            extension = "rec.mp3";
        else if (fmt == 0)
            extension = "rec.pcm";
        else {
            throw new IllegalArgumentException("录音格式只支持Mp3和PCM");
        }

        return this.getRecordDir() + extension;
    }

    public String getRecordFilePath(int fmt, String fileName)
    {
        // 1: mp3, 0: pcm
        if (fmt == 1)
            fileName = fileName + ".mp3";
        else if (fmt == 0)
            fileName = fileName + ".pcm";
        else {
            throw new IllegalArgumentException("录音格式只支持Mp3和PCM");
        }

        return this.getRecordDir() + fileName;
    }

    public String getImagePath(String url, String extension)
    {
        if (url == null)
            return null;
        String fileName = this.buildFileName(url, null, extension);
        return this.getPicDirPath() + fileName;
    }

    /**
     * Tries the query-based PNG name first and uses buildFileName only when a query value is
     * missing.
     */
    public String getResourcePath(String url, String prefix, String extension)
    {
        if (url == null) {
            return null;
        }

        String fileName = this.buildPngName(url, prefix, extension);
        if (fileName == null) {
            fileName = this.buildFileName(url, null, extension);
        }

        return this.getPicDirPath() + fileName;
    }

    /**
     * Children are deleted first because File.delete removes only empty folders; a null from
     * listFiles falls through to deleting the folder itself.
     */
    public void deleteRecursively(File fileOrDirectory)
    {
        if (fileOrDirectory.isFile()) {
            fileOrDirectory.delete(); return;
        }if (!fileOrDirectory.isDirectory()) {
            return;
        }

        File[] children = fileOrDirectory.listFiles();

        if ((children == null) || (children.length == 0)) {
            fileOrDirectory.delete();
            return;
        }

        for (File child : children) {
            deleteRecursively(child);
        }

        fileOrDirectory.delete();
    }

    /**
     * Blank input is ignored. Example: "/music" becomes "/sdcard/music/", with the trailing slash
     * added.
     */
    public void setRootDir(String rootDir)
    {
        if ((rootDir == null) || (rootDir.trim().length() <= 0))
            return;
        if (!rootDir.startsWith("/sdcard/"))
            rootDir = "/sdcard" + rootDir;
        this.rootDir = rootDir;
        if (!this.rootDir.endsWith("/"))
            this.rootDir = this.rootDir + "/";
    }

    public String getRingFile(String fileName)
    {
        String dirName = this.getRingDir();
        ensureDirectory(dirName);
        return dirName + fileName;
    }

    /**
     * Clears the shared instance, so the next getInstance builds one with the default root.
     */
    public void clearInstance() {
        instance = null;
    }

    /**
     * A blank URL gives userimg/<uid>.jpg; otherwise the URL's file name is prefixed with
     * "<uid>_", falling back to <uid>.jpg when no name can be made.
     */
    public String getUserImagePath(String uid, String url)
    {
        String fileName = null;

        if ((url == null) || ("".equals(url.trim())))
            fileName = this.getUserImgDir() + uid + ".jpg";
        else {
            fileName = this.lookupName(url);
            if (fileName == null) {
                fileName = this.buildFileName(url, "", "");
            }
            if (fileName == null) {
                fileName = this.getUserImgDir() + uid + ".jpg";
            }
            else {
                fileName = this.getUserImgDir() + uid + "_" + fileName;
            }
        }

        return fileName;
    }

    /**
     * With lookupName returning null, the name is FileNameUtils.getFileName(url) plus ".png", or
     * null; uid and width apply only to a looked-up name.
     */
    public String buildFileName(String url, String uid, String width)
    {
        String fileName = this.lookupName(url);
        if (fileName != null)
        {
            fileName = width + "_" + fileName;
            if (uid != null)
                fileName = uid + "_" + fileName;
        }
        else {
            fileName = FileNameUtils.getFileName(url);
            if (fileName != null)
                fileName = fileName + ".png";
        }

        return fileName;
    }

    /**
     * Does not create the folder; ensureRingDir and getRingFile do.
     */
    public String getRingDir()
    {
        return rootDir + "ring/";
    }

    /**
     * A blank URL gives <uid>_bg.jpg, but a URL with no usable name falls back to <uid>.jpg.
     */
    public String getBackgroundPath(String uid, String url)
    {
        String fileName = null;

        if ((url == null) || ("".equals(url.trim()))) {
            fileName = this.getUserImgDir() + uid + "_bg.jpg";
        }
        else {
            fileName = this.lookupName(url);
            if (fileName == null) {
                fileName = this.buildFileName(url, "", "");
            }
            if (fileName == null) {
                fileName = this.getUserImgDir() + uid + ".jpg";
            }
            else {
                fileName = this.getUserImgDir() + uid + "_" + fileName;
            }
        }

        return fileName;
    }

    public String getEncodedAudioPath(String title, String category, String sid)
    {
        // The joined string goes through getFileNameWithExt, so FileNameUtils decides the final
        // name.
        String fileName = sid + "@" + category + "@" + title;
        return getAudioCachePath(fileName, ".mp3");
    }

    public String getLicensePath(String uid)
    {
        return this.getCreditDir() + uid + "_license.jpg";
    }

    /**
     * A missing dot is added, so "mp3" and ".mp3" give the same result; a null extension returns
     * the bare name and a null path returns null.
     */
    public String getFileNameWithExt(String path, String extension)
    {
        String name = null;
        if (path != null)
        {
            name = FileNameUtils.getFileName(path);
            if (name != null)
            {
                if (extension != null)
                {
                    if (!extension.startsWith("."))
                        extension = "." + extension;
                    name = name + extension;
                }
            }
        }
        return name;
    }

    public boolean ensureRingDir()
    {
        return ensureDirectory(getRingDir());
    }

    public String getPicDir()
    {
        String dirName = rootDir + "pic/";
        ensureDirectory(dirName);
        return dirName;
    }

    public String getIdCard1Path(String uid)
    {
        return this.getCreditDir() + uid + "_idcard1.jpg";
    }

    public String getAudioCachePath(String path, String ext)
    {
        String dirName = rootDir + "audio_cache/";
        ensureDirectory(dirName);
        return dirName + this.getFileNameWithExt(path, ext);
    }

    public String getPicDirPath()
    {
        String dirName = getPicDir();
        ensureDirectory(dirName);
        return dirName;
    }

    public String getIdCard2Path(String uid)
    {
        return this.getCreditDir() + uid + "_idcard2.jpg";
    }

    public String getSoundCachePath(String url, String ext)
    {
        String dirName = rootDir + "sound_cache/";
        ensureDirectory(dirName);
        return dirName + this.getFileNameWithExt(url, ext);
    }

    public String getOther1Path(String uid)
    {
        return this.getCreditDir() + uid + "_other1.jpg";
    }

    public boolean isStorageAvailable()
    {
        String state = Environment.getExternalStorageState();
        // "mounted" is the value of Environment.MEDIA_MOUNTED; free space must also be above zero.
        if (!state.equals("mounted"))
            return false;
        long bytesAvailable = this.getAvailableBytes();
        if (bytesAvailable <= 0L)
            return false;
        return true;
    }

    public long getAvailableBytes()
    {
        StatFs fs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        // Widened to long before multiplying. Example: 1000000 blocks of 4096 bytes is 4096000000,
        // beyond the int range.
        long blockSize = fs.getBlockSize();
        long numBlocks = fs.getAvailableBlocks();

        return numBlocks * blockSize;
    }

    public String getOther2Path(String uid)
    {
        return this.getCreditDir() + uid + "_other2.jpg";
    }

    public String getRecordDir()
    {
        String dirName = rootDir + "record/";
        ensureDirectory(dirName);
        return dirName;
    }

    public String getOther3Path(String uid)
    {
        return this.getCreditDir() + uid + "_other3.jpg";
    }

    public String getBgmDir()
    {
        String dirName = rootDir + "bgm/";
        ensureDirectory(dirName);
        return dirName;
    }

    public String getTempPath(String path)
    {
        // The path is passed as the uid with a null URL. Example: "u1" gives userimg/u1.jpg.tmp.
        return this.getUserImagePath(path, null) + ".tmp";
    }

    public String getUserImgDir()
    {
        String dirName = rootDir + "userimg/";
        ensureDirectory(dirName);
        return dirName;
    }

    public String getAudioMp3Path(String fileName)
    {
        return this.getAudioCachePath(fileName, ".mp3");
    }

    public String getCreditDir()
    {
        String dirName = rootDir + "credit/";
        ensureDirectory(dirName);
        return dirName;
    }

    public String getMyWorksMp3Path(String fileName)
    {
        return this.getMyWorksDir() + fileName + ".mp3";
    }

    public String peekAudioCacheDir()
    {
        // Same folder as getAudioCachePath, but it is not created here.
        return rootDir + "audio_cache/";
    }

    public String getMyWorksPcmPath(String fileName)
    {
        return this.getMyWorksDir() + fileName + ".pcm";
    }

    public String getMyWorksDir()
    {
        String dirName = rootDir + "my_works/";
        ensureDirectory(dirName);
        return dirName;
    }

    public String getCropImgDir()
    {
        String dirName = rootDir + "cropimg/";
        ensureDirectory(dirName);
        return dirName;
    }

    public String getAudioEffDir()
    {
        String dirName = rootDir + "audio_eff/";
        ensureDirectory(dirName);
        return dirName;
    }
}
