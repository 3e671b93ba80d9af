package xmlget.server;

import org.w3c.dom.Node;

/**
*	Used in displaying the XQL search tree to the user.
*	It mearly contains that section of the tree that could contain nodes that match the query.
* 	It contains information about which nodes should be outputed, and which ones should not - but insteand substituted with thier sub tree.
*/
public class XQLDisplayNode {

	/** Once this node is transfromed into an XML String, this is the tag around its contents. */
	private Node thisXMLNode;
	/** States if this tag should be displayed when rendering the tree. */
	private boolean nodeDisplays = false;
	/** States if only the node name should be display - even if it has subNodes. */
	private boolean displayNodeNameOnly = false;

	/**
	 * Null and an empty array both mean no sub nodes, and hasSubNodes treats them the same.
	 */
	private XQLDisplayNode[] thisSubNodes;

	/**
	* Main constructor.
	* Simply assigns the thisXMLNode.
	*/
	XQLDisplayNode(Node XMLNode) {
		// Both flags start false, so a new node shows nothing of itself until setDisplays(true).
		// The one exception is a leaf element, which the display code always shows.
		this.thisXMLNode = XMLNode;
	}

	/**
	* Returns the value of displayNodeNameOnly.
	*/
	public boolean getDisplayNameOnly() {
		return this.displayNodeNameOnly;
	}

	/**
	* Returns true if this node should be displayed.
	*/
	public boolean getDisplays() {
		return this.nodeDisplays;
	}

	/**
	* Returns the sub nodes.
	*/
	public XQLDisplayNode[] getSubNodes() {
		// This may be null. Callers check hasSubNodes first.
		return this.thisSubNodes;
	}

	/**
	* Retuns the XML node associated with this node.
	*	@return thisNode XMl node that is represented by this XQLDisplayNode.
	*/
	public Node getXMLNode() {
		return this.thisXMLNode;
	}

	/**
	*	Returns true if this node has any sub nodes.
	*/
	public boolean hasSubNodes() {
		if (this.thisSubNodes != null) {
			if (this.thisSubNodes.length > 0) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	* Sets the value of displayNodeNameOnly.
	*/
	public void setDisplayNameOnly(boolean displayNodeNameOnly) {
		this.displayNodeNameOnly = displayNodeNameOnly;
	}

	/**
	* Sets whether this node is displayed.
	*	@param displays if true, then the node will be displayed, else, only the sub nodes will be displayed.
	*/
	public void setDisplays(boolean displays) {
		this.nodeDisplays = displays;
	}

	/**
	* Sets the value of thisSubNodes - any previous sub nodes are overwitten.
	* 	@param subNodes An array of sub search trees associated with this search tree node.
	*/
	public void setSubNodes(XQLDisplayNode subNodes[]) {
		// The array is stored as given. Later changes to it by the caller show up in this node.
		thisSubNodes = subNodes;
	}
}
