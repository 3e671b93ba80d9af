/*
 * Keeps query strings paired with the node arrays they produced, and finds them by a linear scan
 * in insertion order.
 */
package xmlget.server;

import java.util.Vector;

//@ name 		: S.QueryCache										//
// --------------------------------------------------------------------------//
// @description	: A list of previously carried out queries and the nodes	//
//				  they yielded											  	//
// --------------------------------------------------------------------------//
// @parameters 	: None														//
// --------------------------------------------------------------------------//
// @variables 	: Query string, NodeInContext[] node objects				//
// --------------------------------------------------------------------------//

public class QueryCache {
	
	private Vector cacheObjects;
	
	QueryCache() {
		cacheObjects = new Vector(10,5);
	}
	
	public void addNodes(String thisQuery, NodeInContext[] thisNodeSet) {
		
		CacheObject newCacheObject = new CacheObject(thisQuery, thisNodeSet);
		// There is no check for an existing entry, so adding the same query twice keeps both, and
		// lookups return the first.
		this.cacheObjects.add(newCacheObject);
		
	}
	
	public NodeInContext[] getNodes(String thisQuery) {
		for(int i=0; i<this.cacheObjects.size(); i++) {
			CacheObject thisCacheObject = (CacheObject)cacheObjects.elementAt(i);
			if(thisCacheObject.getQueryFragment().equals(thisQuery)) {
				return thisCacheObject.getNodes();
			}
		}
		
		// A miss yields a one-element array whose single entry is null, not an empty array, so
		// isInCache is what tells a miss from a hit.
		return (new NodeInContext[1]);
	}
	
	
	public boolean isInCache(String thisQuery) {
		
		for(int i=0; i<this.cacheObjects.size(); i++) {
			CacheObject thisCacheObject = (CacheObject)cacheObjects.elementAt(i);
			if(thisCacheObject.getQueryFragment().equals(thisQuery)) {
				return true;
			}
		}
		
		return false;
	}
	

}
// End of Class Definition
