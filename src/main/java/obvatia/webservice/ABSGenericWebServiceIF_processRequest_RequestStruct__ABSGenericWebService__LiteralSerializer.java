/*
 * Converts the processRequest request wrapper between XML and the request struct using literal
 * encoding. Its children String_1 and String_2 are read and written in that order through one
 * string serializer, which initialize fetches from the type mapping registry. doDeserialize fills
 * the struct one field at a time, and doSerialize writes both fields back.
 */
package obvatia.webservice;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.Initializable;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPSerializationContext;
import com.sun.xml.rpc.encoding.literal.LiteralObjectSerializerBase;
import com.sun.xml.rpc.streaming.XMLReader;
import com.sun.xml.rpc.streaming.XMLReaderUtil;
import com.sun.xml.rpc.streaming.XMLWriter;
import com.sun.xml.rpc.wsdl.document.schema.SchemaConstants;

import javax.xml.namespace.QName;

public class ABSGenericWebServiceIF_processRequest_RequestStruct__ABSGenericWebService__LiteralSerializer 
extends LiteralObjectSerializerBase
implements Initializable
            {
    
      /**
       * Child names have an empty namespace, so String_1 and String_2 appear unqualified inside
       * the wrapper.
       */
      private static final QName ns1_String_1_QNAME =
        new QName("", "String_1");
      private static final QName ns2_string_TYPE_QNAME =
        SchemaConstants.QNAME_TYPE_STRING;
      /**
       * Shared by both children and null until initialize runs.
       */
      private
        CombinedSerializer
      ns2_myns2_string__java_lang_String_String_Serializer;
    
      private static final QName ns1_String_2_QNAME =
        new QName("", "String_2");
    
    
    public ABSGenericWebServiceIF_processRequest_RequestStruct__ABSGenericWebService__LiteralSerializer(
    QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public ABSGenericWebServiceIF_processRequest_RequestStruct__ABSGenericWebService__LiteralSerializer(
    QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
                  /**
                   * Fetches the String serializer registered under encoding style "" and the
                   * schema string type.
                   */
                  public void initialize(
                InternalTypeMappingRegistry registry) throws Exception {
                        ns2_myns2_string__java_lang_String_String_Serializer = 
                   (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                    "",
                        String.class, ns2_string_TYPE_QNAME);
          
      }
                
    public Object doDeserialize(XMLReader reader,
    SOAPDeserializationContext context) throws Exception {
      ABSGenericWebServiceIF_processRequest_RequestStruct instance = new ABSGenericWebServiceIF_processRequest_RequestStruct();
      Object member = null;
      QName elementName;
      
        // Each child is optional, and a missing one leaves its field null.
        // An element that is unknown or out of order is not consumed, so the end-tag check below
        // fails.
        reader.nextElementContent();
                    elementName = reader.getName();
            // Reads a child only when the reader is on a start tag named String_1; otherwise the
            // reader stays where it is for the String_2 check.
            if (reader.getState() == XMLReader.START && elementName.equals(ns1_String_1_QNAME)) {
                                            member = 
              ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_String_1_QNAME, reader, context);
              instance.setString_1((String) member);
            reader.nextElementContent();
          }
                                    elementName = reader.getName();
            // If String_2 arrives before String_1, the first check fails and String_2 is read
            // here. The reader then stops on String_1, so the end-tag check throws.
            if (reader.getState() == XMLReader.START && elementName.equals(ns1_String_2_QNAME)) {
                                            member = 
              ns2_myns2_string__java_lang_String_String_Serializer.deserialize(ns1_String_2_QNAME, reader, context);
              instance.setString_2((String) member);
            reader.nextElementContent();
          }
        
        // The reader must now be on the wrapper's end tag; otherwise this throws.
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
          // An empty wrapper yields a struct with both fields null.
          return instance;
    }
        
      
    /**
     * Writes no attributes.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
            ABSGenericWebServiceIF_processRequest_RequestStruct instance = (ABSGenericWebServiceIF_processRequest_RequestStruct)obj;
            }
    
    public void doSerialize(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    
      ABSGenericWebServiceIF_processRequest_RequestStruct instance = (ABSGenericWebServiceIF_processRequest_RequestStruct)obj;
      
              // Writes String_1 and then String_2, which is the order doDeserialize expects.
              ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getString_1(), ns1_String_1_QNAME, null, writer, context);
          ns2_myns2_string__java_lang_String_String_Serializer.serialize(instance.getString_2(), ns1_String_2_QNAME, null, writer, context);
            }
    }
