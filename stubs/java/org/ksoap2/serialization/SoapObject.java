// Stand-in for the ksoap2-android library (org.ksoap2.serialization.SoapObject), written for this project.
package org.ksoap2.serialization;

import java.util.Vector;

/** A request method with its parameters, or a reply element with child elements, read by index. */
public class SoapObject {
    String namespace;
    String name;
    Vector<PropertyInfo> properties = new Vector<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo info) {
        properties.addElement(info);
        return this;
    }

    void addProperty(String name, Object value) {
        PropertyInfo info = new PropertyInfo();
        info.name = name;
        info.value = value;
        properties.addElement(info);
    }

    public Object getProperty(int index) {
        return properties.elementAt(index).value;
    }

    public int getPropertyCount() {
        return properties.size();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(name).append('{');
        for (PropertyInfo info : properties) {
            sb.append(info.name).append('=').append(info.value).append("; ");
        }
        return sb.append('}').toString();
    }
}
