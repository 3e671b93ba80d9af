package xmlget.server;

/** Handles subscripting on the XQL query.*/
public class Subscript {

		private Filter thisFilter;	// Only needs one filter because one filter can contain others.
		private Integer thisIndex;	// Holds the index of the node that needs to be selected from the filter

	/**
	*	Constructor for a subscript that does not need an index - so the '[]' where not included in the query string.
	* 	@param filter the filter that makes up this subscript
	*/
	Subscript(Filter filter) {
		this.thisFilter = filter;
		// A null index means every filtered node is returned.
		this.thisIndex = null;
	}

	/**
	* Constructor for an subscript - takes a filter and and index.
	*	@param filter the filter that makes up this subscript
	* 	@param index the integer index contained within the [] brackets
	*/
	Subscript(Filter filter, Integer index) {
		this.thisFilter = filter;
		this.thisIndex = index;
	}

	/**
	*	Returns the subcripted nodes from a set of nodes in context.
	*	@param nodes	An array of nodes in context (XML nodes from an XML document assigned to an XQL structure).
	*	@param direct 	Are we only looking for direct children?
	*	@return 		The new NodesInContext array, filtered.
	*/
	public NodeInContext[] findSubscriptsInContext(NodeInContext[] nodes, boolean direct) {
		// Filter the nodes
		NodeInContext result[] = thisFilter.filterInContext(nodes, direct);

		// If theres an Integer index, then we have to find just one node.
		if (thisIndex != null) {
			// An index outside the filtered nodes selects none.
			if (thisIndex.intValue() < 1 || thisIndex.intValue() > result.length) {
				// The index is 1-based. With 3 filtered nodes, [3] picks result[2], while [0] or
				// [4] give an empty array, not an error.
				return new NodeInContext[0];
			}
			// Select just the node we want.
			NodeInContext newResult[] = new NodeInContext[1];	// Holds the results
			newResult[0] = result[thisIndex.intValue()-1];		// Simply select the correct node
			result = newResult;
		}

		return result;
	}

	/**
	*	Returns a textual form of this subscript.
	*/
	public String toString() {
		String output = "";

		if (thisFilter != null) {
			output += (thisFilter.toString());
		}
		if (thisIndex != null) {
			// The index is printed after the filter, as written in the query.
			output += "[" + thisIndex.toString() + "]";
		}

		return output;
	}
}
