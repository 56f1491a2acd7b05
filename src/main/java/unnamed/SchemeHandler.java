package unnamed;

/**
 * One entry of DataSourceRegistry: the URL schemes a player factory serves.
 */
public class SchemeHandler {
	private String[] schemes;
	private PlayerFactory factory;

	public SchemeHandler(String[] schemes, PlayerFactory factory) {
		this.schemes = schemes;
		this.factory = factory;
	}

	public boolean matches(String scheme) {
		for (int i = 0; i < schemes.length; i++) {
			if (schemes[i].equalsIgnoreCase(scheme)) {
				return true;
			}
		}
		return false;
	}

	public PlayerFactory getFactory() {
		return factory;
	}
}
