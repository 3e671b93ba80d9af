/*
 * Selects element nodes by name from a set of context nodes, pairing each result with the node it
 * was found from. "." returns every incoming node paired with itself. Otherwise a deep search
 * takes all matching descendants and a shallow one only matching element children, with "*"
 * matching any name. Results stay grouped by incoming node, in input order.
 */
package xmlget.server;

import java.util.Vector;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

class RelativeTerm {
	private String thisElementName;
	
	RelativeTerm(String thisElementName) {
		this.thisElementName = thisElementName;
	}
	
	public NodeInContext[] findInContext(NodeInContext[] nodes, boolean deep) {
		
		if (thisElementName.equals(".")) {
			NodeInContext[] returnSet = new NodeInContext[nodes.length];
			for (int i = 0; i < nodes.length; i++) {
				returnSet[i] = new NodeInContext(nodes[i].getActualNode(), nodes[i].getActualNode());
			}
			return returnSet;
			
		} else {
		
		Vector returnedNodes = new Vector (100, 50);
		for (int i = 0; i < nodes.length; i++) {
			// iterate through the set of incoming nodes
			Node testNode = nodes[i].getActualNode();
			NodeList nl = null;
			// The DOM getElementsByTagName returns descendants in document order and treats "*" as
			// any name; incoming nodes that overlap, such as an element and its ancestor, give the
			// same element twice with different contexts.
			if (deep == true) {
				if (testNode.getNodeType() == Node.DOCUMENT_NODE) {
					nl = ((Document)testNode).getElementsByTagName(thisElementName);
				}
				if (testNode.getNodeType() == Node.ELEMENT_NODE) {
					nl = ((Element)testNode).getElementsByTagName(thisElementName);	
				}
				for (int j = 0; j < nl.getLength(); j++) {
					// iterate through each descendant of a node with the element name specified
					returnedNodes.add(new NodeInContext(nl.item(j), testNode));
				}
			} else {
				nl = testNode.getChildNodes();
				// iterate through each child of a node with the element name specified
				for (int j = 0; j < nl.getLength(); j++) {
					// Text, comment and other non-element children are skipped here, which also
					// keeps the cast to Element below valid.
					if (nl.item(j).getNodeType() == Node.ELEMENT_NODE) {
						if (thisElementName.equals("*")) {
							returnedNodes.add(new NodeInContext(nl.item(j), testNode));
						} else if (((Element) nl.item(j)).getTagName().equals(thisElementName)){
							returnedNodes.add(new NodeInContext(nl.item(j), testNode));
						}	
					}			
				}
			}
		}
		
		// turn the Vector into an array of NodeInContext
		NodeInContext[] returnedNodesArray = new NodeInContext[returnedNodes.size()];
		for (int i = 0; i < returnedNodes.size(); i++) {
			returnedNodesArray[i] = (NodeInContext)returnedNodes.elementAt(i);
		}
		return returnedNodesArray;
		
		}
	}
	
	public String toString() {
		return thisElementName;
	}
	
}
