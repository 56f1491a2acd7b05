/*
 * Turns player broadcasts into updates on a VoiceSkinItemActivity: it dismisses the buffering
 * dialog, switches the play icons, shows error toasts and, when a stream ends, moves the streamed
 * temp file into place. The activity's playingType, its three sources and its targetPath and
 * tempPath fields decide each reaction.
 */
package com.iflytek.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.player.PlayerService;

import java.io.File;

import unnamed.PlayerState;
import unnamed.MediaSource;

/**
 * 播放事件广播接收器
 */
public class VoiceSkinPlayerEventReceiver extends BroadcastReceiver {
	/**
	 * The screen whose package-visible fields this receiver reads and resets.
	 */
	final VoiceSkinItemActivity activity;
	public VoiceSkinPlayerEventReceiver(VoiceSkinItemActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		PlayerService service = com.iflytek.ui.MenuActivity.getPlayerService();
		// Events are dropped when there is no service or action, or no current item, including
		// streamdata_end.
		if(service==null || action==null)return;
		MediaSource current = service.getCurrentItem();
		if(current==null)return;
		if("com.iflytek.ringdiy.requesturl.start".equals(action) ||
				"com.iflytek.ringdiy.requesturl.end".equals(action)){
			//获取播放地址的事件不做处理
		}else if("com.iflytek.ringdiy.playstatechanged".equals(action)){
			//播放状态改变
			PlayerState state = service.getState();
			if(state!=null){
				switch(state){
				case PLAYING:
					activity.dismissBufferingDialog();
					break;
				default:
					break;
				}
			}
		}else if("com.iflytek.ringdiy.playbackcomplete".equals(action)){
			//播放完成事件
			activity.resetPlayIcons();
		}else if("com.iflytek.ringdiy.playbackprepare".equals(action)){
			//准备开始播放	
			activity.dismissBufferingDialog();
			// On prepare, the stop icon goes to the button named by playingType, and only if the
			// current item matches that button's source. For example, Alarm plus a match on
			// alarmMedia calls showAlarmPlaying.
			switch (activity.playingType) {
			case None:
				break;
			case Ring:
				if(current.matches(activity.ringMedia)){
					activity.showRingPlaying();
				}
				break;
			case Alarm:
				if(current.matches(activity.alarmMedia)){
					activity.showAlarmPlaying();
				}
				break;
			case Notification:
				if(current.matches(activity.notificationMedia)){
					activity.showNotificationPlaying();
				}
				break;
			default:
				break;
			}
		}else if("com.iflytek.ringdiy.playbackerror".equals(action)){
			//播放出错
			String msg;
			activity.dismissBufferingDialog();
			//当前提供服务的播放器如果是本界面的3个音源就进行处理(提示、停止、重置控件等)，否则屏蔽
			if( current.matches(activity.alarmMedia) || current.matches(activity.ringMedia) || current.matches(activity.notificationMedia)){
				//失败后重置按钮状态
				activity.resetPlayIcons();
		        msg = intent.getStringExtra("playerrordesc");
		       	if(msg==null || msg.trim().length()<=0){
		       		msg = "播放出错";
		       	}
		       	Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
			}
		}else if("com.iflytek.ringdiy.streamdata_end".equals(action)){
			//流数据下载完成
			if (activity.targetPath != null && activity.tempPath != null) {
				//真实文件存在，删除
				File old = new File(activity.targetPath);
				if(old.exists()){
					old.delete();
				}
				//重命名下载的临时文件  ringtone_xxx.mp3.tmp  ==>>  ringtone_xxx.mp3
				File temp = new File(activity.tempPath);
				if (temp.exists()){
					temp.renameTo(old);
				}
				//重置
				activity.targetPath = null;
				activity.tempPath = null;
			}
		}	
	} // end onReceive
}
// end VoiceSkinPlayerEventReceiver
