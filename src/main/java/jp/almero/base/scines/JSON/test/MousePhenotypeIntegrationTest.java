package jp.almero.base.scines.JSON.test;

import jp.almero.base.scines.JSON.JSONClient;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * This test class explains how to use JSONClient class.
 *
 */
public class MousePhenotypeIntegrationTest {

    /**
     * Used only when generateInstanceListByClasses gets null. main never passes null.
     */
    private final String[] defaultClassURIs = new String[]{"cria109s1i", "cria110s1i"};						
    
    private String serverReference = "http://semantic-json.org";
    private JSONClient jsonClient = null;    
    /**
     * With 1, only the first instance of each class is printed.
     */
    private int limitNumOfInstances = 1;


    /**
     * Main method.
     * This runs as follows.
     * 1) gets the list of all instances in a class
     * 2) accesses the first items, up to the limit
     * 3) gets the name and the properties of each accessed instance
     * 
     * Arguments: server URL, command, IDs...
     *    If the command contains 'c', the IDs are class URIs, otherwise instance URIs.
     *    With two or fewer arguments, default server and classes are used.
     *    
     * @param args Options
     * @throws Exception
     */
    public static void main(String[] args) throws Exception {
    	
        // Needs a server, a command and at least one ID. With two or fewer arguments, the
        // hardcoded classes below are used, not defaultClassURIs.
        if(args.length > 2) {
			String serviceRef = args[0];
			String command = args[1];
			// For example, {server, "c", "a", "b"} gives ids {"a", "b"}.
			String[] ids = new String[args.length - 2];
			for( int i = 2; i < args.length; i++) {
				ids[i - 2] = args[i];
			}
			MousePhenotypeIntegrationTest generator = new MousePhenotypeIntegrationTest(serviceRef);
			// Any command containing "c" selects class mode. "instances" contains "c" too, so it
			// also selects class mode.
			if(command.indexOf("c") >= 0){
				generator.generateInstanceListByClasses(ids);
			} else {
				generator.generateInstanceList(ids);
			}
		} else {
	    	// For test purpose override the server URL reference
			MousePhenotypeIntegrationTest generator = new MousePhenotypeIntegrationTest("http://semantic-json.org");
			generator.generateInstanceListByClasses(new String[] {"cria109s4i", "cria110s4i"});			
		}
    }

    /**
     * Constructor
     * 
     * @param serverReference Base URL of the target JSON server.
     */
    public MousePhenotypeIntegrationTest(String serverReference) {
    	// A null reference keeps the default server.
    	if(serverReference != null) {
    		this.serverReference = serverReference;
    	}
    	
		jsonClient = new JSONClient(this.serverReference);
    }

    /**
     * Generate a list of class instances.
     * 
     * @param classURIs List of target class URIs.
     * @throws Exception
     */
    public void generateInstanceListByClasses(String[] classURIs) throws Exception {
    	if(classURIs == null) {
    		classURIs = defaultClassURIs;
    	}
    	
    	for(String classURI : classURIs) {
    		
    		String className = jsonClient.invoke("name", "en", classURI, null).getString("name");

    		// display the name of the class
    		System.out.println("Class: " + className + " (" + classURI + ")==============================");
    		
    		//*********************************************************
    		// 1) get all instances in a class
    		//*********************************************************
    		JSONObject[] instances = jsonClient.getJSONObjectList(jsonClient.invoke("instances", null, classURI, null));
    		// Expects the response to carry a "list". Without one, instances is null.
    		System.out.println(instances.length + " instances found. (limit: " + limitNumOfInstances + ")");
    		
    		int cnt = 0;
    		// display available properties of the instances
    		for(JSONObject instance : instances) {
    			
    			//*********************************************************
    			// 2) accesses the first items, up to the limit
    			//*********************************************************
    			String instanceID = instance.getString("ID");
    			System.out.println(generateInstanceRecord(instanceID));
    			cnt++;
    			// The limit is checked after printing, so one instance is printed per non-empty
    			// class even when the limit is 0 or less.
    			if(cnt >= limitNumOfInstances) {
    				break;
    			}
    		}     		
    	}
    }
    
    /**
     * Generate a list of instances.
     * 
     * @param instanceURIs List of target instance URIs.
     * @throws Exception
     */
    public void generateInstanceList(String[] instanceURIs) throws Exception {
    	// A null list prints nothing.
    	if(instanceURIs != null) {
    		for(String instanceURI : instanceURIs) {
    			System.out.println(generateInstanceRecord(instanceURI));
    			System.out.println();
    		}
    	} 
    }

    public String generateInstanceRecord(String instanceURI) throws Exception {
  		String instanceName = jsonClient.invoke("name", "en", instanceURI, null).getString("name");
  		
		//*********************************************************
		// 3) gets name and properties of the instance
		//*********************************************************
		JSONObject[] statements = jsonClient.getJSONObjectList(jsonClient.invoke("statements", null, instanceURI, null));
		// Without a "list" in the response the instance has no properties to show.
		if(statements == null) {
			statements = new JSONObject[0];
		}
		StringBuffer sb = new StringBuffer();
		sb.append(instanceName); sb.append(" ("); sb.append(instanceURI); sb.append(")\n");
		for(JSONObject statement : statements) {
			
			String propertyURI = statement.getJSONObject("property").getString("ID");
			String propertyName = jsonClient.invoke("name", "en", propertyURI, null).getString("name");
			
			// 3.1) get property name
			sb.append("\t ---"); sb.append(propertyName); sb.append(" ("); sb.append(propertyURI); sb.append(")---> ");
		    // Whether a statement is a literal or an object is decided only by the presence of
		    // "literalDataType".
		    if(statement.containsKey("literalDataType")) {
		    	// in case of literal (such as xsd:string('en'), xsd:int, xsd:bigint, ...)
		    	String value = null;
		    	// An xsd:string object is an array of language-tagged values. Only the first "en"
		    	// entry is taken. With none, value stays null and "null" is printed.
		    	if(statement.getString("literalDataType").equals("xsd:string")) {
		    		JSONArray array = statement.getJSONArray("object");
		    		for(int i =0; i < array.size(); i++) {
		    			JSONObject obj = array.getJSONObject(i);
		    			if(obj.getString("lang").equals("en")) {
			    			value = obj.getString("value");
			    			break;		    				
		    			}
		    		}
		    	} else {
		    		// Other literal types hold a single object with a "value".
		    		JSONObject obj = statement.getJSONObject("object");
			    	value = obj.getString("value");
		    	}
		    	sb.append(value); sb.append(" (Literal)");
		    } else {
				// in case of object (such as Instance, Class)
		    	JSONObject object = statement.getJSONObject("object");
				String objectType = object.getString("dataType");
				// For any other dataType, the line keeps only the property part.
				if(objectType.equals("Instance")
						|| objectType.equals("Class")
						) {
					// gets object ID
					String objectID = object.getString("ID");
					// invoke the object name
							String objectName = jsonClient.invoke("name", "en", objectID, null).getString("name");
							sb.append(objectName); sb.append(" ("); sb.append(objectID); sb.append(")");
				}
		    }
			sb.append("\n");    					    			
		}		
    
    	return sb.toString();
    }
}
