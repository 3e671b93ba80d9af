package xmlget.server;

import java.util.Vector;

//@ name 		: S.Filter											//
// --------------------------------------------------------------------------//
// @description	: Definition of the portion of a relative path term that    //
//				  needs to be filtered                                      //
// --------------------------------------------------------------------------//
// @parameters 	: <table>RelativeTerm</table> - A relative term to be       //
//					filtered														//
//				  <table>BooleanExpression</table> - An expression to use to//
//					filter the node                                        	//
// --------------------------------------------------------------------------//
// @variables 	: The strings are converted into the following variables:   //
//				  RelativeTerm thisRelativeTerm								//
//				  BooleanExpression thisBooleanExpression                   //
// --------------------------------------------------------------------------//

public class Filter {

	/**
	 * Only the relative term is required; filterInContext dereferences it without a null check.
	 */
	private RelativeTerm thisRelativeTerm;
	/**
	 * Null when built with constructor 1, in which case every node found is kept.
	 */
	private BooleanExpression thisBooleanExpression;

	// Constructors
	// ------------

	// Constructor #1
	Filter (RelativeTerm thisRelativeTerm) {
		this.thisRelativeTerm = thisRelativeTerm;
	}

	// Constructor #2
	Filter (RelativeTerm thisRelativeTerm, BooleanExpression thisBooleanExpression) {
		this.thisRelativeTerm = thisRelativeTerm;
		this.thisBooleanExpression = thisBooleanExpression;
	}

	// Actions
	// -------

	// @name 		: S.Filter.filterInContext				  			//
	// --------------------------------------------------------------------------//
	// @description	: Filters nodes from a list given a filter condition    //
	// --------------------------------------------------------------------------//
	// @parameters 	: NodeInContext[]	contextObject	Context nodes          	//
	//				  Boolean	isDescendant			Track "//" characters   //
	// @variables 	: None                                                     	//
	// @returns 	: NodeInContext[] array of nodes that are in the filtered   //
	//                list                                                   	//
	// --------------------------------------------------------------------------//

	public NodeInContext[] filterInContext(NodeInContext[] contextObject, boolean isDescendant) {

		NodeInContext[] nodeList = thisRelativeTerm.findInContext(contextObject, isDescendant);

		// Filtering keeps the order of nodeList and keeps each node's original context node.
		if (this.thisBooleanExpression!=null) {
			// Set up a Vector to hold list of nodes after filtering

			Vector filteredNodes = new Vector(10,5);

			// Iterate through list of nodes returned and evaluate each one to see if it falls in the filter
			for (int i=0; i<nodeList.length; i++) {

				if (thisBooleanExpression.evaluate(nodeList[i].getActualNode())==true) {
					// Add the node to the filtered list
					filteredNodes.add(nodeList[i]);
				}
			}

			// Convert the Vector into an Array
			NodeInContext[] filteredNodeList = new NodeInContext[filteredNodes.size()];

			for(int i=0; i<filteredNodes.size(); i++) {
				// Populate array with nodes from object
				filteredNodeList[i] = (NodeInContext)filteredNodes.elementAt(i);
			}

			return filteredNodeList;
		}
		else{
			return nodeList;
		}
	}

	public String toString() {
		String thisString = "";
		if(this.thisRelativeTerm!=null) {
			thisString = thisString + this.thisRelativeTerm.toString(); 
		}
		if(this.thisBooleanExpression!=null) {
			// The boolean expression prints in square brackets after the term, for example a term
			// foo with expression bar prints as foo[bar].
			thisString = thisString + "[" + this.thisBooleanExpression.toString() + "]"; 
		}


		return thisString;
	}



}
// End of Class Definition
