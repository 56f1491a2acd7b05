/*
 * Item listener bound to the skin fragment; it declares no behaviour of its own.
 */
package unnamed;

class SkinItemListener implements ItemListener {
	final VoiceSkinFragment fragment;
	
	SkinItemListener(VoiceSkinFragment fragment){
		this.fragment = fragment;
	}
}
