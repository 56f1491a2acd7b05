/*
 * Runs on the UI thread after an invite share succeeds. It hides the loading indicator and shows a
 * short success toast. It then sets relation type 3 on the invited friend in three places: the
 * owner's group list for the platform, the friend object itself, and the friend list held by
 * SocialShareManager. Finally it refreshes that platform's adapter when one exists.
 */
package unnamed;

import android.widget.Toast;

import java.util.Iterator;
import java.util.List;

class InviteSuccessRunnable implements Runnable {
    final ShareInviteListener task;
    
    InviteSuccessRunnable(ShareInviteListener task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        task.owner.dismissLoading();
        Toast.makeText(task.owner.context,
                "微博邀请成功", Toast.LENGTH_SHORT).show();
        List fs = null;
        if (task.platform == "2") { // 更新数据
                        // 更新列表中的关系
            fs = SocialShareManager.getInstance()
                    .getTencentFriends().getFriendList()
                    .getFriends();
            // Only the list entry's account is trimmed before a case-insensitive comparison with
            // the invited account, so "Bob " matches "bob". The break stops at the first match, so
            // a later duplicate keeps its old value.
            for (Friend f : (List<Friend>) task.owner.tencentGroup.getFriends()) {
                if (f.getAccount().trim()
                        .equalsIgnoreCase(task.item.getAccount())) {
                    f.setRelationType(3);
                    break;
                }
                
            }
            
            task.item.setRelationType(3);
            
            if (task.owner.tencentAdapter != null) {
                task.owner.tencentAdapter.notifyDataSetChanged();
            }
        } else if (task.platform == "3") {
            fs = SocialShareManager.getInstance()
                    .getSinaFriends().getFriendList().getFriends();
            // 更新列表中的关系
            for (Friend f : (List<Friend>) task.owner.sinaGroup.getFriends()) {
                if (f.getAccount().trim()
                        .equalsIgnoreCase(task.item.getAccount())) {
                    f.setRelationType(3);
                    break;
                                
                }    
                        
            }
                    
            task.item.setRelationType(3);
            
            if (task.owner.sinaAdapter != null) {
                task.owner.sinaAdapter.notifyDataSetChanged();
            }                
        }
        // 更新状态
        for (Iterator iter = fs.iterator(); iter.hasNext();) {
            Friend f = (Friend) iter.next();
            if (f.getAccount().trim()
                    .equalsIgnoreCase(task.item.getAccount())) {
                f.setRelationType(3);
                break;
                
            }
            
        }
    }
}
