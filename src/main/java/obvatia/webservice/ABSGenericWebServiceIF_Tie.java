/*
 * Server-side dispatcher for the urn:ABS processRequest operation, built on the JAX-RPC TieBase.
 * The constructor builds a type mapping registry from ABSGenericWebService_SerializerRegistry and
 * then caches the request and response serializers from it. For each call, peekFirstBodyElement
 * maps the first body element name to an opcode. readFirstBodyElement deserializes that element
 * into a request struct. processingHook then invokes the target and stores either the response or
 * a fault on the state. Opcode 0 is the only operation, and every other code throws
 * SOAPProtocolViolationException.
 */
package obvatia.webservice;

import obvatia.webservice.interaction.ProcessResult;

import com.sun.xml.rpc.encoding.CombinedSerializer;
import com.sun.xml.rpc.encoding.InternalTypeMappingRegistry;
import com.sun.xml.rpc.encoding.SOAPDeserializationContext;
import com.sun.xml.rpc.encoding.SOAPDeserializationState;
import com.sun.xml.rpc.encoding.SOAPFaultInfoSerializer;
import com.sun.xml.rpc.encoding.SerializerConstants;
import com.sun.xml.rpc.encoding.soap.SOAPConstants;
import com.sun.xml.rpc.server.StreamingHandlerState;
import com.sun.xml.rpc.server.TieBase;
import com.sun.xml.rpc.soap.message.SOAPBlockInfo;
import com.sun.xml.rpc.soap.message.SOAPFaultInfo;
import com.sun.xml.rpc.soap.streaming.SOAPProtocolViolationException;
import com.sun.xml.rpc.streaming.XMLReader;

import java.lang.reflect.Method;

import javax.xml.namespace.QName;
import javax.xml.rpc.soap.SOAPFaultException;

public class ABSGenericWebServiceIF_Tie 
extends TieBase
implements SerializerConstants {   
	    
    /**
     * Hands the new registry to TieBase, and initialize then reads it back through
     * internalTypeMappingRegistry; both serializer fields stay null until that call runs.
     */
    public ABSGenericWebServiceIF_Tie() throws Exception {
        super(
          (new ABSGenericWebService_SerializerRegistry()).getRegistry()
        );
        initialize(internalTypeMappingRegistry);
    }

    
          
    /**
     * Calls the target with the two strings from the request struct and wraps its ProcessResult in
     * a processRequestResponse body block.
     */
    private void invoke_processRequest(StreamingHandlerState state) throws Exception {
          
      Object _response;
      ABSGenericWebServiceIF_processRequest_RequestStruct _request = null;
      Object _value = state.getRequest().getBody().getValue();
      // The body may hold a SOAPDeserializationState rather than the struct itself, so the
      // finished instance is taken from it; either way the cast requires a request struct.
      if (_value instanceof SOAPDeserializationState) {
        _request = (ABSGenericWebServiceIF_processRequest_RequestStruct) ((SOAPDeserializationState) _value).getInstance();
      } else {
        _request = (ABSGenericWebServiceIF_processRequest_RequestStruct) _value;
      }
                                                          // Only SOAPFaultException is turned into a fault
                                                          // below; any other exception from the target
                                                          // propagates out of processingHook.
                                                          try {     _response = ((ABSGenericWebServiceIF)getTarget()).processRequest(_request.getString_1(), _request.getString_2());
                                      ABSGenericWebServiceIF_processRequest_ResponseStruct _responseStruct = new ABSGenericWebServiceIF_processRequest_ResponseStruct();
                                          _responseStruct.setResult((ProcessResult)_response);
                                  SOAPBlockInfo _responseBlock = new SOAPBlockInfo(ns1_processRequest_processRequestResponse_QNAME);
        _responseBlock.setValue(_responseStruct);
        _responseBlock.setSerializer(ns1_myABSGenericWebServiceIF_processRequest_ResponseStruct__ABSGenericWebService__LiteralSerializer);
        
        state.getResponse().setBody(_responseBlock);
      } catch (SOAPFaultException e) {
                                      // Copies the fault's code, string, actor and detail into a
                                      // SOAP fault body.
                                      SOAPFaultInfo sfi = new SOAPFaultInfo(
                                                      e.getFaultCode(), e.getFaultString(),
                                                      e.getFaultActor(), e.getDetail());
                                      SOAPBlockInfo sfb = new SOAPBlockInfo(SOAPConstants.QNAME_SOAP_FAULT);
                                      sfb.setValue(sfi);
                                      // The second flag is true only when the fault has no detail.
                                      sfb.setSerializer(new SOAPFaultInfoSerializer(false, e.getDetail() == null));
                                      state.getResponse().setBody(sfb);
          // Flags the response as failed in addition to setting the fault body.
          state.getResponse().setFailure(true);
      }
    }
  
  
  /**
   * Chooses the operation from the first body element's name before that element is read; only
   * urn:ABS processRequest is accepted, and the opcode stored here drives both later switches.
   */
  protected void peekFirstBodyElement(
    XMLReader reader,
    SOAPDeserializationContext deserializationContext, 
    StreamingHandlerState state)
  throws Exception {  
    if (reader.getName().equals(ns1_processRequest_processRequest_QNAME))
      state.getRequest().setOperationCode(processRequest_OPCODE);
    else
      throw new SOAPProtocolViolationException(
        "soap.operation.unrecognized", reader.getName().toString());
  }
  
  
  protected void readFirstBodyElement(XMLReader reader,
  SOAPDeserializationContext context,
  StreamingHandlerState state)
  throws Exception {
      
      int opcode = state.getRequest().getOperationCode();
          switch (opcode) {
              case  processRequest_OPCODE :
          deserialize_processRequest(reader, context, state);
          break;
              default :
        throw new SOAPProtocolViolationException(
          "soap.operation.unrecognized", Integer.toString(opcode));
    }
  }
  
  /**
   * Reads the processRequest element with the literal request serializer and stores the result,
   * which may be a SOAPDeserializationState, as the request body for invoke_processRequest.
   */
  private void deserialize_processRequest(XMLReader reader,
  SOAPDeserializationContext context,
  StreamingHandlerState state)
  throws Exception {
    Object _state = ns1_myABSGenericWebServiceIF_processRequest_RequestStruct__ABSGenericWebService__LiteralSerializer.deserialize(ns1_processRequest_processRequest_QNAME, reader, context);
    SOAPBlockInfo block = new SOAPBlockInfo(ns1_processRequest_processRequest_QNAME);
    block.setValue(_state);
    state.getRequest().setBody(block);
  }
  
  
  /**
   * Runs invoke_processRequest for opcode 0 and throws for any other stored opcode.
   */
  protected void processingHook(
    StreamingHandlerState state)
  throws Exception {
        
    switch (state.getRequest().getOperationCode()) {
              case processRequest_OPCODE :
          invoke_processRequest(state);
          break;
              default :
        throw new SOAPProtocolViolationException(
          "soap.operation.unrecognized", Integer.toString(state.getRequest().getOperationCode()));
    }
  }
  
  protected String getDefaultEnvelopeEncodingStyle() {
    return null;
  }
  
  /**
   * The empty string is also the encoding style key under which the serializer registry registers
   * its literal serializers.
   */
  public String  getImplicitEnvelopeEncodingStyle() {
    return "";
  }
    
  /**
   * Maps an element name to an opcode without reading it: null gives -1, processRequest gives 0,
   * and other names fall back to TieBase.
   */
  public int getOpcodeForFirstBodyElementName(QName name){
    if(name == null){
      return -1;
    }
        if(name.equals(ns1_processRequest_processRequest_QNAME))
      return processRequest_OPCODE;
    return super.getOpcodeForFirstBodyElementName(name);
  }
  
  /**
   * Uses reflection to resolve opcode 0 to processRequest(String, String); any other code returns
   * null.
   */
  private Method internalGetMethodForOpcode(int opcode) 
    throws ClassNotFoundException, NoSuchMethodException {
    Method mm = null;
    switch(opcode) {
              case processRequest_OPCODE : 
          mm = ABSGenericWebServiceIF.class.getMethod("processRequest",new Class[] {String.class, String.class});
          break;
          }
    return mm;
  }
  
  /**
   * Cache of reflected methods, filled lazily and indexed by opcode; its length of 1 covers only
   * opcode 0.
   */
  private Method methodMap[] = new Method[1];
  
  /**
   * Opcodes -1 and 1 both return null because they fall outside 0 to methodMap.length - 1. Opcode
   * 0 fills methodMap[0] on its first call and returns the cached Method after that.
   */
  public Method getMethodForOpcode(int opcode) 
    throws ClassNotFoundException, NoSuchMethodException {
    if (opcode <= -1) {
      return null;
    }
    if (opcode >= methodMap.length) {
      return null;
    }
    if (methodMap[opcode] == null) {
      methodMap[opcode] = internalGetMethodForOpcode(opcode);
    }
    return methodMap[opcode];
  }
  
  protected String[] getNamespaceDeclarations() {
    return myNamespace_declarations;
  }
  
  public QName[] getUnderstoodHeaders() {
    return this.understoodHeaderNames;
  }
  
  protected boolean preHandlingHook(
    StreamingHandlerState state)
  throws Exception {
    return super.preHandlingHook(state);
  }
  
  protected void postResponseWritingHook(
    StreamingHandlerState state)
  throws Exception {
    super.postResponseWritingHook(state);
  }
    
  /**
   * Looks up serializers under encoding style "" with the same class and type name pairs that the
   * serializer registry registers, so the pairs in both places must match.
   */
  private void initialize(InternalTypeMappingRegistry registry) throws Exception {
        ns1_myABSGenericWebServiceIF_processRequest_ResponseStruct__ABSGenericWebService__LiteralSerializer = (CombinedSerializer) registry.getSerializer("", obvatia.webservice.ABSGenericWebServiceIF_processRequest_ResponseStruct.class, ns1_processRequestResponse_TYPE_QNAME);
        ns1_myABSGenericWebServiceIF_processRequest_RequestStruct__ABSGenericWebService__LiteralSerializer = (CombinedSerializer) registry.getSerializer("", obvatia.webservice.ABSGenericWebServiceIF_processRequest_RequestStruct.class, ns1_processRequest_TYPE_QNAME);
    
  }
  
  //ports and operations
          
  private static final QName portName =
    new QName("urn:ABS", "ABSGenericWebServiceIF");
      
      private static final int processRequest_OPCODE = 0;
      
    private static final QName ns1_processRequest_processRequest_QNAME =
    new QName("urn:ABS", "processRequest");
          private static final QName ns1_processRequest_TYPE_QNAME =
    new QName("urn:ABS", "processRequest");
        
    private CombinedSerializer
    ns1_myABSGenericWebServiceIF_processRequest_RequestStruct__ABSGenericWebService__LiteralSerializer;
  
  
    
    
    
          /**
           * Element name of the response block built by invoke_processRequest.
           */
          private static final QName ns1_processRequest_processRequestResponse_QNAME =
    new QName("urn:ABS", "processRequestResponse");
          private static final QName ns1_processRequestResponse_TYPE_QNAME =
    new QName("urn:ABS", "processRequestResponse");
        
    private CombinedSerializer
    ns1_myABSGenericWebServiceIF_processRequest_ResponseStruct__ABSGenericWebService__LiteralSerializer;
    
        /**
         * Prefix and namespace pair that binds ns0 to urn:ABS.
         */
        private static final String[] myNamespace_declarations = {
    "ns0", "urn:ABS"
  };
      
  /**
   * No SOAP headers are declared as understood.
   */
  private static final QName[] understoodHeaderNames = {
    };
  
}
