package unnamed;

/**
 * One entry of the draw history: the id of the draw log and its date.
 */
public class ExclusionLogEntry {

	private final String id;
	private final String date;

	public ExclusionLogEntry(String id, String date) {
		this.id = id;
		this.date = date;
	}

	public String getId() {
		return id;
	}

	public String getDate() {
		return date;
	}
}
