/*
 * Runnable posted by AnchorListManager to its handler; it sets the manager's loading flag and
 * passes the response, cast to AnchorList, to setAnchorList.
 */
package unnamed;

class AnchorListUpdateTask implements Runnable {
	final ApiResult response;

	@Override
	public void run() {
		this.listManager.setLoading(true);
		AnchorList list = (AnchorList) this.response;
		this.listManager.setAnchorList(list);
	}

	AnchorListUpdateTask(AnchorListManager listManager, ApiResult response) {
		super();
		this.listManager = listManager;
		this.response = response;
	}

	private final AnchorListManager listManager;
}
