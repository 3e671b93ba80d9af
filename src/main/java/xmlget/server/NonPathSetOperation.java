package xmlget.server;

//@ name 		: S.NonPathSetOperation								//
// --------------------------------------------------------------------------//
// @description	: A set operation over relative paths, evaluated against    //
//                a set of context nodes									//
// --------------------------------------------------------------------------//
// @parameters 	: <table>Path</table> - To be acted upon by set op			//
//				  <table>NonPathSetOperation</table> - future set op		//
//				  <table>String</table> - The set operator					//
//				                                                            //
// --------------------------------------------------------------------------//
// @variables 	: The strings are converted into the following variables:   //
//				  RelativePath thisRelativePathLeft							//
//				  NonPathSetOperation thisNonPathSetOperation				//
//				  String thisSetOp									        //
// --------------------------------------------------------------------------//

public class NonPathSetOperation extends SetOperation{
	
	/**
	 * Either thisNonPathSetOperation or thisRelativePathRight is set, never both; performOperation
	 * picks its branch on the first.
	 */
	private RelativePath thisRelativePathLeft;
	private NonPathSetOperation thisNonPathSetOperation;
	private String thisSetOp;
	private RelativePath thisRelativePathRight;
	
	// Constructors
	// ============
	
	// Constructor 1 - Chain of path set operations
	NonPathSetOperation (RelativePath thisRelativePathLeft, String thisSetOp, 
			NonPathSetOperation thisNonPathSetOperation) {
		this.thisRelativePathLeft = thisRelativePathLeft; // A Path object
		this.thisNonPathSetOperation = thisNonPathSetOperation; // A set op object
		this.thisSetOp = thisSetOp; // The set operator
		this.thisRelativePathRight = null;
	}
	
	// Constructor 2 - The path set operation is the last link in the chain
	NonPathSetOperation (RelativePath thisRelativePathLeft, String thisSetOp, 
			RelativePath thisRelativePathRight) {
		this.thisRelativePathLeft = thisRelativePathLeft; // A Path object
		this.thisNonPathSetOperation = null; // A set op object
		this.thisSetOp = thisSetOp; // The set operator
		this.thisRelativePathRight = thisRelativePathRight;
	}
	
		
	// Actions
	// -------
	
	// @name 		: S.NonPathSetOperation.performOperation  		//
	// --------------------------------------------------------------------------//
	// @description	: Solves both sides relative to the context nodes and     //
	//				  performs the set operation on the results					//
	// --------------------------------------------------------------------------//
	// @parameters 	: <table>NodeInContext[]</table> - The context nodes		//
	//				  <table>boolean</table> - Shows whether "//" was used		//
	// @instances 	: called by DisplayFilter    							//
	//				  and recursively called if next obj is a setop op.		//
	// @variables 	: RelativePath thisRelativePathLeft							//
	//				  NonpathSetOperation thisNonPathSetOperation				//
	//				  String SetOp												//
	// @returns 	: NodeInContext[] An array of the nodes found.			//
	// --------------------------------------------------------------------------//
	
	public NodeInContext[] performOperation(NodeInContext[] contextNode, 
			boolean isDescendant) {
		
		String thisPathSeparator;
		// A descendant search uses "//" for both sides and passes the flag down the chain.
		if(isDescendant==true) {
			thisPathSeparator = "//";
		}
		else {
			thisPathSeparator = "/";
		}
		
		NodeInContext[] newSetOfNodes;
		
		if(this.thisNonPathSetOperation!=null) {
			
			// Need to perform the operation left to right
			
			// Perform the current operation
			NodeInContext[] nodesLeft = this.thisRelativePathLeft.solvePathInContext(contextNode, thisPathSeparator);
			// The chain recurses to the right, so a op1 b op2 c is computed as a op1 (b op2 c).
			NodeInContext[] nodesRight = this.thisNonPathSetOperation.performOperation(contextNode, 
					isDescendant);
			
			// Perform the set operation on the returned sets of nodes
			newSetOfNodes = super.doSetOperation(nodesLeft, this.thisSetOp, nodesRight);
		}
		
		else {
			NodeInContext[] nodesLeft = this.thisRelativePathLeft.solvePathInContext(contextNode, thisPathSeparator);
			// Both sides start from the same context nodes rather than one feeding the other.
			NodeInContext[] nodesRight = this.thisRelativePathRight.solvePathInContext(contextNode, thisPathSeparator);
			
			newSetOfNodes = super.doSetOperation(nodesLeft, this.thisSetOp, nodesRight);
			
		}
		
		return newSetOfNodes;
	
	}
	
	public String toString() {
		
		// Always wrapped in parentheses, so nested operations print fully bracketed.
		String thisString = "(";
		
		if(this.thisRelativePathLeft!=null) {
			thisString = thisString + this.thisRelativePathLeft.toString();
		}
		if(this.thisSetOp!=null) {
			thisString = thisString + this.thisSetOp;
		}
		if(this.thisNonPathSetOperation!=null) {
			thisString = thisString + this.thisNonPathSetOperation.toString();
		}
		if(this.thisRelativePathRight!=null) {
			thisString = thisString + this.thisRelativePathRight.toString();
		}
		
		thisString = thisString + ")";
		
		return thisString;
	}
	

} // End of Class Definition
