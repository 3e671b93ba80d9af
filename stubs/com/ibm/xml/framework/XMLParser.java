// Stand-in for the XML4J parser's XMLParser, which no registry serves: it hands the parse on to
// the JDK's own non-validating DOM parser.
package com.ibm.xml.framework;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;

public class XMLParser {

    private ErrorHandler errorHandler;
    protected Document document;

    public void setErrorHandler(ErrorHandler errorHandler) {
        this.errorHandler = errorHandler;
    }

    /** Parses the document named by a system id or a file name relative to the working directory. */
    public void parse(String systemId) throws Exception {
        DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
        builder.setErrorHandler(errorHandler);
        document = builder.parse(new InputSource(systemId));
    }
}
