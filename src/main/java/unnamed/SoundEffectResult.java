/*
 * A ListResult that also keeps the parsed sound effects in the order they were added. getEffects
 * returns the list itself, not a copy.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class SoundEffectResult extends ListResult {

	private List effects = new ArrayList();
	
	public void addEffect(SoundEffect e){
		effects.add(e);
	}
	
	public List getEffects(){
		return effects;
	}
	
	public int getEffectCount(){
		return effects.size();
	}
	
}
