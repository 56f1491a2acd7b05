package unnamed;

import java.io.IOException;
import java.io.Serializable;

/**
 * Base for one downloadable part. Subclasses provide open, processBuffer, close, byte size and
 * readiness.
 */
public abstract class ClipSegment implements Serializable {

    private String checksum;

    protected String errorMessage = null;

    protected String filePath;

    private String url;

    protected String name;

    protected float progress = 0;

    private String tempPath;

    protected transient TaskListener listener;


    protected int index;

    public abstract void init();

    /**
     * ClipComposer adds only tasks whose isReady is true and sums their getByteSize into its
     * total.
     */
    public abstract void open() throws IOException;

    /**
     * 设置文件路径
     */
    public void setFilePath(String filePath) {

        this.filePath = filePath;

    }

    /**
     * 处理字节
     */
    public abstract int processBuffer(byte[] b) throws IOException;

    /**
     * 配置任务名称
     */
    public void setName(String name) {

        this.name = name;

    }

    public abstract void close() throws IOException;

    /**
     * 设置哈希值
     */
    public void setChecksum(String checksum) {

        this.checksum = checksum;

    }

    /**
     * 返回字节数
     */
    public abstract int getByteSize();

    /**
     * 通知创建完成
     */
    protected void notifyCreated() {

        LogUtil.log("demouser", "notifyOnCreateComplete");

        // Without a listener the notification is dropped.
        if (listener != null) {

            // 调用监听接口
            listener.onCreated();

        }

    }

    /**
     * 检查任务是否可用
     */
    public abstract boolean isReady();

    /**
     * 通知返回结果
     */
    protected void notifyResult(int index, boolean created) {

        // The index passed here is reported as given; it need not equal this task's own index
        // field.
        if (listener != null) {

            listener.onResult(index, created);

        }

    }

    /**
     * index is the task's position, returned unchanged by getIndex.
     */
    public ClipSegment(int index) {

        this.index = index;
    }

    /**
     * 配置监听器
     */
    public void setListener(TaskListener listener) {

        this.listener = listener;

    }

    /**
     * 配置下载链接
     */
    public void setDownloadUrl(String url) {

        this.url = url;

    }

    /**
     * 配置临时路径
     */
    public void setTempPath(String tempPath) {

        this.tempPath = tempPath;

    }

    /**
     * 获取任务的索引值
     */
    public int getIndex() {

        return index;
    }

    /**
     * 获取文件位置
     */
    public String getFilePath() {

        return this.filePath;

    }

    /**
     *获取文件名称
     */
    public String getName() {
        return name;
    }

    /**
     *获取哈希值
     */
    public String getChecksum() {

        return this.checksum;
    }

    /**
     * 获取临时路径
     */
    public String getTempPath() {

        return this.tempPath;
    }

    /**
     * 获取下载的url
     */
    public String getDownloadUrl() {

        return this.url;
    }
}
