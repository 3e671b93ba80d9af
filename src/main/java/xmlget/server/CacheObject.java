/*
 * Pairs a query fragment string with a NodeInContext array; both are returned as stored, so
 * callers share that array.
 */
package xmlget.server;

public class CacheObject
{
  private String thisQueryFragment;
  private NodeInContext[] cachedNodes;

  CacheObject(String tQueryFragment, NodeInContext[] tCachedNodes)
  {
    thisQueryFragment = tQueryFragment;
    cachedNodes = tCachedNodes;
  }

  public NodeInContext[] getNodes()
  {
    return cachedNodes;
  }

  public String getQueryFragment()
  {
    return thisQueryFragment;
  }
}
