package xmlget.server;

import org.w3c.dom.Node;

//@ name 		: S.NodeInContext									//
// --------------------------------------------------------------------------//
// @description	: Used to hold a node and keep track of its ancestor        //
//               	                                                            //
// --------------------------------------------------------------------------//
// @parameters 	: <table>Node</table>										//
// --------------------------------------------------------------------------//
// @variables 	: Node thisActualNode										//
//				  Node thisContextNode										//
// --------------------------------------------------------------------------//

class NodeInContext {
	
	/**
	 * The node that matched; thisContextNode is the node it was found from, which display code
	 * compares by identity.
	 */
	private Node thisActualNode;
	private Node thisContextNode;

	// Constructors
	// ============
	NodeInContext (Node thisActualNode, Node thisContextNode) {
		// Note the argument order: the actual node comes first, the context node second.
		this.thisContextNode = thisContextNode;
		this.thisActualNode = thisActualNode;
	}

	// Actions
	// -------
	
	
	// @name 		: S.NodeInContext.getActualNode						//
	// --------------------------------------------------------------------------//
	// @description	: Accessor function to return the actual node          	//
	// --------------------------------------------------------------------------//
	// @parameters 	: none													//
	// --------------------------------------------------------------------------//
	// @variables 	: Node thisActualNode										//
	// @returns 	: Node thisActualNode returns the actual node			//
	// --------------------------------------------------------------------------//
	
	public Node getActualNode() {
		return this.thisActualNode;
	} // End of Method
	
	// @name 		: S.NodeInContext.getContextNode						//
	// --------------------------------------------------------------------------//
	// @description	: Accessor function to return the context node          	//
	// --------------------------------------------------------------------------//
	// @parameters 	: none													//
	// --------------------------------------------------------------------------//
	// @variables 	: Node thisContextNode										//
	// @returns 	: Node thisContextNode returns the context node			//
	// --------------------------------------------------------------------------//

	public Node getContextNode() {
		return this.thisContextNode;
	} // End of Method
	

} // End of Class Definition
