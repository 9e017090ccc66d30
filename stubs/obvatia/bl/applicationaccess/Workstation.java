/*
 * Stand-in for the ABSSolute server's business objects, which can't be had: a workstation and the
 * business unit it belongs to.
 */
package obvatia.bl.applicationaccess;

import obvatia.bl.plant.BusinessUnit;

public class Workstation {
	private final BusinessUnit businessUnit;

	public Workstation(BusinessUnit businessUnit) {
		this.businessUnit = businessUnit;
	}

	public BusinessUnit getBusinessUnit() {
		return businessUnit;
	}
}
