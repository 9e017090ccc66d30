/*
 * Stand-in for the ABSSolute server's business objects, which can't be had: a plant and its
 * language.
 */
package obvatia.bl.plant;

import obvatia.bl.customer.Language;

public class Plant {
	private final long id;
	private Language language;

	public Plant(long id, Language language) {
		this.id = id;
		this.language = language;
	}

	public long getID() {
		return id;
	}

	public Language getLanguage() {
		return language;
	}

	public void setLanguage(Language language) {
		this.language = language;
	}
}
