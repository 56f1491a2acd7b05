/*
 * Static holder that creates each business object on first request and returns that same instance
 * afterwards, so listeners and pending requests set on one are shared by every caller.
 */
package unnamed;

public class ServiceLocator {
	
	private static ServiceLocator instance = null;
	
	private OpenRingBusiness openRingBusiness = null;
	private OpenDiyRingBusiness openDiyRingBusiness = null;
	private SetRingBusiness setRingBusiness = null;
	
	public static ServiceLocator getInstance(){
		if(instance == null){
			instance = new ServiceLocator();
		}
		return instance;
	}
	
	public OpenRingBusiness getOpenRingBusiness(StyleType type){
		if(openRingBusiness == null){
			openRingBusiness = new OpenRingBusiness();
		}
		return openRingBusiness;
	}
	public OpenDiyRingBusiness getOpenDiyRingBusiness(StyleType type){
		if(openDiyRingBusiness == null){
			openDiyRingBusiness = new OpenDiyRingBusiness();
		}
		return openDiyRingBusiness;
	}
	public SetRingBusiness getSetRingBusiness(){
		if(setRingBusiness == null){
			setRingBusiness = new SetRingBusiness();
		}
		return setRingBusiness;
	}
}
