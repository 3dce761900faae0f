package unnamed;

/**
 * One participant in a list: his name, whether he is active and his id.
 */
public class MemberItem {
	private final String label;
	private final boolean active;
	private final int id;
	private final String subtitle;

	public MemberItem(final String label, final boolean active, final int id, final int count, final String subtitle) {
		this.label = label;
		this.active = active;
		this.id = id;
		this.subtitle = subtitle;
	}

	public String getLabel() {
		return label;
	}

	public boolean getActive() {
		return active;
	}

	/**
	 * True for an inactive participant, whom the main list (ViewMainItemAdapter) shows struck
	 * through.
	 */
	public boolean isStruck() {
		return !active;
	}

	public int getId() {
		return id;
	}

	public String getSubtitle() {
		return subtitle;
	}
}
