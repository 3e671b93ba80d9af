package xmlget.server;

import org.w3c.dom.Document;

//@ name 		: S.DocumentStore  									//
// --------------------------------------------------------------------------//
// @description	: A way to store down a document's URI, XML node object     //
//				  and query cache                                           //
// --------------------------------------------------------------------------//
// @parameters 	: <table>String</table> - URI of the document               //
//				  <table>Document</table> - The XML node root object        //
//				  <table>QueryCache</table> - Cache of query results        //
// --------------------------------------------------------------------------//
// @instances 	: none                        								//
// --------------------------------------------------------------------------//

public class DocumentStore {

	/**
	 * Fields are package-visible and set once in the constructor; the getters are the only access
	 * used here.
	 */
	String thisDocumentURI;
	Document thisDocumentNode;
	/**
	 * Each document keeps its own cache, so cached results are never shared between documents.
	 */
	QueryCache thisQueryCache;
	
	// Constructors
	// ------------
	
	// Constructor #1
	DocumentStore(String thisDocumentURI, Document thisDocumentNode, QueryCache queryCache) {
		this.thisDocumentURI = thisDocumentURI;
		this.thisDocumentNode = thisDocumentNode;
		this.thisQueryCache = queryCache;
	}
	
	public Document getDocumentNode() {
		return thisDocumentNode;
	}
	
	public String getDocumentURI() {
		return thisDocumentURI;
	}
	
	public QueryCache getQueryCache() {
		return thisQueryCache;
	} // End of Method
	
}
// End of Class Definition
