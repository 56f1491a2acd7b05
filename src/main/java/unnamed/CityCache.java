/*
 * Holds one process-wide list of cities in a lazily created instance; getCities returns null until
 * setCities stores a list reference.
 */
package unnamed;

import java.util.List;

public class CityCache {
    private static CityCache instance;
    private List cities;

    public static CityCache getInstance() {
        if (instance == null) {
            instance = new CityCache();
        }
        return instance;
    }

    public void setCities(List dataList) {
        cities = dataList;
    }

    public List getCities() {
        return cities;
    }
}
