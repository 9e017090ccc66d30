/*
 * Stand-in for the ABSSolute server's business objects, which can't be had: a language.
 */
package obvatia.bl.customer;

public class Language {
	private final long id;

	public Language(long id) {
		this.id = id;
	}

	public long getID() {
		return id;
	}
}
