// Stand-in for the ksoap2-android library (org.ksoap2.SoapFault), written for this project.
package org.ksoap2;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** A SOAP 1.1 Fault from the reply body; getResponse() throws it. */
public class SoapFault extends IOException {
    public String faultcode;
    public String faultstring;
    public String faultactor;

    /** Reads the Fault element the parser stands on, up to its END_TAG. */
    SoapFault(XmlPullParser p) throws XmlPullParserException, IOException {
        while (p.nextTag() == XmlPullParser.START_TAG) {
            String name = p.getName();
            if ("faultcode".equals(name)) {
                faultcode = p.nextText();
            } else if ("faultstring".equals(name)) {
                faultstring = p.nextText();
            } else if ("faultactor".equals(name)) {
                faultactor = p.nextText();
            } else {
                SoapEnvelope.skip(p);
            }
        }
    }

    @Override
    public String getMessage() {
        return faultstring;
    }

    @Override
    public String toString() {
        return "SoapFault - faultcode: '" + faultcode + "' faultstring: '" + faultstring
                + "' faultactor: '" + faultactor + "'";
    }
}
