/*
 * Holds the header value and return value that the literal serializer writes as headerValue and
 * returnValue elements; both start as empty strings, not null.
 */
package obvatia.webservice.interaction;

import java.io.Serializable;

public class ProcessResult implements Serializable {

	private String headerValue = "";
        private String returnValue = "";
      
	public ProcessResult() {
	}

	public String toString() {
                return ("headerValue = " + headerValue + " ReturnValue = " + returnValue);
       }
	public void setHeaderValue (String headerValue) {
		this.headerValue = headerValue;
	}

	public String getHeaderValue() {
		return headerValue;
	}

	public void setReturnValue(String returnValue) {
		this.returnValue = returnValue;
	}

	public String getReturnValue() {
		return returnValue;
	}
}
