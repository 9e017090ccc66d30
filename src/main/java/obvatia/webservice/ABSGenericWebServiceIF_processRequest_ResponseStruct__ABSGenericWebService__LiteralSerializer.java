/*
 * Converts the processRequestResponse wrapper between XML and the response struct using literal
 * encoding. Its one child, result, is handled by the ProcessResult serializer, which initialize
 * fetches from the registry under the urn:ABS ProcessResult type name. The Tie writes response
 * bodies through this class.
 */
package obvatia.webservice;

import obvatia.webservice.interaction.ProcessResult;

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

public class ABSGenericWebServiceIF_processRequest_ResponseStruct__ABSGenericWebService__LiteralSerializer 
extends LiteralObjectSerializerBase
implements Initializable
            {
    
      /**
       * Unqualified child name that matches the struct's result field.
       */
      private static final QName ns1_result_QNAME =
        new QName("", "result");
      /**
       * Type name under which ABSGenericWebService_SerializerRegistry registers the ProcessResult
       * serializer; initialize looks it up with this key.
       */
      private static final QName ns3_ProcessResult_TYPE_QNAME =
        new QName("urn:ABS", "ProcessResult");
      /**
       * Null until initialize runs, and both doDeserialize and doSerialize depend on it.
       */
      private
        CombinedSerializer
      ns3_myProcessResult__ABSGenericWebService__LiteralSerializer;
    
    
    public ABSGenericWebServiceIF_processRequest_ResponseStruct__ABSGenericWebService__LiteralSerializer(
    QName type, String encodingStyle) {
        this(type, encodingStyle, false);
    }
    
    public ABSGenericWebServiceIF_processRequest_ResponseStruct__ABSGenericWebService__LiteralSerializer(
    QName type, String encodingStyle, boolean encodeType) {
        super(type, true, encodingStyle, encodeType);
    }
    
                  /**
                   * Requires the registry to already map ProcessResult under encoding style "".
                   */
                  public void initialize(
                InternalTypeMappingRegistry registry) throws Exception {
                        ns3_myProcessResult__ABSGenericWebService__LiteralSerializer = 
                   (com.sun.xml.rpc.encoding.CombinedSerializer)registry.getSerializer(
                    "",
                        ProcessResult.class, ns3_ProcessResult_TYPE_QNAME);
          
      }
                
    public Object doDeserialize(XMLReader reader,
    SOAPDeserializationContext context) throws Exception {
      ABSGenericWebServiceIF_processRequest_ResponseStruct instance = new ABSGenericWebServiceIF_processRequest_ResponseStruct();
      Object member = null;
      QName elementName;
      
        // result is optional and stays null if absent. Any other child is left unread, so the
        // end-tag check throws.
        reader.nextElementContent();
                    elementName = reader.getName();
            // Reads result only from a start tag with exactly this name. An empty wrapper goes
            // straight to the end-tag check and gives a struct whose result is null.
            if (reader.getState() == XMLReader.START && elementName.equals(ns1_result_QNAME)) {
                                            member = 
              ns3_myProcessResult__ABSGenericWebService__LiteralSerializer.deserialize(ns1_result_QNAME, reader, context);
              instance.setResult((ProcessResult) member);
            // Moves past result onto the wrapper's end tag.
            reader.nextElementContent();
          }
        
        XMLReaderUtil.verifyReaderState(reader, XMLReader.END);
          return instance;
    }
        
      
    /**
     * Writes no attributes for this wrapper.
     */
    public void doSerializeAttributes(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
            ABSGenericWebServiceIF_processRequest_ResponseStruct instance = (ABSGenericWebServiceIF_processRequest_ResponseStruct)obj;
            }
    
    public void doSerialize(Object obj, XMLWriter writer,
    SOAPSerializationContext context) throws Exception {
    
      ABSGenericWebServiceIF_processRequest_ResponseStruct instance = (ABSGenericWebServiceIF_processRequest_ResponseStruct)obj;
      
              // Passes the result field, null or not, to the ProcessResult serializer under the
              // result element name.
              ns3_myProcessResult__ABSGenericWebService__LiteralSerializer.serialize(instance.getResult(), ns1_result_QNAME, null, writer, context);
          }
    }
