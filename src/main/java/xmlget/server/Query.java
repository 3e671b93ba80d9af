package xmlget.server;

import org.w3c.dom.Document;

//@ name 		: S.Query											//
// --------------------------------------------------------------------------//
// @description	: Definition of what comprises an entire query, ie a set    //
//				  operation - acts upon an XQuery like (((foo))//baah      	//
//				  <actions> </actions> Builds a summary tree by using the   //
//				  path and and condition given in the XQuery				//
// --------------------------------------------------------------------------//
// @parameters 	: A set operation object                                    //
// --------------------------------------------------------------------------//
// @variables 	: SetOperation thisSetOperation							   	//
// --------------------------------------------------------------------------//

public class Query {
	
	private SetOperation thisSetOperation;
	
	// Constructors
	// ------------
	
	// Constructor #1
	Query(SetOperation thisSetOperation) {
		this.thisSetOperation = thisSetOperation;
	}
	
	// @name 		: S.Query.execute									//
	// --------------------------------------------------------------------------//
	// @description	: Initiates a set operation chain that uses the XML 		//
	//				  tree object and a path to find nodes						//
	// --------------------------------------------------------------------------//
	// @parameters 	: Document thisDocument	- Root of a tree					//
	//				  QueryCache thisQueryCache - A store of previous 			//
	//				  queries and results										//
	// --------------------------------------------------------------------------//
	// @variables 	: Document thisDocument 									//
	//				  SetOperation                                           	//
	// @returns 	: NodeInContext[] An array of XML nodes in context        	//
	// --------------------------------------------------------------------------//
	
	public NodeInContext[] execute(Document thisDocument, QueryCache thisQueryCache) {
		// Define the context node - the document root
		NodeInContext[] tempArray = new NodeInContext[1];
		// The document is both the starting node and its own context, so top-level results trace
		// back to the document.
		tempArray[0] = new NodeInContext(thisDocument, thisDocument);
		// Uses the overload taking a cache; the cache lives with the document, so results may be
		// reused across queries on it.
		return this.thisSetOperation.performOperation(thisDocument, tempArray, thisQueryCache);
	
	} // End of Method
	
	
	public XQLDisplayNode getDisplayTreeRoot(XQLDisplayNode displayTree) {
	
		return this.thisSetOperation.getDisplayTreeRoot(displayTree);
		
	}
	
	public String toString() {
		
		String thisString = "";
		
		if(this.thisSetOperation!=null) {
			thisString = thisString + this.thisSetOperation.toString();
		}
		
		return thisString;
		
	}
	
	


}
// End of Class Definition
