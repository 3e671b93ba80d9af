package xmlget.server;

import org.w3c.dom.Document;

//@ name 		: S.Path												//
// --------------------------------------------------------------------------//
// @description	: Definition of what comprises a path, either a relative    //
//                or an absolute one										//
// --------------------------------------------------------------------------//
// @parameters 	: <table>AbsolutePath</table> - Absolute path          		//
//				  <table>RelativePath</table> - Relative path             	//
// --------------------------------------------------------------------------//
// @variables 	: The strings are converted into the following variables:   //
//				  AbsolutePath thisAbsolutePath								//
//				  RelativePath thisRelativePath                          	//
//				  <table>                                                  	//
//				  Only one of the above two may be instantiated at a time	//
//				  </table>                                                  //
// --------------------------------------------------------------------------//

class Path {

	/**
	 * Exactly one of the two paths is set; every method tests thisAbsolutePath first and otherwise
	 * uses thisRelativePath.
	 */
	private AbsolutePath thisAbsolutePath;
	private RelativePath thisRelativePath;
	
	// Constructors
	// ------------
	
	// Constructor #1
	Path(AbsolutePath thisAbsolutePath) {
		this.thisAbsolutePath = thisAbsolutePath;
		this.thisRelativePath = null;
	}
	
	// Constructor #2
	Path(RelativePath thisRelativePath) {
		this.thisRelativePath = thisRelativePath;
		this.thisAbsolutePath = null;
	}
	
	
	// Actions
	// -------
	
	
	// @name 		: S.Path.getDisplayTreeRoot 							//
	// --------------------------------------------------------------------------//
	// @description	: Determines whether the path is absolute or relative   	//
	//                then sends a call to the appropriate tree      			//
	// --------------------------------------------------------------------------//
	// @parameters 	: XQLDisplayNode displayTree - the tree to be displayed	//
	// --------------------------------------------------------------------------//
	// @variables 	: AbsolutePath thisAbsolutePath                             //
	//				  Relative thisRelativePath                                 //
	// @returns 	: XQLDisplayNode the display tree 							//
	//				  with a new subtree										//
	// --------------------------------------------------------------------------//
	
	public XQLDisplayNode getDisplayTreeRoot(XQLDisplayNode displayTree) {
		
		if(this.thisAbsolutePath!=null) {
			return thisAbsolutePath.getDisplayTreeRoot(displayTree);
		}
		else {
			return thisRelativePath.getDisplayTreeRoot(displayTree);
		}
	}
	
	// @name 		: S.Path.solve 										//
	// --------------------------------------------------------------------------//
	// @description	: Solves an absolute or relative path and returns a     	//
	//                node or list of nodes                						//
	// --------------------------------------------------------------------------//
	// @parameters 	: Document thisDocument - the XML document object		//
	//				  NodeInContext[] contextNode - Context nodes				//
	// --------------------------------------------------------------------------//
	// @variables 	: AbsolutePath thisAbsolutePath                             //
	//				  Relative thisRelativePath	                                //
	// @returns 	: NodeInContext[] The nodes or list of nodes here			//
	// --------------------------------------------------------------------------//
	
	public NodeInContext[] solve(Document thisDocument, NodeInContext[] contextNode) {
		
		NodeInContext[] thisNodes;
		
		if(this.thisAbsolutePath!=null) {
			// An absolute path starts from the document and ignores the given context nodes.
			thisNodes = thisAbsolutePath.solvePath(thisDocument);
		}
		else {
			// Relative paths are solved with a child separator "/", never as a descendant search.
			thisNodes = thisRelativePath.solvePathInContext(contextNode, "/");
		}
		return thisNodes;
	}
	
	
	// @name 		: S.Path.solveWithCache								//
	// --------------------------------------------------------------------------//
	// @description	: Solves an absolute or relative path and returns a     	//
	//                node or list of nodes                						//
	// --------------------------------------------------------------------------//
	// @parameters 	: Document thisDocument - the XML document object			//
	//				  NodeInContext[] contextNodes - Nodes below this				//
	//				  QueryCache thisQueryCache - A store of previously return	//
	//				  nodes									  					//
	// --------------------------------------------------------------------------//
	// @variables 	: AbsolutePath thisAbsolutePath                             //
	//				  Relative thisRelativePath	                                //
	// @returns 	: NodeInContext[] The nodes or list of nodes here			//
	// --------------------------------------------------------------------------//
	
	public NodeInContext[] solveWithCache(Document thisDocument, NodeInContext[] contextNode, 
			QueryCache thisQueryCache) {
		
		NodeInContext[] thisNodes;
		
		if(this.thisAbsolutePath!=null){
			thisNodes = thisAbsolutePath.solvePathWithCache(thisDocument, thisQueryCache);
		}
		else {
			// The empty string starts the accumulated query text used as the cache key for
			// relative paths.
			thisNodes = thisRelativePath.solvePathInContextWithCache(
					contextNode, "/", "", thisQueryCache);
		}
		return thisNodes;
	}
	
	
	public String toString() {
		
		String thisString = "";
		
		if(this.thisAbsolutePath!=null) {
			thisString = thisString + this.thisAbsolutePath.toString();
		}
		if(this.thisRelativePath!=null) {
			thisString = thisString + this.thisRelativePath.toString();
		}
		
		return thisString;
		
	}
	
	

}
// End of Class Definition
