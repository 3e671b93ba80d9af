package xmlget.server;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * A tree of set operations. Each node holds a path, a single nested operation, or left op right.
 * performOperation returns an empty set for any other mix of fields.
 */
public class SetOperation {
	
	private Path thisPath;
	private SetOperation thisSetOperationLeft;
	private String thisSetOp;
	private SetOperation thisSetOperationRight;
	
	SetOperation () {
		// Empty set
		thisPath = null;
		thisSetOperationLeft = null;
		thisSetOp = null;
		thisSetOperationRight = null;
	}
	
	SetOperation(Path thisPath) {
		// just a Path
		this.thisPath = thisPath;
		thisSetOperationLeft = null;
		thisSetOp = null;
		thisSetOperationRight = null;
	}
	
	SetOperation(SetOperation thisSetOperationLeft) {
		// just a single nested SetOperation
		thisPath = null;
		this.thisSetOperationLeft = thisSetOperationLeft;
		thisSetOp = null;
		thisSetOperationRight = null;
	}
	
	SetOperation(SetOperation thisSetOperationLeft, String thisSetOp, SetOperation thisSetOperationRight) {
		thisPath = null;
		this.thisSetOperationLeft = thisSetOperationLeft;
		this.thisSetOp = thisSetOp;
		this.thisSetOperationRight = thisSetOperationRight;
	}
	
	
	/**
	 * An unknown operator gives an empty set.
	 */
	protected NodeInContext[] doSetOperation(NodeInContext[] nic1, String setOp, NodeInContext[] nic2) {
		if (setOp.equals("$union$")) {
			// a union of the two sets
			NodeInContext[] unionSet = new NodeInContext[nic1.length + nic2.length];
			for (int i = 0; i < nic1.length; i++) {
				unionSet[i] = nic1[i];
			}
			for (int i = 0, j = nic1.length; j < (nic1.length + nic2.length); i++, j++) {
				unionSet[j] = nic2[i];
			}
			return unionSet;
		} else if (setOp.equals("$intersect$")) {
			Vector intersect = new Vector(10, 5);
			
			// Each right-hand node's direct text is gathered once, so it can be compared against
			// every left-hand node.
			String[] textToMatch = new String[nic2.length];
			boolean[] matchFound = new boolean[nic2.length];
			for (int j = 0; j < nic2.length; j++) {
				// initialize the array indicating matches found
				matchFound[j] = false;
				// get each text string to be matched
				NodeList nl = nic2[j].getActualNode().getChildNodes();
				textToMatch[j] = "";
				for (int k = 0; k < nl.getLength(); k++) {
					// iterate through the immediate children of the solution node, looking for text node
					if (nl.item(k).getNodeType() == Node.TEXT_NODE) {
						Text textNode = (Text)nl.item(k);
						textToMatch[j] += textNode.getNodeValue();						
					}
				}
			}			
			
			// Intersection compares text, not node identity. A left node and every right node with
			// the same direct text are all kept.
			for (int i = 0; i < nic1.length; i++) {
				// for each element in the first node list, check to see if there is an element in the second list with text of the same value
				// if the first node is not an element or document node, intersection doesn't make sense
				if (nic1[i].getActualNode().getNodeType() == Node.ELEMENT_NODE || nic1[i].getActualNode().getNodeType() == Node.DOCUMENT_NODE) {
						NodeList nl = nic1[i].getActualNode().getChildNodes();
						String match = "";
						for (int k = 0; k < nl.getLength(); k++) {
							// iterate through the immediate children of the solution node, looking for text node
							if (nl.item(k).getNodeType() == Node.TEXT_NODE) {
								Text textNode = (Text)nl.item(k);
								// concatenate its value to the string to match
								match += textNode.getNodeValue();
							}
						}
						// compare against each of the second list nodes, adding each node only once
						boolean foundNode = false;
						for (int j = 0; j < textToMatch.length; j++){
							if (match.equals(textToMatch[j])) {
								// Each left node is added at most once, however many right nodes
								// match it.
								if (foundNode == false ) {
									intersect.add(nic1[i]);
									foundNode = true;
								}
								// Each right node is added at most once, at its first match.
								if (matchFound[j] == false) {
									intersect.add(nic2[j]);
									matchFound[j] = true;
								}
							}
						}
				}		
			}
			NodeInContext[] nic = new NodeInContext[intersect.size()];
			System.out.println("Number of elements found in intersection: " + intersect.size());
			for (int i = 0; i < intersect.size(); i++) {
				nic[i] = (NodeInContext) intersect.elementAt(i);
			}
			return nic;
		} else {
			return new NodeInContext[0];
		}
	}
	
	/* Add the leaves of the current XQLDisplayNode tree to the incoming DisplayNode */
	public XQLDisplayNode getDisplayTreeRoot(XQLDisplayNode preRoot) {
		if (thisPath != null) {
			return thisPath.getDisplayTreeRoot(preRoot);
		} else {
			System.out.println("Error: Cannot use display filters with path-based set operations.");
			return preRoot;
		}
	}
	

	public NodeInContext[] performOperation(Document rootNode, NodeInContext[] nic, QueryCache qc) {
		if (thisPath != null && thisSetOperationLeft == null && thisSetOp == null && thisSetOperationRight == null) {
			// this is a path
			return thisPath.solveWithCache(rootNode, nic, qc);
		} else if (thisPath == null && thisSetOperationLeft != null && thisSetOp != null && thisSetOperationRight != null) {
			// this is a binary set operation
			NodeInContext[] leftNIC = thisSetOperationLeft.performOperation(rootNode, nic, qc);
			// Both sides start from the same input set, not from each other's results.
			NodeInContext[] rightNIC = thisSetOperationRight.performOperation(rootNode, nic, qc);
			return doSetOperation(leftNIC, thisSetOp, rightNIC);
		} else if (thisPath == null && thisSetOperationLeft != null && thisSetOp == null && thisSetOperationRight == null) {
			return thisSetOperationLeft.performOperation(rootNode, nic, qc);
		} else {
			return new NodeInContext[0];
		}
	}
	
	public String toString() {
		String returnString = "";
		if (thisPath != null) {
			returnString += thisPath.toString();
		}
		if (thisSetOperationLeft != null) {
			if (thisSetOp == null && thisSetOperationRight == null) {
				// a single set operation by itself is shown in brackets
				returnString += "(" + thisSetOperationLeft.toString() + ")";
			} else {
				returnString += thisSetOperationLeft.toString();
			}
		}
		if (thisSetOp != null) {
			returnString += thisSetOp;
		}
		if (thisSetOperationRight != null) {
			returnString += thisSetOperationRight.toString();
		}
		return returnString;
	}
}
