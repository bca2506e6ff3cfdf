// Stand-in for the ksoap2-android library (org.ksoap2.serialization.SoapPrimitive), written for this project.
package org.ksoap2.serialization;

/** A text element of the reply. */
public class SoapPrimitive {
    String namespace;
    String name;
    String value;

    SoapPrimitive(String namespace, String name, String value) {
        this.namespace = namespace;
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
