package jp.almero.base.scines.JSON.test;

import java.util.ArrayList;

import jp.almero.base.scines.JSON.JSONClient;

import net.sf.json.JSONObject;

/**
 * This test infers a genotype for an instance by following its measured trait,
 * inheres-in and genotype properties.
 * 
 *
 */
public class GenotypeInference {

	/**
	 * Main method
	 * 
	 * @param args Options of the program
	 * @throws Exception
	 */
    public static void main(String[] args) throws Exception {
    	// For test purpose use default server URL and instance unless both are given
    	if(args.length != 2) {
    		// Anything other than exactly two arguments replaces both, even when only one is
    		// given.
    		args = new String[]{"http://semantic-json.org", "cria110s1ria110s188i"};
    	}
    			
    	GenotypeInference ig = new GenotypeInference(args[0]);
    	ig.inferenceGenotype(args[1]);
	}

    private String serverReference = "http://semantic-json.org";
    private JSONClient jsonClient = null;
    
    /**
     * These IDs are compared exactly with the "ID" strings the server returns, so they must be in
     * the same form.
     */
    private String measuredTraitPropertyURI = "prib23s58i";
    private String inheresInPropertyURI = "prib23s96i";
    private String genotypePropertyURI = "prib23s87i";
    
    /**
     * Constructor
     * @param serverReference
     */
    public GenotypeInference(String serverReference) {
    	// A null reference keeps the default server.
    	if(serverReference != null) {
    		this.serverReference = serverReference;
    	}
    	
		jsonClient = new JSONClient(this.serverReference);
    }

    /**
     * This method generates inffered properties for an instance. 
     * 
     * @param instanceURI URI of the target instance.
     * @throws Exception
     */
    public void inferenceGenotype(String instanceURI) throws Exception {
    	
	    // get base labels.
    	String instanceName = jsonClient.invoke("name", "en", instanceURI, null).getString("name");
	    // The labels are fetched once, before the loops, because every printed block reuses them.
	    String measuredTraitPropertyName = jsonClient.invoke("name", "en", measuredTraitPropertyURI, null).getString("name");
	    String inheresInPropertyName = jsonClient.invoke("name", "en", inheresInPropertyURI, null).getString("name");
	    String genotypePropertyName = jsonClient.invoke("name", "en", genotypePropertyURI, null).getString("name");
	    
	    // invoke the measured trait property values of the instance, pointing to morphology objects
    	int count = 1;
    	// One block is printed for each morphology, tail and genotype path. An empty result at any
    	// level prints nothing for that branch. Each level makes one statements request and one
    	// name request per object.
    	JSONObject[] morphologyObjects = getObjects(instanceURI, measuredTraitPropertyURI);
    	for(JSONObject morphologyObject : morphologyObjects) {
    		
    		String morphologyObjectName = jsonClient.invoke("name", "en", morphologyObject.getString("ID"), null).getString("name");
    		
    		// invoke the objects the morphology inheres in
    		JSONObject[] tailObjects = getObjects(morphologyObject.getString("ID"), inheresInPropertyURI);
    		for(JSONObject tailObject : tailObjects) {
        		
        		String tailObjectName = jsonClient.invoke("name", "en", tailObject.getString("ID"), null).getString("name");
        		
        		// invoke genotype property values
        		JSONObject[] genotypeObjects = getObjects(tailObject.getString("ID"), genotypePropertyURI);
        		for(JSONObject genotypeObject : genotypeObjects) {
            		
            		String genotypeObjectName = jsonClient.invoke("name", "en", genotypeObject.getString("ID"), null).getString("name");

            		StringBuffer sb = new StringBuffer();
            		
            		//*****************
            		// Show Base Statement
            		//*****************
            		sb.append("Inference("); sb.append(count); count++; sb.append(")==================================================================\n");
            		
            		// display the instance
            		sb.append(instanceName); sb.append("("); sb.append(instanceURI); sb.append(")\n");
            		
            		// display the instance's measured trait
            		sb.append("\t --- ");sb.append(measuredTraitPropertyName); sb.append("(");sb.append(measuredTraitPropertyURI); sb.append(") --->  ");
            		sb.append(morphologyObjectName);sb.append("(");sb.append(morphologyObject.getString("ID"));sb.append(")\n");
            		
            		// display what the morphology inheres in
            		sb.append("\t --- ");sb.append(inheresInPropertyName); sb.append("(");sb.append(inheresInPropertyURI); sb.append(") --->  ");
            		sb.append(tailObjectName);sb.append("(");sb.append(tailObject.getString("ID"));sb.append(")\n");
            		
            		// display its genotype
            		sb.append("\t --- ");sb.append(genotypePropertyName); sb.append("(");sb.append(genotypePropertyURI); sb.append(") --->  ");
            		sb.append(genotypeObjectName);sb.append("(");sb.append(genotypeObject.getString("ID"));sb.append(")\n");
            		
            		//**************************************
            		// Show inferred properties
            		//**************************************
            		sb.append("Inferred Property--------------------------------------------------------------\n");
            		// the instance with the inferred genotype
            		sb.append(instanceName); sb.append("("); sb.append(instanceURI); sb.append(")\n");
            		sb.append("\t --- inferred genotype --->  ");
            		sb.append(genotypeObjectName);sb.append("(");sb.append(genotypeObject.getString("ID"));sb.append(")\n");
            		sb.append("===============================================================================\n");
            		
            		// show statement.
            		System.out.println(sb.toString());
        		}
    		}
    	}
    }
    
    private JSONObject[] getObjects(String instanceURI, String propertyURI) throws Exception {
    	// Without a "list" in the response, getJSONObjectList returns null and no objects are found.
    	JSONObject[] statements = jsonClient.getJSONObjectList(jsonClient.invoke("statements", null, instanceURI, null));
    	if(statements == null) {
    		return new JSONObject[0];
    	}
    	
    	ArrayList<JSONObject> results = new ArrayList<JSONObject>();
    	for(JSONObject statement : statements) {
    		// Statements without a "property" are skipped.
    		if(statement.has("property")) {
        		// This is an exact string comparison against the constant IDs.
        		String propURI = statement.getJSONObject("property").getString("ID");
        		// check if it is an object value of the same property
        		if(propURI.equals(propertyURI) && !statement.containsKey("literalDataType")) {
    				// Only non-literal statements get here. Their object must carry a "dataType".
    				JSONObject obj = statement.getJSONObject("object");
    				String objectType = obj.getString("dataType");
    				// Only objects of type Instance or Class are returned. Other data types are
    				// dropped.
    				if(objectType.equals("Instance")
    						|| objectType.equals("Class")
    						) {
    					results.add(obj);
    				}
        		}
    		}
    	}
    	return results.toArray(new JSONObject[0]);
    }
}
