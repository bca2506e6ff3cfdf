// Stand-in for the ksoap2-android library (org.ksoap2.serialization.SoapSerializationEnvelope), written for this project.
package org.ksoap2.serialization;

import java.io.IOException;
import java.util.Vector;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** Writes a SoapObject as the request body and turns the reply body into SoapPrimitive / SoapObject / null. */
public class SoapSerializationEnvelope extends SoapEnvelope {
    /** .NET style: the method element declares its namespace as the default, so its parameters are in it too. */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    public void setOutputSoapObject(SoapObject soapObject) {
        bodyOut = soapObject;
    }

    /** The single child of the reply's method response element; null when there is none. */
    public Object getResponse() throws SoapFault {
        if (bodyIn instanceof SoapFault) {
            throw (SoapFault) bodyIn;
        }
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject response = (SoapObject) bodyIn;
        switch (response.getPropertyCount()) {
            case 0:
                return null;
            case 1:
                return response.getProperty(0);
            default:
                Vector<Object> all = new Vector<>();
                for (int i = 0; i < response.getPropertyCount(); i++) {
                    all.addElement(response.getProperty(i));
                }
                return all;
        }
    }

    @Override
    protected void writeBody(StringBuilder sb) {
        SoapObject method = (SoapObject) bodyOut;
        String tag = dotNet ? method.name : "n0:" + method.name;
        sb.append('<').append(tag);
        if (dotNet) {
            sb.append(" xmlns=\"").append(escape(method.namespace)).append('"');
        } else {
            sb.append(" xmlns:n0=\"").append(escape(method.namespace)).append('"');
        }
        sb.append(" id=\"o0\" c:root=\"1\">");
        for (PropertyInfo info : method.properties) {
            sb.append('<').append(info.name);
            if (info.value == null) {
                sb.append(" i:null=\"true\" />");
                continue;
            }
            Object type = info.type != null ? info.type : info.value.getClass();
            // Only Integer and int get d:int here; every other value, Boolean, Long or a nested
            // SoapObject included, is written as its escaped toString text typed d:string, where
            // ksoap2 writes d:boolean, d:long or nested child elements.
            sb.append(type == Integer.class || type == int.class ? " i:type=\"d:int\">" : " i:type=\"d:string\">");
            sb.append(escape(info.value.toString())).append("</").append(info.name).append('>');
        }
        sb.append("</").append(tag).append('>');
    }

    @Override
    protected void parseBody(XmlPullParser p) throws XmlPullParserException, IOException {
        bodyIn = read(p);
    }

    /** Reads the element the parser stands on, up to its END_TAG. */
    private static Object read(XmlPullParser p) throws XmlPullParserException, IOException {
        String namespace = p.getNamespace();
        String name = p.getName();
        // Only xsi:nil marks a null here; ksoap2 also accepts xsi:null, which this stub reads as
        // an ordinary empty element.
        boolean nil = "true".equals(p.getAttributeValue(XSI, "nil"));
        StringBuilder text = new StringBuilder();
        SoapObject children = null;
        for (int event = p.next(); event != XmlPullParser.END_TAG; event = p.next()) {
            if (event == XmlPullParser.START_TAG) {
                if (children == null) {
                    children = new SoapObject(namespace, "anyType");
                }
                String childName = p.getName();
                children.addProperty(childName, read(p));
            } else if (event == XmlPullParser.TEXT) {
                text.append(p.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unexpected end of document", p, null);
            }
        }
        if (nil) {
            return null;
        }
        if (children != null) {
            return children;
        }
        if (text.length() > 0) {
            return new SoapPrimitive(namespace, name, text.toString());
        }
        return new SoapObject(namespace, "anyType");
    }

    private static String escape(String s) {
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\r': sb.append("&#13;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
