/*
 * Converts ProcessResult to and from a literal XML element for the JAX-RPC runtime, with
 * headerValue and then returnValue as string child elements. initialize must run before either
 * direction, because both delegate to the string serializer it looks up in the type mapping
 * registry. Reading expects the children in that fixed order and lets either be absent. Afterwards
 * the reader must be at the end of the enclosing element.
 */
package obvatia.webservice.interaction;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;

import javax.xml.namespace.QName;

public class ProcessResult__ABSGenericWebService__LiteralSerializer
    extends LiteralObjectSerializerBase
    implements Initializable {
    private static final javax.xml.namespace.QName headerValueQName =
        new javax.xml.namespace.QName("", "headerValue");
    private static final javax.xml.namespace.QName
        stringTypeQName = com.sun.xml.rpc.wsdl.document.schema.SchemaConstants.QNAME_TYPE_STRING;
    private CombinedSerializer stringSerializer;
    private static final javax.xml.namespace.QName returnValueQName =
        new javax.xml.namespace.QName("", "returnValue");

    public ProcessResult__ABSGenericWebService__LiteralSerializer(
                                                                  javax.xml.namespace.QName type,
                                                                  java.lang.String encodingStyle) {
        // Type encoding defaults to off.
        this(type, encodingStyle, false);
    }

    public ProcessResult__ABSGenericWebService__LiteralSerializer(
                                                                  javax.xml.namespace.QName type,
                                                                  java.lang.String encodingStyle,
                                                                  boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }

    public void initialize(
                           InternalTypeMappingRegistry registry) throws Exception {
        stringSerializer =
                (CombinedSerializer)registry.getSerializer("", java.lang.String.class, stringTypeQName);
    }

    /**
     * Each child is taken only if the reader is at its start tag. With only returnValue present,
     * the first test fails, the second matches and headerValue stays empty. With the children
     * reversed, returnValue is consumed, the reader stops on headerValue and the end-state check
     * throws.
     */
    public java.lang.Object doDeserialize(
                                          XMLReader reader, SOAPDeserializationContext context) throws Exception {
        ProcessResult instance = new ProcessResult();
        java.lang.Object member = null;
        QName elementName;

        reader.nextElementContent();
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(headerValueQName)) {
            member =
                    stringSerializer.deserialize(headerValueQName, reader, context);
            instance.setHeaderValue((java.lang.String)member);
            member = null;
            // Moves past the consumed element so that the next test sees the following sibling.
            reader.nextElementContent();
        }
        elementName = reader.getName();
        if (reader.getState() == XMLReader.START &&
            elementName.equals(returnValueQName)) {
            member =
                    stringSerializer.deserialize(returnValueQName, reader, context);
            instance.setReturnValue((java.lang.String)member);
            member = null;
            reader.nextElementContent();
        }
        // Any unexpected or extra child element leaves the reader at a start tag and makes this
        // check throw.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
        return instance;
    }

    /**
     * No attributes are written.
     */
    public void doSerializeAttributes(
                                      java.lang.Object obj, XMLWriter writer,
                                      SOAPSerializationContext context) throws Exception {
        ProcessResult instance = (ProcessResult)obj;
    }

    /**
     * Both elements are always written, in the order the deserializer expects.
     */
    public void doSerialize(
                            java.lang.Object obj, XMLWriter writer,
                            SOAPSerializationContext context) throws Exception {
        ProcessResult instance = (ProcessResult)obj;
        stringSerializer.serialize(instance.getHeaderValue(),
                                    headerValueQName, null, writer, context);

        stringSerializer.serialize(instance.getReturnValue(), returnValueQName, 
                                    null, writer, context);
    }
}
