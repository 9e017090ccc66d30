/*
 * Stand-in for the ABSSolute server's business objects, which can't be had: a business unit and
 * its plant.
 */
package obvatia.bl.plant;

public class BusinessUnit {
	private final long id;
	private Plant plant;

	public BusinessUnit(long id, Plant plant) {
		this.id = id;
		this.plant = plant;
	}

	public long getID() {
		return id;
	}

	public Plant getPlant() {
		return plant;
	}

	public void setPlant(Plant plant) {
		this.plant = plant;
	}
}
