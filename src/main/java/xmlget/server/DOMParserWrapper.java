/*
 * Abstraction for turning a named file into a DOM Document.
 */
package xmlget.server;

import org.w3c.dom.Document;

public interface DOMParserWrapper {
  public Document parse(String filename) throws Exception;
}
