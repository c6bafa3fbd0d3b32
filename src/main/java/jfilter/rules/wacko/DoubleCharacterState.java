/*
 * Value type for the in/out state that DoubleCharacterRule keeps per thread and per initiator
 * character. Equality and hash go by the name only, so any instance named "stateIn" equals
 * STATE_IN.
 */
package jfilter.rules.wacko;

/**
 * Represents state of a double character rule: inside or outside of its markup.
 *
 */
 class DoubleCharacterState {
		
	public DoubleCharacterState(String aName) {
		_name = aName;
	}
	
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DoubleCharacterState)) return false;
		final DoubleCharacterState state = (DoubleCharacterState) o;
		// Two null names count as equal.
		if (_name != null ? !_name.equals(state._name) : state._name != null) return false;
		return true;
	}

	public int hashCode() {
		return (_name != null ? _name.hashCode() : 0);
	}

	private String _name = null;
	
	/**
	 * getState stores and returns STATE_OUT when no state is kept for a rule yet.
	 */
	public static final DoubleCharacterState STATE_OUT = new DoubleCharacterState("stateOut");
	public static final DoubleCharacterState STATE_IN = new DoubleCharacterState("stateIn");
}
