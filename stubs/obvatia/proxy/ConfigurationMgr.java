/*
 * Stand-in for the ABSSolute server's configuration manager, which can't be had: every
 * workstation belongs to the server's one business unit.
 */
package obvatia.proxy;

import obvatia.bl.applicationaccess.Workstation;
import obvatia.bl.plant.BusinessUnit;

public class ConfigurationMgr {
	public Workstation getWorkstation(String number, boolean loadDetails) {
		return new Workstation(new BusinessUnit(PlantMgr.BUSINESS_UNIT_ID, null));
	}
}
