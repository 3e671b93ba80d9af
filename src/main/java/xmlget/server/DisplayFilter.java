package xmlget.server;

import java.util.Vector;

import org.w3c.dom.Node;

//@ name 		: D.Filter											//
// --------------------------------------------------------------------------//
// @description	: Displays the results of the query below               	//
// --------------------------------------------------------------------------//
// @parameters 	: <table>NonPathSetOperation</table> - A set operation over //
//				  relative paths											//
//				  String - the characters between the curly brackets, {}    //
//				  <table>Subscript</table> - A purely relative path - eg foo//
// --------------------------------------------------------------------------//
// @variables 	: The strings are converted into the following variables:   //
//				  String thisDisplayOperation								//
//				  <p>  														//
//				  Purely one of the two, thisSubscript or 					//
//				  thisNonPathSetOperation can be instantiated 				//
//				  <p>														//
//				  SetOperation thisNonPathSetOperation						//
// --------------------------------------------------------------------------//

public class DisplayFilter {

	/**
	 * Exactly one of thisSubscript and thisNonPathSetOperation is set by each constructor;
	 * getNodes relies on this, using the subscript whenever it is non-null.
	 */
	private Subscript thisSubscript;
	/**
	 * Only "{name}" and "{content}" mark new display nodes as displayed; any other value,
	 * including the empty string set by constructors 1 and 3, leaves them hidden.
	 */
	private String thisDisplayOperation;
	private NonPathSetOperation thisNonPathSetOperation;
	
	/**
	 * Filled by getNodes or setNodesFromCache; addDisplayNodes reads it, so one of those must run
	 * first or the loop throws a NullPointerException.
	 */
	private NodeInContext[] nodesFromBelow;

	// Constructors
	// ------------

	// Constructor #1
	DisplayFilter (NonPathSetOperation thisNonPathSetOperation) {
		this.thisSubscript = null;
		this.thisDisplayOperation = "";
		this.thisNonPathSetOperation = thisNonPathSetOperation;
	}

	// Constructor #2
	DisplayFilter (NonPathSetOperation thisNonPathSetOperation, String thisDisplayOperation) {
		this.thisSubscript = null;
		this.thisDisplayOperation = thisDisplayOperation;
		this.thisNonPathSetOperation = thisNonPathSetOperation;
	}

	// Constructor #3
	DisplayFilter (Subscript thisSubscript) {
		this.thisSubscript = thisSubscript;
		this.thisDisplayOperation = "";
		this.thisNonPathSetOperation = null;
	}

	// Constructor #4
	DisplayFilter (Subscript thisSubscript, String thisDisplayOperation) {
		this.thisSubscript = thisSubscript;
		this.thisDisplayOperation = thisDisplayOperation;
		this.thisNonPathSetOperation = null;
	}



	// Actions
	// -------


	public void addDisplayNodes(XQLDisplayNode thisDisplayNode) {

		// If the display node already has sub-nodes, recurse into them; otherwise attach
		// the XML nodes found below whose context is this node's XML node

		if(thisDisplayNode.hasSubNodes()==true) {

			// Get the existing sub-nodes and recurse into each of them
			XQLDisplayNode[] thisSubNodes = thisDisplayNode.getSubNodes();

			// Only leaf display nodes receive new sub-nodes; an inner node just passes the call
			// down to its children.
			for(int i=0; i<thisSubNodes.length; i++) {
				// Recur
				this.addDisplayNodes(thisSubNodes[i]);
			}
			System.out.println("Got to 1!");
		}


		else {
			// Find children of the parent XML node that are to be displayed
			Vector thisSubNodes = new Vector();
			for(int i=0; i<nodesFromBelow.length; i++) {
				// Matching is by object identity, so a node attaches only under the very DOM node
				// that was its context, not under an equal copy.
				if(nodesFromBelow[i].getContextNode()==thisDisplayNode.getXMLNode()) {
					// Collect the matching XML node
					thisSubNodes.add(nodesFromBelow[i].getActualNode());
				}
			}
			System.out.println("Got to 2!");

			// A leaf with no matching nodes still gets an empty array, not null.
			XQLDisplayNode[] theseSubNodes = new XQLDisplayNode[thisSubNodes.size()];
			for(int i=0; i<thisSubNodes.size(); i++) {
				// Populate the array
				theseSubNodes[i] = new XQLDisplayNode((Node)thisSubNodes.elementAt(i));
				System.out.println("Got to 3!");


				// "{name}" shows the name only, "{content}" shows the full node; both set displays
				// to true.
				if(thisDisplayOperation.equals("{name}") || thisDisplayOperation.equals("{content}")) {
					theseSubNodes[i].setDisplays(true);
					if(thisDisplayOperation.equals("{name}")) {
						theseSubNodes[i].setDisplayNameOnly(true);
					}

					else {
						theseSubNodes[i].setDisplayNameOnly(false);
					}
				}

				else {
					theseSubNodes[i].setDisplays(false);
				}
				System.out.println("Got to 4!");
			}

			// Associate the child nodes with the current parent node, (which of course is also a child)
			thisDisplayNode.setSubNodes(theseSubNodes);
		}




	}


	/**
	 * Stores the result in nodesFromBelow as well as returning it, so a later addDisplayNodes uses
	 * the nodes of the most recent call.
	 */
	public NodeInContext[] getNodes(NodeInContext[] context, boolean isDescendant) {

		if(this.thisSubscript!=null) {
			// Subscript to filter that's relative
			nodesFromBelow = this.thisSubscript.findSubscriptsInContext(context, isDescendant);
		}

		else {
			// PathSetOp to filter, must be relative
			nodesFromBelow = this.thisNonPathSetOperation.performOperation(context, isDescendant);
		}

		return nodesFromBelow;

	}
	
	public void setNodesFromCache(NodeInContext[] fromCache) {
		this.nodesFromBelow = fromCache;
	}

	public String toString() {
		String thisString = "";
		if(thisSubscript!=null) {
			thisString = thisString + thisSubscript.toString();
		}
		if(this.thisNonPathSetOperation!=null) {
			thisString = thisString + this.thisNonPathSetOperation.toString();
		}
		// The display operation is appended last, so a subscript with "{name}" prints as the
		// subscript text followed by "{name}".
		if(this.thisDisplayOperation!=null) {
			thisString = thisString + this.thisDisplayOperation.toString();
		}

		return thisString;

	}


}
// End of Class Definition
