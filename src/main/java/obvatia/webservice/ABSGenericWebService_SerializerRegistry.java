/*
 * Builds the JAX-RPC type mapping registry that the Tie hands to TieBase. Starting from the
 * standard registry, it registers three literal serializers in the type mapping for encoding style
 * "": the request wrapper, the response wrapper and ProcessResult. Each is keyed by its Java class
 * and a urn:ABS type name. Each serializer object both writes and reads its type.
 */
package obvatia.webservice;

import obvatia.webservice.interaction.ProcessResult;
import obvatia.webservice.interaction.ProcessResult__ABSGenericWebService__LiteralSerializer;

import com.sun.xml.rpc.client.BasicService;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.SingletonDeserializerFactory;
import com.sun.xml.rpc.encoding.SingletonSerializerFactory;

import javax.xml.namespace.QName;
import javax.xml.rpc.encoding.Deserializer;
import javax.xml.rpc.encoding.Serializer;
import javax.xml.rpc.encoding.TypeMapping;
import javax.xml.rpc.encoding.TypeMappingRegistry;

public class ABSGenericWebService_SerializerRegistry 
implements SerializerConstants {
    
    public TypeMappingRegistry getRegistry() {
          
        {
      TypeMappingRegistry reg = BasicService.createStandardTypeMappingRegistry();
      reg.getTypeMapping("http://www.w3.org/2002/06/soap-encoding");
      reg.getTypeMapping("http://schemas.xmlsoap.org/soap/encoding/");
      // The empty encoding style is the key that the Tie and the wrapper serializers pass to
      // getSerializer.
      TypeMapping _tm = reg.getTypeMapping("");
        
      
        // Type names here must match the type name constants used in lookups, such as urn:ABS
        // processRequestResponse in the Tie.
        QName _qn0 = new QName("urn:ABS", "processRequestResponse");
      ABSGenericWebServiceIF_processRequest_ResponseStruct__ABSGenericWebService__LiteralSerializer _ser0 = new ABSGenericWebServiceIF_processRequest_ResponseStruct__ABSGenericWebService__LiteralSerializer(_qn0,"",false);
        registerSerializer(_tm, obvatia.webservice.ABSGenericWebServiceIF_processRequest_ResponseStruct.class, _qn0,_ser0);
            QName _qn1 = new QName("urn:ABS", "processRequest");
      ABSGenericWebServiceIF_processRequest_RequestStruct__ABSGenericWebService__LiteralSerializer _ser1 = new ABSGenericWebServiceIF_processRequest_RequestStruct__ABSGenericWebService__LiteralSerializer(_qn1,"",false);
        registerSerializer(_tm, obvatia.webservice.ABSGenericWebServiceIF_processRequest_RequestStruct.class, _qn1,_ser1);
        
      
        QName _qn2 = new QName("urn:ABS", "ProcessResult");
      ProcessResult__ABSGenericWebService__LiteralSerializer _ser2 = new ProcessResult__ABSGenericWebService__LiteralSerializer(_qn2,"",false);
        registerSerializer(_tm, ProcessResult.class, _qn2,_ser2);
            
      return reg;
    }
  }
      
  /**
   * Wraps the one serializer in singleton factories for both directions, so ser must also
   * implement Deserializer or the cast throws ClassCastException.
   */
  private static void registerSerializer(TypeMapping _tm, Class _javaType, QName _xmlType, Serializer ser) {
    _tm.register(_javaType, _xmlType, 
      new SingletonSerializerFactory(ser),  
      new SingletonDeserializerFactory((Deserializer) ser));
  }
  
}
