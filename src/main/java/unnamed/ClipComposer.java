package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ClipComposer {

    /**
     * tasks and taskNames are kept parallel by index when adding.
     */
    List tasks = new ArrayList();

    String url;

    boolean stopped = false;

    private Mp3EncodeThread downloadThread;

    /**
     * Cleared only by cancel. Adding, removing, errors and the constructor set it back to true.
     * checkFile reads it.
     */
    private boolean valid = true;

    String filePath;

    private ComposeListener listener;

    int currentIndex = 0;

    /**
     * 所有任务的字节数总和
     */
    private int totalSize = 0;

    /**
     * Stays -1 until checkFile or checkFilesAndSpace sets it.
     */
    private int status = -1;

    private List taskNames = new ArrayList();

    public ClipComposer(String url, String path) {

        this.valid = true;

        this.url = url;

        this.filePath = path;

    }

    final void notifyError(int code) {

        // Error codes in this class are 2 (a task not ready or a named file missing) and 3 (not
        // enough storage).
        this.valid = true;

        if (listener != null) {

            this.listener.onError(code);

        }

    }

    /**
     * 启动处理线程
     */
    private void startDownload() {

        if (!this.allTasksReady()) {

            notifyError(2);

        } else {

            this.stopped = false;

            // A new thread is created for each start.
            this.downloadThread = new Mp3EncodeThread(this);

            this.downloadThread.start();

        }

    }

    final void cancel() {

        this.valid = false;

        if (listener != null) {

            this.listener.onFinished();

        }

    }

    /**
     * 任务数
     */
    public int getCount() {

        return this.tasks.size();
    }

    public void addTask(int index, ClipSegment task) {

        // Null or not-ready tasks are ignored. index must lie within 0..size, or ArrayList.add
        // throws.
        if ((task != null ) && task.isReady()) {

            this.valid = true;

            this.tasks.add(index, task);

            this.taskNames.add(index, task.getName());

            this.totalSize += task.getByteSize();

        }
    }

    public void setListener(ComposeListener listener) {

        this.listener = listener;
    }

    public boolean checkFile(int status) {

        boolean flag = true;

        File file = new File(this.filePath);

        // With an unchanged status, the result is false only when the output file exists and
        // cancel has run. A new status is recorded and any existing output file deleted.
        if (status == this.status) {

            if (file.exists() && !this.valid) {

                flag = false;

            }

        } else {

            this.status = status;

            if (file.exists()) {

                file.delete();

            }

        }

        return flag;
    }

    /**
     * 任务名
     */
    public List getTaskNames() {

        return this.taskNames;

    }

    public void removeTask(int index) {

        ClipSegment taskEntry = (ClipSegment) this.tasks.get(index);

        this.valid = true;

        this.totalSize -= taskEntry.getByteSize();

        // The name is removed by value, i.e. the first equal entry.
        this.taskNames.remove(taskEntry.getName());

        this.tasks.remove(taskEntry);

    }

    public ClipSegment getTask(int position) {

        ClipSegment task = null;

        if ((position >= 0) && (position < this.tasks.size())) {

            task = (ClipSegment) this.tasks.get(position);

        }

        return task;
    }

    public void checkFilesAndSpace() {

        int index = 0;

        long sum = 0;

        // Resets position before scanning. An empty name list gives sum 0 and goes straight to the
        // space check.
        this.status = 2;

        this.currentIndex = 0;

        while (index < this.taskNames.size()) {

            String name = (String) this.taskNames.get(index);

            // Each task name is treated as a file path, and every file must exist.
            File file = new File(name);

            // 需要文件存在
            if (!file.exists()) {

                notifyError(2);

                return;

            }

            sum += file.length();

            index++;

        }

        // 存储空间是否足够
        if (SdCardUtils.getAvailableStorageBytes() < sum) {

            notifyError(3);

        } else {

            startDownload();
        }

    }

    public void markStopped() {

        this.stopped = true;

    }

    /**
     * 获取总字节数
     */
    public int getTotalSize() {

        return this.totalSize;
    }

    public String getFilePath() {

        return this.filePath;

    }

    public String getUrl() {

        return this.url;

    }

    public boolean allTasksReady() {

        // Returns true for an empty task list.
        Iterator iterator = this.tasks.iterator();

        // 检查所有任务是否都处于准备状态
        while (iterator.hasNext()) {

            // 如果有任务不是准备状态，则返回false
            if (!((ClipSegment) iterator.next()).isReady()) {

                return false;

            }

        }

        return true;

    }

}
