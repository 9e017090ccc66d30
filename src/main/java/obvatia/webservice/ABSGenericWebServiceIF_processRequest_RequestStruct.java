/*
 * Holds the two processRequest arguments, with the header in String_1 and the body in String_2, as
 * the request wrapper filled by its literal serializer.
 */
package obvatia.webservice;

public class ABSGenericWebServiceIF_processRequest_RequestStruct {
        protected String String_1;
        protected String String_2;
    
        /**
         * Used by the deserializer, which creates an empty instance and then sets each field.
         */
        public ABSGenericWebServiceIF_processRequest_RequestStruct() {
    }
          
        public ABSGenericWebServiceIF_processRequest_RequestStruct(
                 String string_1 
                ,String string_2 
          ) {
        this.String_1 = string_1;
        this.String_2 = string_2;
    }
          
    public String getString_1() {
        return String_1;
    }
    
    public void setString_1(String string_1) {
        this.String_1 = string_1;
    }
    
    public String getString_2() {
        return String_2;
    }
    
    public void setString_2(String string_2) {
        this.String_2 = string_2;
    }
  }
