package unnamed;

class SkinItemListener implements SkinItemCallback {
	final VoiceSkinFragment fragment;
	
	SkinItemListener(VoiceSkinFragment fragment){
		this.fragment = fragment;
	}
}
