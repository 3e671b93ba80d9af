/*
 * Solves a path against a whole DOM document. It seeds the search with a one-element set built
 * from the document twice, then hands that set and the stored path operator to the relative path,
 * with or without a query cache. Display-tree building is passed straight to the relative path.
 */
package xmlget.server;

import org.w3c.dom.Document;

public class AbsolutePath
{
  private String thisPathOp;
  private RelativePath thisRelativePath;

  AbsolutePath(String tPathOp, RelativePath tRelativePath)
  {
    thisPathOp = tPathOp;
    thisRelativePath = tRelativePath;
  }

  public XQLDisplayNode getDisplayTreeRoot(XQLDisplayNode matchingNode)
  {
    return thisRelativePath.getDisplayTreeRoot(matchingNode);
  }

  public NodeInContext[] solvePath(Document myDoc)
  {
    NodeInContext[] nodeSet = new NodeInContext[1];
    nodeSet[0] = new NodeInContext(myDoc,myDoc);
    return thisRelativePath.solvePathInContext(nodeSet,thisPathOp);
  }

  public NodeInContext[] solvePathWithCache(Document myDoc,
                                            QueryCache myCache)
  {
    NodeInContext[] nodeSet = new NodeInContext[1];
    nodeSet[0] = new NodeInContext(myDoc,myDoc);
    return thisRelativePath.solvePathInContextWithCache(nodeSet,thisPathOp,"",myCache);
  }

  public String toString()
  {
    // Null parts are skipped, so a path with no operator prints as its relative path alone.
    String myString = "";

    if (thisPathOp != null)
      myString = myString + thisPathOp;

    if (thisRelativePath != null)
      myString = myString + thisRelativePath.toString();

    return myString;
  }
}
