package unnamed;

class InviteStartRunnable implements Runnable {
    final ShareInviteListener task;
    
    InviteStartRunnable(ShareInviteListener task) {
        this.task = task;
    }
    
    @Override
    public void run() {        // 显示等待动画
        // Runs on the UI thread, posted when sharing starts.
        task.owner.showLoading(30000, true,
                321);
    }
}
