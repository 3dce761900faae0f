/*
 * Declares a chainable builder: each setter takes TabFragment arguments and returns a
 * ProfileValueBuilder so calls can be chained, and two getters report int values. Implementations
 * decide what is stored.
 */
package unnamed;

public abstract class ProfileValueBuilder {

	/**
	 * Unlike the other setters, this one also takes an int id and a String label.
	 */
	public abstract ProfileValueBuilder setEntry(int editTextId, TabFragment editText, String label);

	public abstract ProfileValueBuilder setLabel(TabFragment view, String label);

	public abstract ProfileValueBuilder setTarget(TabFragment view);

	public abstract ProfileValueBuilder setOwner(TabFragment userId);

	public abstract ProfileValueBuilder setSource(TabFragment headerText);

	public abstract int getFlags();

	public abstract int getKind();
}
