/*
 * Adapts a non-validating DOM parser to DOMParserWrapper and serves as its own SAX error handler.
 * Errors and warnings go to standard error with a file:line:column prefix and parsing goes on,
 * while fatal errors are printed and rethrown so parse throws.
 */
package xmlget.server;

import com.ibm.xml.parsers.NonValidatingDOMParser;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class DOMParser implements DOMParserWrapper, ErrorHandler {

    /**
     * A single parser is kept per wrapper and reused by every parse call.
     */
    NonValidatingDOMParser parser = new NonValidatingDOMParser();

    public DOMParser() {
	parser.setErrorHandler(this);
    }

    public void error(SAXParseException e) {
	System.err.println("[Error] "+getLocationString(e)+": "+
			   e.getMessage());
    }

    public void fatalError(SAXParseException e) throws SAXException {
	System.err.println("[Fatal Error] "+getLocationString(e)+": "+
			   e.getMessage());
	throw e;
    }


    private String getLocationString(SAXParseException e) {
	StringBuffer buf = new StringBuffer();
	String systemId = e.getSystemId();

	if ( systemId != null ) {
	    // Only the text after the last slash is kept, so a/b/doc.xml shows as doc.xml; a null id
	    // leaves just :line:column.
	    int index = systemId.lastIndexOf('/');
	    if ( index != -1 ) {
		systemId = systemId.substring(index + 1);
	    }
	    buf.append(systemId);
	}
	buf.append(':');
	buf.append(e.getLineNumber());
	buf.append(':');
	buf.append(e.getColumnNumber());
	return buf.toString();
    }

    public Document parse(String filename) throws Exception{
	parser.parse(filename);
	return parser.getDocument();
    }

    public void warning(SAXParseException e) {
	System.err.println("[Warning] "+getLocationString(e)+": "+
			   e.getMessage());
    }
}
