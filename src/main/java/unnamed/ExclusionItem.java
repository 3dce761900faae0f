package unnamed;

/**
 * One exclusion group in the list of ViewGroupExclusion: its id, the text of its row and the
 * group itself as JSON text, handed to the edit window.
 */
public class ExclusionItem {
	private final String id;
	private final String name;
	private final String exclusionGroup;

	public ExclusionItem(final String id, final String name, final String exclusionGroup) {
		this.id = id;
		this.name = name;
		this.exclusionGroup = exclusionGroup;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getExclusionGroup() {
		return exclusionGroup;
	}
}
