/*
 * Stand-in for the ABSSolute server's plant manager, which can't be had: the server holds one
 * business unit in one plant. Loaded objects refer to others by ID only.
 */
package obvatia.proxy;

import obvatia.bl.customer.Language;
import obvatia.bl.plant.BusinessUnit;
import obvatia.bl.plant.Plant;

public class PlantMgr {
	static final long BUSINESS_UNIT_ID = 1;
	static final long PLANT_ID = 1;

	public Object genericLoad(long id, Class<?> type) {
		if (type == BusinessUnit.class && id == BUSINESS_UNIT_ID) return new BusinessUnit(id, new Plant(PLANT_ID, null));
		if (type == Plant.class && id == PLANT_ID) return new Plant(id, new Language(CustomerMgr.LANGUAGE_ID));
		throw new IllegalArgumentException("No " + type.getName() + " with ID " + id);
	}
}
