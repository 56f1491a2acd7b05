/*
 * Hands playback to one of several players chosen per source. play stops the current player, then
 * prefers the caching primary player for a remote source whose kind it supports. Otherwise it
 * takes the first listed player that supports the kind, and it releases the previous player if a
 * different one takes over. The stored context, listener and volume pair are applied to the chosen
 * player on each play. The other calls forward to the current player, or return a default when
 * there is none.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public class MultiPlayer extends BasePlayer {
	private List players = new ArrayList();
	private AbstractPlayer current = null;
	private PlayerListener listener;
	private Context context;
	private int volumeLeft = -1, volumeRight = -1;
	private CacheStreamPlayer primary = null;
	
	public MultiPlayer(boolean needCache) {
		this.createPlayers(players, needCache);
	}

	/**
	 * Returns null when no player supports the kind, which leaves play returning -1.
	 */
	private AbstractPlayer findPlayer(MediaType kind) {
		for (int i = 0; i < players.size(); i++) {
			AbstractPlayer p = (AbstractPlayer)players.get(i);
			if(!p.supportsType(kind))
				continue;
			
			p.create(context);
			p.setListener(listener);
			// Volume is forwarded only after onSizeChanged has stored a value of zero or more and
			// a positive maximum.
			if(volumeLeft >= 0 && volumeRight > 0) {
				p.onSizeChanged(volumeLeft, volumeRight);
			}
			return p;
		}
		
		return null;
	}
	
	@Override
	public int play(MediaSource src) {
		int res = -1;
		stop();
	
		if (src != null) {
			AbstractPlayer lastPlayer = current;
			current = null;
			if(primary != null && src.isRemote() && primary.supportsType(src.getKind())) {
				primary.create(context);
				primary.setListener(listener);
				if(volumeLeft >= 0 && volumeRight > 0) {
					primary.onSizeChanged(volumeLeft, volumeRight);
				}
				current = primary;
			}
			
			if(current == null) {
				current = findPlayer(src.getKind());
			}
			
			// The previous player is released only when a different one takes over, so reusing the
			// same player keeps its resources.
			if (lastPlayer != null && current != lastPlayer) {
				lastPlayer.release();
			}
			
			if(current != null)
				res = current.play(src);
		}
		
		return res;
	}
	
	public void onSizeChanged(int volume, int max) {
		volumeLeft = volume;
		volumeRight = max;
	}

	public void create(Context context) {
		this.context = context;
	}
	
	public void setListener(PlayerListener listener) {
		this.listener = listener;
		if(current != null)
			current.setListener(listener);
	}
	
	protected void createPlayers(List players, boolean needCache) {
		if(needCache) {
			primary = new CacheStreamPlayer(new Handler());
		}
		players.add(new NetMusicPlayer());
		players.add(new PcmPlayer());
		players.add(new AssetsPlayer());
	}

	public boolean isRequesting() {
		return (current != null) ? current.isRequesting() : false;
	}

	/**
	 * Checks only the listed players, not the primary caching player.
	 */
	public boolean supportsType(MediaType type) {
		boolean found = false;
		for (int i = 0; i < players.size(); i++) {
			if(((AbstractPlayer)players.get(i)).supportsType(type)) {
				found = true;
				break;
			}
		}
		
		return found;
	}

	public void release() {
		if (current != null) {
			current.release();
			current = null;
		}
	}

	public boolean pause() {
		return (current != null) ? current.pause() : false;
	}

	public boolean resume() {
		return (current != null) ? current.resume() : false;
	}
	
	public int stop() {
		if(current != null) {
			current.stop();
		}
		return 0;
	}

	public PlayerState getState() {
		return (current != null) ? current.getState() : PlayerState.UNINIT;
	}

	public int getDuration() {
		return (current != null) ? current.getDuration() : 0;
	}

	public int getPosition() {
		return (current != null) ? current.getPosition() : 0;
	}
}
