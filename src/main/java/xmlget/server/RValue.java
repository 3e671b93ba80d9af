package xmlget.server;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

/**
 * One value term of a query: a path, a path ending in an attribute, a bare attribute, or a literal
 * text string. Only one of the three kinds is set, and the constructor chosen decides which.
 */
public class RValue {
	
	private Path thisPath;
	private String thisAttribute;
	private String thisTextString;
	
	RValue(Path thisPath) {
		// A Path element
		this.thisPath = thisPath;
		this.thisAttribute = null;
		this.thisTextString = null;
	}
	
	RValue(Path thisPath, String thisAttribute) {
		// A Path element ending with an attribute
		this.thisPath = thisPath;
		this.thisAttribute = thisAttribute;
		this.thisTextString = null;
	}
	
	RValue(String thisTextOrAttribute, boolean isAttribute) {
		// Either an attribute or a text string
		if (isAttribute == true) {
			// if an attribute, then thisTextOrAttribute is an attribute name
			thisPath = null;
			thisAttribute = thisTextOrAttribute;
			thisTextString = null;
		} else {
			thisPath = null;
			thisAttribute = null;
			thisTextString = thisTextOrAttribute;
		}
	}
	
	/**
	 * Returns one string per node that the term selects. A literal text term always returns a
	 * one-element array.
	 */
	public String[] getValues (Node startNode) {
		NodeInContext[] solution;
		
		// With no path, the start node is the only node selected, and it serves as its own
		// context.
		if (thisPath == null) {
			// there is no Path
			solution = new NodeInContext[1];
			solution[0] = new NodeInContext(startNode, startNode);
		} else  {
			// there is a Path
			NodeInContext[] initialSet = new NodeInContext[1];
			initialSet[0] = new NodeInContext(startNode, startNode); 
			solution = thisPath.solve(startNode.getOwnerDocument(), initialSet);
		}
		
		// Text branch: each node's direct text children are joined, and text inside nested
		// elements is skipped.
		if (thisAttribute == null && thisTextString == null) {
			// get the PCDATA associated with each of the Nodes in the solution, concatenated
			String[] returnString = new String[solution.length];
			for (int i = 0; i < solution.length; i++) {
				// iterate through the solutions
				
				// iterate through the immediate children of the solution node, looking for text node
				NodeList nl = solution[i].getActualNode().getChildNodes();
				for (int j = 0; j < nl.getLength(); j++) {
					if (nl.item(j).getNodeType() == Node.TEXT_NODE) {
						Text textNode = (Text)nl.item(j);
						// as long as this node's value isn't "null", concatenate its value to the array
						if (! textNode.getNodeValue().equals("null")) {
							// The array starts as nulls, so the first append yields "null"
							// followed by the text; for example, "null" + "abc" gives "nullabc".
							returnString[i] += textNode.getNodeValue();
						}
					}
				}
			}
			/* delete the first four characters ("null" left by the concatenation) of every entry in the array */
			for (int i = 0; i < returnString.length; i++){
				// A node with no text child stays null and becomes "". Otherwise the
				// four-character "null" prefix from the first append is cut off.
				returnString[i] = returnString[i] == null ? "" : returnString[i].substring(4, returnString[i].length());
			}
			return returnString;
		} else if (thisAttribute != null) {
			// get the attribute associated of each of the nodes in the solution
			System.out.println(thisAttribute);
			String[] returnString;
			// The check is on the start node, not on each solution node.
			if (startNode.getNodeType() == Node.ELEMENT_NODE || startNode.getNodeType() == Node.DOCUMENT_NODE) {
				Vector returnedAttributes = new Vector (10, 5);
				for (int i = 0; i < solution.length; i++) {
					// iterate through the solutions
					NamedNodeMap nnm = solution[i].getActualNode().getAttributes();
					// a document node has no attributes, so it adds no values
					if (nnm == null) {
						continue;
					}
					// "*" collects the value of every attribute on each node, in the map's order.
					if (thisAttribute.equals("*")) {
					   // get all attributes of the element and add them to the vector	
					   for (int j = 0; j < nnm.getLength(); j++) {
					   	  		returnedAttributes.add(((Attr)nnm.item(j)).getValue());
					   } 	
					} else {
						// get only the specified attribute of the element
						Node nn = nnm.getNamedItem(thisAttribute);
						if (nn != null) {
							Attr attr = (Attr) nn;
							// as long as the attribute exists, add it to the array
							returnedAttributes.add(attr.getValue());
						} 
					}
				}
				returnString = new String[returnedAttributes.size()]; 
				for (int i = 0; i < returnedAttributes.size(); i++) {
					returnString[i] = (String)returnedAttributes.elementAt(i);
				}
			} else {
				// if startNode is not an element or document node, this call is on an empty set
				returnString = new String[0];
			}
			return returnString;
		} else {
			// get the text string specified
			String returnString[] = new String[1];
			returnString[0] = thisTextString;
			return returnString;
		}	
	}
	
	public String toString() {
		String returnString = "";
		if (thisPath != null) {
			returnString += thisPath.toString();
		} if (thisAttribute != null) {
			if (thisPath != null) {
				returnString += "/@" + thisAttribute;
			} else {
				returnString += "@" + thisAttribute;
			}
		} if (thisTextString != null) {
			returnString += "'" + thisTextString + "'";
		}
		return returnString;
	}
	
}
