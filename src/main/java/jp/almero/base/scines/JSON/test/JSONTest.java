package jp.almero.base.scines.JSON.test;

import jp.almero.base.scines.JSON.JSONClient;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * Simple test to show the way to use JSONClient.
 * 
 *
 */
public class JSONTest {

    public static void main(String[] args) throws Exception {
    	// create client
    	new JSONClient("http://semantic-json.org");

    	// The static invoke takes a full URL, so the client built above plays no part in this
    	// request.
        // Get name of the class rib158i
    	JSONObject jObject = JSONClient.invoke("http://semantic-json.org/json/name/en/rib158i");
        
    	System.out.println("JSONObject: " + jObject.toString());
        // The name response is expected to carry "name" and "lang". getString fails if either is
        // absent.
        System.out.println("name: " + jObject.getString("name"));
        System.out.println("language: " + jObject.getString("lang"));
    }

    public JSONArray testArray() {
    	return JSONArray.fromObject("[12345678901234567890,\"testString\",{\"name\":\"hogehoge\",\"lang\"=\"en\"}, null, true]");
    }
    
    public JSONObject testObject() {
    	// The same array, wrapped under "list", which is the key getJSONObjectList reads.
    	return JSONObject.fromObject("{\"list\":[12345678901234567890,\"testString\",{\"name\":\"hogehoge\",\"lang\"=\"en\"}, null, true]}");
    }
}
