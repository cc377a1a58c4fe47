package jp.almero.base.scines.JSON;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import jp.almero.base.scines.util.HTTPClient;

import net.sf.json.JSON;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * This class is client class to tranfer semantic-json request to the SciNeS server
 * and recieve / serialize the result in JSON format.
 *
 */
public class JSONClient {

	private String serverURL = "http://scines.org/json";
	
	/**
	 * Constructor
	 * @param serverURL The url of target scines server
	 */
	public JSONClient(String serverURL) {
		this.serverURL = serverURL+ "/json";
	}
	
	/**
	 * This method invokes semantic-json request and parses the result into JSONObject. 
	 * @param semanticJsonURI The request URI
	 * @return Returns JSONObject
	 * @throws Exception
	 */
	public static JSONObject invoke(String semanticJsonURI) throws Exception {
		// The response bytes are decoded as UTF-8, the charset of JSON.
		byte[] result = HTTPClient.invoke(new URL(semanticJsonURI), null, null);
		return JSONObject.fromObject(new String(result, "UTF-8"));
	}
	
	// takes the last path segment of a URL, or of the plain ID if it is no URL
	private String getSciNeSID(String dataItemID) {
		if(dataItemID == null) {
			return null;
		}
		String scinesID = null;
		URL url = null;
		try {
			url = new URL(dataItemID);
			scinesID = url.getFile();			
		} catch(MalformedURLException ex) {
			scinesID = dataItemID;
		}
		// A plain ID such as "rib158i" has no "/", so lastIndexOf returns -1 and the whole string
		// is kept.
		scinesID = scinesID.substring(scinesID.lastIndexOf("/") + 1);
		return scinesID;
	}
	
	/**
	 * This method invokes semantic-json request and parses the result into JSONObject. 
	 * @param command Command name in semantic-json, such as "name"
	 * @param language Language ID, 'en' for example
	 * @param dataItemID Name or URl of the target data item
	 * @param options Option parameters for the semantic-json request
	 * @return Returns JSONObject
	 * @throws Exception
	 */
	public JSONObject invoke(String command, String language, String dataItemID, String[] options)  throws Exception {
		String scinesID = getSciNeSID(dataItemID);
		
		// format the parameters into URL for the semantic-json request
		StringBuffer sb = new StringBuffer();
		sb.append(serverURL);
		sb.append("/");
		sb.append(command);
		sb.append("/");
		// A null or empty language is left out, giving serverURL/command/ID.
		if(language != null && language.length() != 0) {
			sb.append(language);
			sb.append("/");			
		}
		// A null dataItemID gives a null ID here, which StringBuffer appends as the text "null".
		sb.append(scinesID);
		if(options != null && options.length != 0) {
			sb.append("?");
			for(int i =0; i < options.length; i++) {
				if(i != 0) {
					sb.append("&");
				}
				// Options are appended as given, so each must already be a complete "key=value"
				// pair, for example "start=1".
				sb.append(options[i]);
			}
		}

		return invoke(sb.toString());
	}

	/**
	 * This method extracts list of JSONObjects from the 'list' parameter in a JSON data.
	 * It is applicable for the invocation result of commands such as 'statements' and 'instances'.
	 * @param json Input JSON data
	 * @return List of JSONObjects in 'list', or null if there is no 'list'
	 * @throws Exception
	 */
	public JSONObject[] getJSONObjectList(JSON json) throws Exception {
		ArrayList<JSONObject> result = new ArrayList<JSONObject>();
		// The input must be a JSONObject, or the cast fails.
		JSON jsonList = (JSON)((JSONObject)json).get("list");
		if(jsonList == null) {
			return null;
		}
		// A single object under "list" becomes a one-element array.
		if(jsonList.isArray()) {
			JSONArray jArray = (JSONArray)jsonList;
			for(int i=0; i < jArray.size(); i++) {
				result.add(jArray.getJSONObject(i));
			}
		} else {
			result.add((JSONObject)jsonList);
		}

		return result.toArray(new JSONObject[0]);
	}
}
