package xmlget.server;

import java.util.Vector;

import org.w3c.dom.Attr;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

//@ name 		: S.Lvalue											//
// --------------------------------------------------------------------------//
// @description	: Represents an object of any Name/Value pair, used during  //
//                set operations to give an set of strings from which the    //
//                list of nodes may be modified (performed by S.SetOp)       //
// --------------------------------------------------------------------------//
// @parameters 	: <table>RelativePath</table> - Node name 					//
//				  <table>String</table> - Attribute name						//
// --------------------------------------------------------------------------//
// @variables 	: The strings are converted into the following variables:   //
//				  RelativePath thisRelativePath								//
//				  String thisAttribute										//
// --------------------------------------------------------------------------//

public class LValue {

	/**
	 * With no path the values come from startingNode itself; with no attribute they come from text
	 * content.
	 */
	private RelativePath thisRelativePath;
	private String thisAttribute;

	// Constructors
	// ------------

	// Constructor #1
	LValue (String thisAttribute) {
		this.thisRelativePath = null;
		this.thisAttribute = thisAttribute;
	}

	// Constructor #2
	LValue (RelativePath thisRelativePath) {
		this.thisRelativePath = thisRelativePath;
		this.thisAttribute = null;
	}

	// Constructor #3
	LValue (RelativePath thisRelativePath, String thisAttribute) {
		this.thisRelativePath = thisRelativePath;
		this.thisAttribute = thisAttribute;
	}

	// Actions
	// -------

	public String[] getValues(Node startingNode) {

		String[] thisValueArray;

		// Find nodes in the path
		NodeInContext[] nodeSet;
		if (this.thisRelativePath==null) {
			nodeSet = new NodeInContext[1];
			// The starting node acts as its own context so it can be handled like any path result.
			nodeSet[0] = new NodeInContext(startingNode, startingNode);
		}
		else {
			NodeInContext[] tempNodeSet = new NodeInContext[1];
			tempNodeSet[0] = new NodeInContext(startingNode, startingNode);
			// Find child nodes in a relative path
			nodeSet = this.thisRelativePath.solvePathInContext(tempNodeSet, "/");
		}
		
		if(this.thisAttribute==null) {
			thisValueArray = new String[nodeSet.length];
			for(int q=0; q<nodeSet.length; q++) {
				NodeList someNodes = nodeSet[q].getActualNode().getChildNodes();
				for(int r=0; r<someNodes.getLength(); r++) {
					if(someNodes.item(r).getNodeType()==Node.TEXT_NODE) {
						Text textNode = (Text)someNodes.item(r);
						if(!textNode.getNodeValue().equals("null")) {
							// An unset entry is null, so the first append yields "null" plus the
							// text, for example "null" + "abc" becomes "nullabc".
							thisValueArray[q] = thisValueArray[q] + textNode.getNodeValue();
						}
					}
				}
				
			}
			// Strip the leading "null" left by appending to an unset entry
			for(int x = 0; x<thisValueArray.length; x++) {
				if(thisValueArray[x]==null) {
					thisValueArray[x] = "";
				}
				else {
					// substring(4) removes exactly the four characters of that leading "null", so
					// "nullabc" becomes "abc"; a node with no text children stays null and becomes
					// "".
					thisValueArray[x] = thisValueArray[x].substring(4, thisValueArray[x].length());
				}
			}
		}
		
		else {
		
			// Only the starting node's type is checked; attributes are read from each node found
			// by the path.
			if((startingNode.getNodeType()==Node.ELEMENT_NODE) || 
					(startingNode.getNodeType()==Node.DOCUMENT_NODE)) {
	
				// Collect the values in a Vector as the count is not known in advance
				Vector thisValue = new Vector(10, 5);

				// Iterate through each node found and find the appropriate attribute
				for(int i=0; i<nodeSet.length; i++) {

					NamedNodeMap nodeMap = nodeSet[i].getActualNode().getAttributes();
					// A document node has no attributes, so it adds no values.
					if(nodeMap==null) {
						continue;
					}

					// "*" collects the values of every attribute on each node found, in
					// NamedNodeMap order.
					if(this.thisAttribute.equals("*")) {
						// Iterate through all attributes in the node
						for(int j=0; j<nodeMap.getLength(); j++) {
							// Get individual node
							Attr thisNode = (Attr)nodeMap.item(j);
							// Append the value to the array as a string
							thisValue.add(thisNode.getValue());
						}
					}

					else {						

						Attr thisNode = (Attr)nodeMap.getNamedItem(this.thisAttribute);

						// Nodes without the named attribute add nothing, so the result can be
						// shorter than the node set.
						if(thisNode!=null) {
							thisValue.add(thisNode.getValue());
						}
					}
				}

				// Once all the nodes have been iterated through, convert to Array

				thisValueArray = new String[thisValue.size()];

				for(int k=0; k<thisValue.size(); k++) {
					thisValueArray[k] = (String)thisValue.elementAt(k);
				}
			}

			else {
				thisValueArray = new String[0];
			}
		}

		return thisValueArray;

	}

	public String toString() {
		String thisString = "";
		if(this.thisRelativePath!=null) {
			thisString = thisString + this.thisRelativePath.toString(); 
		}
		if(this.thisAttribute!=null) {
			if(this.thisRelativePath!=null) {
				thisString = thisString + "/@" + this.thisAttribute;
			}
			else {
				thisString = thisString + "@" + this.thisAttribute;
			}
			
		}

		return thisString;
	}

}
// End of Class Definition
