/*
 * Walks a chain of path steps, each holding a display filter and, unless it is the last, the
 * operator and step that follow it. Each step filters the incoming node set, searching descendants
 * when the operator before it is "//" and only children otherwise, then hands its result and its
 * own operator to the next step. The cached variant builds a key from every operator and filter
 * seen so far.
 */
package xmlget.server;

public class RelativePath {

	private DisplayFilter thisDisplayFilter;
	private String thisPathOp;
	private RelativePath thisRelativePath;
	private boolean finalElement;
	
	RelativePath(DisplayFilter thisDisplayFilter) {
		// last relative path element
		finalElement = true;
		this.thisDisplayFilter = thisDisplayFilter;
	}
	
	RelativePath(DisplayFilter thisDisplayFilter, String thisPathOp, RelativePath thisRelativePath) {
		finalElement = false;
		this.thisDisplayFilter = thisDisplayFilter;
		this.thisPathOp = thisPathOp;
		this.thisRelativePath = thisRelativePath;
	}
	
	/**
	 * Every filter in the chain adds under the same predecessor, so the node returned is always
	 * the one passed in.
	 */
	public XQLDisplayNode getDisplayTreeRoot(XQLDisplayNode predecessor) {
		thisDisplayFilter.addDisplayNodes(predecessor);
		if (finalElement == true) {
			return predecessor;
		} else {
			return thisRelativePath.getDisplayTreeRoot(predecessor);
		}
	}
	
	/**
	 * The op argument belongs to the step before this one: the first call gets it from the caller,
	 * and each later step gets the previous step's thisPathOp.
	 */
	public NodeInContext[] solvePathInContext(NodeInContext[] initialSet, String op) {
		NodeInContext[] nic;
		if (op.equals("//")) {
			nic = thisDisplayFilter.getNodes(initialSet, true);
		} else {
			nic = thisDisplayFilter.getNodes(initialSet, false);
		}
		if (finalElement == true) {
			return nic;
		} else {
			return thisRelativePath.solvePathInContext(nic, thisPathOp);
		}
	}
	
	public NodeInContext[] solvePathInContextWithCache(NodeInContext[] initialSet, String op, String cacheID, QueryCache qc) {
		long timing = System.currentTimeMillis();
		NodeInContext[] nic;
		// The key grows by operator plus filter text at each step, so it names the whole path
		// prefix; with an empty ID, op "/" and a filter printing a, the key is "/a", and a
		// following "//" step printing b gives "/a//b". On a hit the filter is told which nodes
		// came from the cache.
		cacheID += op + thisDisplayFilter.toString();
		
		if (qc.isInCache(cacheID)) {
			nic = qc.getNodes(cacheID);
			thisDisplayFilter.setNodesFromCache(nic);
		} else {
			if (op.equals("//")) {
				nic = thisDisplayFilter.getNodes(initialSet, true);
			} else {
				nic = thisDisplayFilter.getNodes(initialSet, false);
			}
			qc.addNodes(cacheID, nic);
		}
		
		NodeInContext[] result;
		if (finalElement == true) {
			result = nic;
		} else {
			result = thisRelativePath.solvePathInContextWithCache(nic, thisPathOp, cacheID, qc);
		}
		System.out.println("Time taken for relative path with cache:" + (System.currentTimeMillis() - timing));
		return result;
	}
	
	public String toString() {
		String returnString = "";
		if (thisDisplayFilter != null) {
			returnString += thisDisplayFilter.toString();
		} if (finalElement == false) {
			returnString += thisPathOp;
			if (thisRelativePath != null) {
				returnString += thisRelativePath.toString();
			}
		}
		
		return returnString;
	}
	
}
