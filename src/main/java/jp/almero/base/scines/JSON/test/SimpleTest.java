package jp.almero.base.scines.JSON.test;

import jp.almero.base.scines.JSON.JSONClient;

import net.sf.json.JSONObject;

/**
 * Simple test to show the way to use JSONClient.
 * 
 *
 */
public class SimpleTest {

    public static void main(String[] args) throws Exception {
    	// create client
    	JSONClient client = new JSONClient("http://semantic-json.org");

		//*********************************************************
		// Get name of the class rib158i
		//*********************************************************
    	JSONObject jObject = JSONClient.invoke("http://semantic-json.org/json/name/en/rib158i");
		// same request through the instance method
    	jObject = client.invoke("name", "en", "rib158i", null);
        
    	// jObject holds the second response, since the first is overwritten. Both calls request
    	// the same URL, because the constructor appends "/json".
    	System.out.println("JSONObject: " + jObject.toString());
        System.out.println("name: " + jObject.getString("name"));
        System.out.println("language: " + jObject.getString("lang"));
    }

}
