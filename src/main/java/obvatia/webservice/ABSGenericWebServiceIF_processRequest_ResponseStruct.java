/*
 * Wraps the ProcessResult from processRequest as the single result field of the
 * processRequestResponse element.
 */
package obvatia.webservice;

public class ABSGenericWebServiceIF_processRequest_ResponseStruct {
        protected obvatia.webservice.interaction.ProcessResult result;
    
        /**
         * Needed by the deserializer, which creates an empty instance first.
         */
        public ABSGenericWebServiceIF_processRequest_ResponseStruct() {
    }
          
        public ABSGenericWebServiceIF_processRequest_ResponseStruct(
                 obvatia.webservice.interaction.ProcessResult result 
          ) {
        this.result = result;
    }
          
    public obvatia.webservice.interaction.ProcessResult getResult() {
        return result;
    }
    
    public void setResult(obvatia.webservice.interaction.ProcessResult result) {
        this.result = result;
    }
  }
